/*
 * Settings screen that shows the cache size and offers cache clearing, an update check, sharing by
 * SMS and links to the info pages. init binds the views, wires their clicks and shows the current
 * cache size. Clearing the cache asks for confirmation, deletes the cached files and then
 * recomputes the size. checkAppVersion fetches the latest version on a worker thread and, through
 * its Handler, compares it with getVersionCode. It offers an UpdateManager dialog only when the
 * server reports a higher version.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.UpDateObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.FileUtils;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.UpdateManager;

import java.io.File;
import java.math.BigDecimal;

public class MemberConfig extends Activity implements View.OnClickListener {
	
	RelativeLayout config_aboutus;
	RelativeLayout config_clear;
	RelativeLayout config_updataApp;
	RelativeLayout config_friend;
	RelativeLayout tuijian_app;
	RelativeLayout jishu_zhichi;
	
	TextView top_title;
	ImageView top_leftImg;
	
	TextView cache_size;
	
	Intent intent = null;
	ProgressDialog progressDialog = null;
	
	// 升级版本
	UpDateObj upDateObj = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberconfig);
		init();
	}
	
	public void init(){
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		
		config_aboutus = (RelativeLayout) findViewById(R.id.config_aboutus);
		tuijian_app = (RelativeLayout) findViewById(R.id.tuijian_app);
		jishu_zhichi = (RelativeLayout) findViewById(R.id.jishu_zhichi);
		config_clear = (RelativeLayout) findViewById(R.id.config_clear);
		config_updataApp = (RelativeLayout) findViewById(R.id.config_updataApp);
		config_friend = (RelativeLayout) findViewById(R.id.config_friend);
		
		cache_size = (TextView) findViewById(R.id.cache_size);
		
		top_title.setText("系统设置");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		config_aboutus.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		tuijian_app.setOnClickListener(this);
		jishu_zhichi.setOnClickListener(this);
		config_clear.setOnClickListener(this);
		config_updataApp.setOnClickListener(this);
		config_friend.setOnClickListener(this);
		
		// The size of the storage directory is rounded half-up to two decimals; for example, 3.456
		// is shown as "3.46 M".
		BigDecimal bd = new BigDecimal(FileUtils.getFileSize(new File(FileUtils.getStorageDirectory()))).setScale(2, BigDecimal.ROUND_HALF_UP);
		cache_size.setText(bd+" M");
	}
	
	/**
	 * 获取客户端的版本号
	 * @return versionCode
	 */
	public int getVersionCode(){
		// Stays 0 if the package lookup fails, and then any positive server version counts as
		// newer.
		int versionCode = 0;
		PackageManager nPackageManager = getPackageManager();
		
		try {
			// Only versionCode is read from the returned PackageInfo.
			PackageInfo nPackageInfo = nPackageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = nPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	/**
	 * 检查APP是否更新版本
	 */
	public void checkAppVersion(){
		// Created on the UI thread when the update item is clicked, so its messages are handled
		// where dialogs and toasts may be shown.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The progress dialog is dismissed before the update dialog or toast appears,
					// so the two dialogs never overlap.
					progressDialog.dismiss();
					upDateObj = (UpDateObj) msg.obj;
					
					int versionCode = getVersionCode();
					
					// For example, a server version of 12 against an installed 11 opens the update
					// dialog, while 11 against 11 shows the up-to-date toast.
					if(upDateObj.getVersion() > versionCode){
						UpdateManager update = new UpdateManager(MemberConfig.this,upDateObj.getUrl());
						update.showNoticeDialog();
					}else{
						AppUtil.showToast(MemberConfig.this, "已是最新版本！");
					}
					break;
				case 0:
					upDateObj = (UpDateObj) msg.obj;
					AppUtil.showToast(MemberConfig.this, upDateObj.getMessage());
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// 检测网络连接
		boolean netOk = AppUtil.checkNetWork(MemberConfig.this);
		if(!netOk){
			AppUtil.showToast(MemberConfig.this, "请打开网络连接！");
			return;
		}else{
			// 记载进度对话框
			progressDialog=new ProgressDialog(MemberConfig.this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在检测版本信息...");
			// Not cancelable, so the dialog stays until the handler receives a result.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		// 开启一个新线程,在新线程里执行耗时的方法
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Queries with the platform key "android". A returns value of 1 means success, and
				// any other value sends the response's message as a toast.
				UpDateObj upDateObj = JsonUtil.checkAppVersion("android");
				// 发送消息更新UI
				Message msg = new Message();
				if(upDateObj.getReturns() == 1){
					msg.what = 1;
					msg.obj = upDateObj;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					msg.obj = upDateObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_clear:
			new AlertDialog.Builder(this).setTitle("确认清除缓存吗？")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				// The empty listener only lets the button close the dialog.
				public void onClick(DialogInterface dialog, int which){	
					
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The size label and success toast are updated only when deletion reports
					// success; on failure the old size remains and nothing is shown.
					boolean isOK = FileUtils.deleteFile();
					if(isOK){
						BigDecimal bd = new BigDecimal(FileUtils.getFileSize(new File(FileUtils.getStorageDirectory()))).setScale(2, BigDecimal.ROUND_HALF_UP);
						cache_size.setText(bd+" M");
						AppUtil.showToast(MemberConfig.this, "清除成功！");
					}
				}
			}).show();
		
			break;
		case R.id.config_updataApp:
			checkAppVersion();
			break;
		case R.id.config_aboutus:
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);	
			break;
		case R.id.config_friend:
			// An smsto: URI with no number opens a messaging app with the body filled in, and the
			// user chooses the recipient.
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "我在用花生宝贝App哦~分享你也一起用吧！http://download.example/app/ 快去下载吧！");
			startActivity(it);
			break;
		case R.id.tuijian_app:
			intent = new Intent(this, TuiJianAppActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		case R.id.jishu_zhichi:
			intent = new Intent(this, JishuZhichiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		case R.id.top_leftImg:
			// Closes the settings screen and plays the reverse slide animation.
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			break;
		default:
			break;
		}
	}
}
