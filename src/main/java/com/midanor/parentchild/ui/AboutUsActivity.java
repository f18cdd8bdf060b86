/*
 * Fetches the about page and shows it. Each resume with a network connection starts a background
 * fetch of an AboutUs record. The result goes to a main-thread Handler, which puts the title in
 * the title bar and the HTML content in a WebView. A returns value of 1 means success; any other
 * value only shows the record's message as a toast.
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

public class AboutUsActivity extends Activity implements View.OnClickListener{
	
	MyApplication myApplication;
	ImageView top_leftImg,top_rightImg1,main_bg;
	TextView top_title,aboutUs_title;
	WebView aboutUs_content;
	
	Intent intent;
	
	AboutUs aboutUs;
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		myApplication=(MyApplication)getApplication();
		myApplication.addActivity(this);
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and again on every return to the screen, so the page is fetched
		// again each time the user comes back.
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			getAboutUs();
		}else{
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
		switch(v.getId()){
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		}
	}
	public void getAboutUs(){
		// The Handler is created on the UI thread, so handleMessage runs there and may update
		// views; the worker thread below only sends messages to it.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					aboutUs=(AboutUs)msg.obj;
					AppUtil.showToast(AboutUsActivity.this, aboutUs.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					aboutUs=(AboutUs)msg.obj;
					top_title.setText(aboutUs.getTitle());
					// The four non-breaking spaces indent the start of the HTML text. The content
					// is declared as UTF-8 HTML, with empty base and history URLs.
					aboutUs_content.loadDataWithBaseURL("", "&nbsp;&nbsp;&nbsp;&nbsp;"+aboutUs.getContent(), "text/html","UTF-8", "");
					progressDialog.dismiss();
					break;
				}
			}
		};
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			progressDialog=new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else{
			AppUtil.showToast(this, "请打开网络连接！");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking fetch runs off the main thread. Its returns field picks message
				// code 1 or 0, and both cases dismiss the dialog shown above.
				AboutUs aboutUs=JsonUtil.getAboutUs("1");
				Message msg=new Message();
				if(aboutUs.getReturns()==1){
					msg.what=1;
					msg.obj=aboutUs;
					handler.sendMessage(msg);
				}else{
					msg.what=0;
					msg.obj=aboutUs;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
