/*
 * Shows a title and an HTML page, both fetched from the server. Each onResume checks the network
 * and calls getAboutUs. That method shows a non-cancelable progress dialog, fetches an AboutUs
 * object with JsonUtil.getAboutUs on a worker thread, and posts it to a Handler. On success the
 * handler sets the top title and loads the content into the WebView; otherwise it shows the
 * returned message as a toast. The back image finishes the screen with a slide animation.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.AboutUs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

public class TuiJianAppActivity extends Activity implements View.OnClickListener {
	TextView top_title, aboutUs_title;
	ImageView top_leftImg, top_rightImg1;
	WebView aboutUs_content;
	ImageView main_bg;
	Intent intent;
	MyApplication myApplication;
	ProgressDialog progressDialog;
	AboutUs aboutUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		myApplication = (MyApplication) getApplication();
		myApplication.addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		// Runs each time the screen comes back to the foreground, so the page is fetched again
		// every time, not only after onCreate.
		super.onResume();
		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			getAboutUs();
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		aboutUs_title = (TextView) findViewById(R.id.aboutUs_title);
		aboutUs_content = (WebView) findViewById(R.id.aboutUs_content);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		default:
			break;
		}
	}

	public void getAboutUs() {
		// Built on the UI thread, so the title, WebView and dialog are changed only there. Both
		// branches store the received object in the aboutUs field before using it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					aboutUs = (AboutUs) msg.obj;
					AppUtil.showToast(TuiJianAppActivity.this, aboutUs.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					aboutUs = (AboutUs) msg.obj;
					top_title.setText(aboutUs.getTitle());
					// Empty base and history URLs are passed, and the content string is rendered
					// as HTML in UTF-8.
					aboutUs_content.loadDataWithBaseURL("", aboutUs.getContent(), "text/html", "UTF-8", "");
					progressDialog.dismiss();
					break;
				}
			}
		};

		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				AboutUs aboutUs = JsonUtil.getAboutUs("3");
				Message msg = new Message();
				// Only getReturns() == 1 counts as success. Any other code goes to the toast
				// branch, which leaves the title and WebView unchanged.
				if (aboutUs.getReturns() == 1) {
					msg.what = 1;
					msg.obj = aboutUs;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = aboutUs;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
