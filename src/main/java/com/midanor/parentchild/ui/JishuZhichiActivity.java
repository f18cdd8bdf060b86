/*
 * Shows a technical-support web page in a WebView under a titled header, whose left image closes
 * the screen.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.AboutUs;

/**
 * @content 技术支持
 */
public class JishuZhichiActivity extends Activity implements OnClickListener {
	Intent intent;
	TextView top_title;
	WebView jishu_webview;
	ImageView top_leftImg;
	AboutUs aboutUs;
	ProgressDialog progressDialog;
	ImageView main_bg;
	MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jishu);
		myApplication = (MyApplication) this.getApplication();
		// Registers the activity with the application object before any views are set up.
		myApplication.addActivity(this);
		init();
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		jishu_webview = (WebView) findViewById(R.id.jishu_webview);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		top_title.setText("技术支持");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser; the onPageStarted override only calls through to the default.
		jishu_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		jishu_webview.loadUrl("http://www.support.example/app/");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.top_leftImg:
			this.finish();
			// Uses the reverse of the forward slide animation; it must follow finish to take
			// effect.
			this.overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		default:
			break;
		}
	}
}
