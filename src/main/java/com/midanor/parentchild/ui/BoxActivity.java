/*
 * Shows the list carried by a MainBox object that the opening screen passes as the serializable
 * extra "mainBox". The list is rendered through BoxAdapter in the activity_story layout. The
 * adapter is set only when the network check passes and the extra is present. The back image
 * finishes the screen, and the disclaimer label opens MainZeActivity.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BoxAdapter;
import com.midanor.parentchild.data.MainBox;
import com.midanor.parentchild.util.AppUtil;

public class BoxActivity extends Activity{
	ImageView top_leftImg,top_rightImg1,story_image1,story_image2;
	ListView box_listView;
	LinearLayout story_layout1,story_layout2;
	TextView top_title,mianze_content;
	BoxAdapter boxAdapter;
	boolean netOk;
	Intent intent;
	
	MainBox mainBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		// This is null when the caller put no "mainBox" extra. The null check below then leaves
		// the ListView without an adapter.
		mainBox=(MainBox)getIntent().getSerializableExtra("mainBox");
		init();
		netOk=AppUtil.checkNetWork(this);
		if(netOk){
			if(mainBox!=null){
				boxAdapter=new BoxAdapter(this, mainBox);
				box_listView.setAdapter(boxAdapter);
			}
		}
	}
	public void init(){
		top_title=(TextView)findViewById(R.id.top_title);
		top_rightImg1=(ImageView)findViewById(R.id.top_rightImg1);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		mianze_content=(TextView)findViewById(R.id.mianze_content);
		box_listView=(ListView)findViewById(R.id.box_listView);
		
		top_title.setText("花生盒");
		mianze_content.setText("免责声明");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			}
		});
		mianze_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This opens MainZeActivity on top of this screen. The right-in and left-out
				// transition is the opposite of the back slide used when finishing.
				intent=new Intent(BoxActivity.this,MainZeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			}
		});
		
	}
}
