/*
 * Shows the list carried by a MainBaby object that the opening screen passes as the serializable
 * extra "mainBaby". The list is rendered through BabyAdapter. The adapter is set only when the
 * network check passes and the extra is present; otherwise the list stays empty. The screen
 * registers itself with MyApplication, and the back image finishes it with a slide transition.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BabyAdapter;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.MainBaby;
import com.midanor.parentchild.util.AppUtil;

public class BabyActivity extends Activity{
	
	MyApplication myApplication;
	ImageView top_leftImg,top_rightImg1,baby_image1,baby_image2,baby_image3,baby_image4,baby_image5,baby_image6;
	ListView listView;
	LinearLayout baby_layout1;
	TextView top_title;
	BabyAdapter babyAdapter;
	boolean netOk;
	ProgressDialog progressDialog;
	
	MainBaby mainBaby=null;
	
	BabyListObj babyListObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby);
		myApplication=(MyApplication)getApplication();
		myApplication.addActivity(this);
		// This is null when the caller put no "mainBaby" extra. The null check below then leaves
		// the ListView without an adapter.
		mainBaby=(MainBaby)getIntent().getSerializableExtra("mainBaby");
		init();
		netOk=AppUtil.checkNetWork(this);
		if(netOk){
			if(mainBaby!=null){
				babyAdapter=new BabyAdapter(this, mainBaby);
				listView.setAdapter(babyAdapter);
			}
		}
	}
	public void init(){
		top_title=(TextView)findViewById(R.id.top_title);
		top_rightImg1=(ImageView)findViewById(R.id.top_rightImg1);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		baby_layout1=(LinearLayout)findViewById(R.id.baby_layout1);
		listView=(ListView)findViewById(R.id.baby_listView);
		
		top_title.setText("宝宝熊");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		// Finishing and then overriding the transition makes the screen slide out to the right,
		// matching the back direction used by the other screens.
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			}
		});
	}
	
}
