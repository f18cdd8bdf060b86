/*
 * Shows the logged-in member's profile and links to that member's sub-pages and settings. onCreate
 * reads the login record from the application and binds the views in init. It then starts
 * getUserInfo, which fetches the profile on a background thread and hands the result back through
 * a Handler that fills in the name, counters and header photo. Clicks are routed through one
 * onClick switch, which opens the matching screens or logs the user out.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MemberObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.JsonUtil;

public class MemberActivity extends Activity implements View.OnClickListener {

	TextView top_title;
	ImageView top_rightImg1;
	ImageView top_leftImg;
	
	TextView member_username;
	TextView member_guanzhu;
	TextView member_fensi;
	
	TextView member_soucang;
	TextView member_action;
	TextView member_tiezi;
	TextView member_reply;
	TextView member_info;
	
	LinearLayout member_myguanzhu;
	LinearLayout member_myfensi;
	
	ImageView user_header;
	
	TextView zhuxiao_btn;
	
	String name = null;
	String email = null;
	String tel = null;
	String password = null;
	
	Intent intent = null;
	ProgressDialog progressDialog = null;
	/**
	 * Holds the most recent profile response; the handler assigns it for both success and failure
	 * messages.
	 */
	MemberObj memberObj = null;
	Base base = null;
	boolean netOk = false;
	
	/**
	 * Taken from the application in onCreate; its id keys the profile request and is passed on as
	 * the user_id extra to the favourites and posts screens.
	 */
	LoginObj loginObj = null;
	MyApplication myApplication = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		myApplication = (MyApplication) getApplication();	
		// Must be created before getUserInfo runs, because the success branch of the handler uses
		// it to load the header photo.
		mImageDownLoader = new ImageDownLoader(this);
		
		// 获取登录用户信息
		loginObj = myApplication.getLoginObj();
		
		// Views must be bound before the request starts, since the handler writes into them when
		// the response arrives.
		init(); // 初始化页面
		
		netOk = AppUtil.checkNetWork(MemberActivity.this);
		if(netOk){
			// 请求数据
			getUserInfo(loginObj.getId());
		}else{
			AppUtil.showToast(MemberActivity.this, "请打开网络连接！");
		}
	}

	public void init(){
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		
		member_username = (TextView) findViewById(R.id.member_username);
		member_guanzhu = (TextView) findViewById(R.id.member_guanzhu);
		member_fensi = (TextView) findViewById(R.id.member_fensi);
		member_soucang = (TextView) findViewById(R.id.member_soucang);
		member_action = (TextView) findViewById(R.id.member_action);
		member_tiezi = (TextView) findViewById(R.id.member_tiezi);
		member_reply = (TextView) findViewById(R.id.member_reply);
		member_info = (TextView) findViewById(R.id.member_info);
		
		member_myguanzhu = (LinearLayout) findViewById(R.id.member_myguanzhu);
		member_myfensi = (LinearLayout) findViewById(R.id.member_myfensi);
		
		user_header = (ImageView) findViewById(R.id.user_header);
		
		zhuxiao_btn = (TextView) findViewById(R.id.zhuxiao_btn);
		
		top_title.setText("会员中心");
		top_rightImg1.setImageResource(R.drawable.set_button);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		top_leftImg.setOnClickListener(this);
		top_rightImg1.setOnClickListener(this);
		
		member_soucang.setOnClickListener(this);
		member_action.setOnClickListener(this);
		member_tiezi.setOnClickListener(this);
		member_reply.setOnClickListener(this);
		member_info.setOnClickListener(this);
		member_myguanzhu.setOnClickListener(this);
		member_myfensi.setOnClickListener(this);
		
		user_header.setOnClickListener(this);
		zhuxiao_btn.setOnClickListener(this);
	}
	
	/**
	 * 获取用户信息
	 */
	public void getUserInfo(final String id){
		// The Handler binds to the thread that creates it, here the UI thread during onCreate, so
		// handleMessage can touch views. what 1 carries a successful MemberObj and what 0 carries
		// one whose message is shown as a toast.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					memberObj = (MemberObj) msg.obj;
					member_username.setText(memberObj.getName());
					member_guanzhu.setText(memberObj.getGuanzhu());
					member_fensi.setText(memberObj.getFensi());
					
					// The photo is downloaded only when the value is non-empty and is not the
					// literal text "null"; otherwise the header keeps the image from the layout.
					if(!memberObj.getPhoto().isEmpty() && !"null".equals(memberObj.getPhoto())){
						mImageDownLoader.downloadImage(user_header, memberObj.getPhoto(), new ImageDownLoader.onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
								// The loader can report a null bitmap, and in that case the
								// current image is kept.
								if(bitmap != null){
									imageView.setImageBitmap(bitmap);
								}
							}
						});
					}
					// The dialog was shown before the worker thread started, and each of the two
					// outcomes dismisses it.
					progressDialog.dismiss();
					break;
				case 0:
					memberObj = (MemberObj) msg.obj;
					AppUtil.showToast(MemberActivity.this, memberObj.getMessage());
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// 检测网络连接
		boolean netOk = AppUtil.checkNetWork(MemberActivity.this);
		if(!netOk){
			AppUtil.showToast(MemberActivity.this, "请打开网络连接！");
			return;
		}else{
			// 记载进度对话框
			progressDialog=new ProgressDialog(MemberActivity.this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			// Not cancelable, so the dialog stays up until the handler receives a message.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		// 开启一个新线程,在新线程里执行耗时的方法
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. A returns value of 1 is sent as what 1, and any other
				// value, such as 0 or -1, is sent as what 0.
				MemberObj memberObj = JsonUtil.getUserInfo(id, null);
				// 发送消息更新UI
				Message msg = new Message();
				if(memberObj.getReturns() == 1){
					msg.what = 1;
					msg.obj = memberObj;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					msg.obj = memberObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		// Forward navigation uses the right-in/left-out animation, while back and logout use the
		// reverse pair so the screen appears to slide back.
		switch (v.getId()) {
		case R.id.user_header: //修改个人信息
			intent = new Intent(this,UserChangeInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_myguanzhu: //我的关注
			intent = new Intent(this,MemberMyAttentionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_myfensi: //我的粉丝
			intent = new Intent(this,MemberMyFensiActivity.class);
			// The followers screen receives a fromWhere extra of "fensi".
			intent.putExtra("fromWhere", "fensi");
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_soucang: //我的收藏
			intent = new Intent(this,MemberMySouCangActivity.class);
			intent.putExtra("user_id", loginObj.getId());
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_action: //我的活动
			intent = new Intent(this,MemberMyHuoDongActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_tiezi: //我的帖子
			intent = new Intent(this,MemberMyTieZiActivity.class);
			intent.putExtra("user_id", loginObj.getId());
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_reply: //我的回复
			intent = new Intent(this,MemberMyHuiFuActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		case R.id.member_info: //我的消息
			intent = new Intent(this,MemberMyXiaoXiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);	
			break;
		case R.id.zhuxiao_btn: //注销登录
			// 清除保存的登录信息
			myApplication.setLoginObj(null);
			SharedPreferences sp = getSharedPreferences("userLoginInfo",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userName",null);
			editor.putString("userPwd",null);
			editor.commit();
				
			intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so pressing back from MainActivity does not return to
			// the profile.
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			break;
		case R.id.top_leftImg:	
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);			
			break;
		case R.id.top_rightImg1://系统设置
			intent = new Intent(this,MemberConfig.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);				
			break;
		default:
			break;
		}
	}
	
	/**
	 * Declared last but assigned in onCreate, before any code that reads it.
	 */
	private ImageDownLoader mImageDownLoader;

}
