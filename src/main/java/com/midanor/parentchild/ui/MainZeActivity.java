/*
 * Displays the user terms. On every resume, if online, a worker thread fetches an AboutUs record,
 * and a main-thread Handler puts its title in the header and its HTML content in a WebView. A
 * non-cancelable progress dialog covers the wait and is dismissed by the Handler on both outcomes.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.AboutUs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

/**
 * @content 用户使用条款
 */
public class MainZeActivity extends Activity implements OnClickListener {
	Intent intent;
	TextView top_title,aboutUs_title;
	ImageView top_leftImg,top_rightImg1,main_bg;
	AboutUs aboutUs;
	ProgressDialog progressDialog;
	WebView aboutUs_content;
	MyApplication myApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about-us layout, so its view ids serve the terms content.
		setContentView(R.layout.activity_aboutus);
		myApplication=(MyApplication)this.getApplication();
		myApplication.addActivity(this);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading from onResume refetches the terms each time the screen returns to the
		// foreground.
		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			getMianZe();
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	public void init(){
		top_title=(TextView)findViewById(R.id.top_title);
		top_rightImg1=(ImageView)findViewById(R.id.top_rightImg1);
		aboutUs_title=(TextView)findViewById(R.id.aboutUs_title);
		aboutUs_content=(WebView)findViewById(R.id.aboutUs_content);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.top_leftImg:
			this.finish();
			this.overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		
		default:
			break;
		}
	}
	public void getMianZe() {
		// Built on the main thread so it can touch views; what 1 is success, and what 0 is
		// failure, which shows the server message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					aboutUs=(AboutUs)msg.obj;
					AppUtil.showToast(MainZeActivity.this, aboutUs.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					aboutUs=(AboutUs)msg.obj;
					top_title.setText(aboutUs.getTitle());
					// The four leading non-breaking spaces indent the start of the returned
					// content, which is rendered as UTF-8 HTML.
					aboutUs_content.loadDataWithBaseURL("",   
							"&nbsp;&nbsp;&nbsp;&nbsp;" + aboutUs.getContent(), "text/html", "UTF-8", ""); 
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			// 加载中再次进入时，先关闭上次的对话框
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			// Not cancelable, so the dialog stays until the Handler dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; a getReturns() value of 1 picks the success message,
				// and any other value the failure one.
				AboutUs aboutUs = JsonUtil.getAboutUs("2");
				Message msg = new Message();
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
