/*
 * Shows the member center screen: it sets the title text and the images of the left and right
 * title-bar buttons. Only the left one gets a listener, and it closes the screen.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;

public class MemberMyMsgActivity extends Activity {
	TextView top_title;
	ImageView top_leftImg;
	ImageView top_rightImg1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membermymsg);
		init();
	}
	
	
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_rightImg1=(ImageView) findViewById(R.id.top_rightImg1);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		top_title.setText("会员中心");
		top_rightImg1.setImageResource(R.drawable.set_button);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		// overridePendingTransition follows finish() directly, so the given slide animations apply
		// to this screen's exit.
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			}
		});
	}
}
