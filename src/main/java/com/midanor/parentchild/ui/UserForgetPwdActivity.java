/*
 * Screen that only sets up a top bar, with a title and a back icon that closes it. onCreate
 * registers the activity with MyApplication through addActivity before init wires up the bar, so
 * the application's list includes this screen from creation.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;

/**
 * @content 忘记密码
 */
public class UserForgetPwdActivity extends Activity implements View.OnClickListener {
	MyApplication myApplication;
	ImageView top_leftImg;
	TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		myApplication = (MyApplication) getApplication();
		myApplication.addActivity(this);
		init();
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		top_title.setText("忘记密码");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			// Called right after finish so the close plays the activityleft_in and
			// activityright_out animations instead of the default transition.
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		}
	}
}
