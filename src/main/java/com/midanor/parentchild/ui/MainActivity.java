/*
 * Home grid that shows six section tiles and a member button, driven by the MainAllList passed
 * from HomeActivity. When no list arrives in the intent, it parses the cached home JSON instead,
 * then copies each section into the Application so other screens can read it. Tapping a tile opens
 * that section's activity with only its slice of the list. The member button opens the member page
 * or the login page, depending on whether the Application holds a LoginObj.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonStringUtil;

/**
 * @content 首页
 */
public class MainActivity extends Activity implements OnClickListener {
	/**
	 * Reused by onClick for every navigation; it holds no state between taps.
	 */
	Intent intent;
	MainAllList mainAllList = null;
	TextView top_title;
	ImageButton main_img1, main_img2, main_img3, main_img4, main_img5, main_img6;
	ImageView top_rightImg1, main_bg;
	LoginObj loginObj;
	MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myApplication = (MyApplication) this.getApplication();
		myApplication.addActivity(this);
		Log.i("--MainActivity-->", "--onCreate-->");
		// HomeActivity omits this extra on its failure path, which leads to the cache fallback
		// below.
		mainAllList = (MainAllList) getIntent().getSerializableExtra("mainAllList");
		// 如果接收参数传过来为空，直接从sharedPreferences拿取数据
		if (mainAllList == null) {
			SharedPreferences sp = this.getSharedPreferences("upDateHomeJson", Context.MODE_PRIVATE);
			String homeJson = sp.getString("homeJson", "");
			mainAllList = JsonStringUtil.parseMainAll(homeJson);
		}

		/***************************************
		 * 把从数据库返回的信息放入Application中
		 ***************************************/
		if (mainAllList != null) {
			// These are the same six sections HomeActivity copies on success, so the Application
			// matches this screen whether the data came from the network or the cache.
			myApplication.setMainToWhere(mainAllList.getMainToWhere());
			myApplication.setMainBaby(mainAllList.getMainBaby());
			myApplication.setMainBox(mainAllList.getMainBox());
			myApplication.setMainChild(mainAllList.getMainChild());
			myApplication.setMainMother(mainAllList.getMainMother());
			myApplication.setMainParent(mainAllList.getMainParent());
		}
		this.init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("--MainActivity-->", "--onResume-->");
		// Re-checked on every resume because logging in happens in another activity; returning
		// from it updates the member icon without recreating this screen.
		if (myApplication.getLoginObj() != null) {
			top_rightImg1.setImageResource(R.drawable.member_button_on);

		} else {
			top_rightImg1.setImageResource(R.drawable.member_button_off);
		}
	}
	/**
	 * Binds the tiles and member button to this listener and sets the first member icon; it must
	 * run after setContentView because it looks views up by id.
	 */
	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		main_bg = (ImageView) findViewById(R.id.main_bg);
		top_title.setText("花生宝贝");
		main_img1 = (ImageButton) findViewById(R.id.main_img1);
		main_img2 = (ImageButton) findViewById(R.id.main_img2);
		main_img3 = (ImageButton) findViewById(R.id.main_img3);
		main_img4 = (ImageButton) findViewById(R.id.main_img4);
		main_img5 = (ImageButton) findViewById(R.id.main_img5);
		main_img6 = (ImageButton) findViewById(R.id.main_img6);
		main_img1.setOnClickListener(this);
		main_img2.setOnClickListener(this);
		main_img3.setOnClickListener(this);
		main_img4.setOnClickListener(this);
		main_img5.setOnClickListener(this);
		main_img6.setOnClickListener(this);
		top_rightImg1.setOnClickListener(this);
		ImageUtil.setScaleImage(this, main_bg, R.drawable.main_bg);

		if (myApplication.getLoginObj() != null) {
			top_rightImg1.setImageResource(R.drawable.member_button_on);

		} else {
			top_rightImg1.setImageResource(R.drawable.member_button_off);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tile passes just its own section under a matching extra key; mainAllList is read at
		// tap time, so it reflects whatever onCreate resolved.
		case R.id.main_img1:
			intent = new Intent(this, ToWhereActivity.class);
			intent.putExtra("mainToWhere", mainAllList.getMainToWhere());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.main_img2:
			intent = new Intent(this, ChildActivity.class);
			intent.putExtra("mainChild", mainAllList.getMainChild());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.main_img3:
			intent = new Intent(this, ParentActivity.class);
			intent.putExtra("mainParent", mainAllList.getMainParent());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.main_img4:
			intent = new Intent(this, BabyActivity.class);
			intent.putExtra("mainBaby", mainAllList.getMainBaby());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.main_img5:
			intent = new Intent(this, BoxActivity.class);
			intent.putExtra("mainBox", mainAllList.getMainBox());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.main_img6:
			intent = new Intent(this, MotherActivity.class);
			intent.putExtra("mainMother", mainAllList.getMainMother());
			startActivity(intent);
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		// Login state lives in the Application, so this choice follows the same check as the icon.
		case R.id.top_rightImg1:
			if (myApplication.getLoginObj() != null) {
				intent = new Intent(this, MemberActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}
			// One transition call covers both branches because it applies to whichever activity
			// was just started.
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		default:
			break;
		}
	}
}
