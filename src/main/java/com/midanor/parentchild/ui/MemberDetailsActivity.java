/*
 * Shows one member's profile and lets the logged-in user follow or unfollow that member. onCreate
 * reads the "fromWhere" and "userid" extras and binds the views in init, then loads the profile
 * through getUserInfo when the network check passes. getUserInfo fetches on a worker thread and
 * passes the result to a main-thread Handler, which fills the labels and starts the photo
 * download. The follow button sends "del" when fromWhere is "guanzhu" and "add" when it is
 * "fensi". toGetGuanZhu flips fromWhere on success, so that field holds the current follow state
 * that the button text and its click handler both read.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.MemberObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.JsonUtil;

/**
 * 名字：会员详情页
 */
public class MemberDetailsActivity extends Activity{
	
	MyApplication myApplication;
	ProgressDialog progressDialog;
	boolean netOk;
	
	Base base;
	MemberObj memberObj;
	
	/**
	 * "guanzhu" means the member is followed and "fensi" means not. Any other value, including
	 * null from a missing extra, leaves the button text as laid out, and clicks then do nothing.
	 */
	String fromWhere=null;
	String uid=null;
	
	private ImageDownLoader mImageDownLoader;
	
	ImageView top_leftImg,photo;
	TextView top_title,user_name,fensi,guanzhu,fatie,sex,years,guanzhu_btn,birthday,email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberdetails);
		
		myApplication=(MyApplication)getApplication();
		
		mImageDownLoader = new ImageDownLoader(this);
		
		fromWhere=getIntent().getStringExtra("fromWhere");
		uid=getIntent().getStringExtra("userid");
		
		init();
		
		// The profile is requested only when connected; otherwise a toast is shown and the labels
		// stay as laid out.
		netOk=AppUtil.checkNetWork(this);
		if(netOk){
			getUserInfo(uid);
		}else{
			AppUtil.showToast(this,"请打开网络连接！");
		}
		

	}
	
	public void init(){
		
		top_title=(TextView)findViewById(R.id.top_title);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		user_name=(TextView)findViewById(R.id.user_name);
		fensi=(TextView)findViewById(R.id.fensi);
		guanzhu=(TextView)findViewById(R.id.guanzhu);
		fatie=(TextView)findViewById(R.id.fatie);
		sex=(TextView)findViewById(R.id.sex);
		years=(TextView)findViewById(R.id.years);
		photo=(ImageView)findViewById(R.id.photo);
		guanzhu_btn=(TextView)findViewById(R.id.guanzhu_btn);
		
		top_title.setText("会员详情");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberDetailsActivity.this.finish();
				// Called right after finish so the closing screen uses these animations instead of
				// the default ones.
				overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			}
		});
		
		// Button text depends on which list the member was opened from
		if("guanzhu".equals(fromWhere)){
			guanzhu_btn.setText("取消关注");
		}else if("fensi".equals(fromWhere)){
			
			guanzhu_btn.setText("关注");
		}
		
		
		// fromWhere is read at click time, not bound once. Example: opened from "fensi", the first
		// click sends "add", success sets fromWhere to "guanzhu", and the next click sends "del".
		guanzhu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("guanzhu".equals(fromWhere)){
					toGetGuanZhu(uid, myApplication.getLoginObj().getToken(), "del");
				}else if("fensi".equals(fromWhere)){
					
					toGetGuanZhu(uid, myApplication.getLoginObj().getToken(), "add");
				}
			}
		});
		
		
		
	}
	
	
	public void getUserInfo(final String id){
		
		// The no-argument Handler binds to the Looper of the thread that creates it, here the UI
		// thread from onCreate, so handleMessage can touch views. what 1 means the request
		// succeeded, and 0 means it failed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					memberObj=(MemberObj)msg.obj;
					AppUtil.showToast(MemberDetailsActivity.this, memberObj.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					
					memberObj=(MemberObj)msg.obj;
					
					user_name.setText(memberObj.getName());
					guanzhu.setText(memberObj.getGuanzhu());
					fensi.setText(memberObj.getFensi());
					fatie.setText(memberObj.getForum());
					// Appending "" turns the value into a String, so it is shown as text.
					years.setText(memberObj.getYears()+"");
					
					// Only "0" and "1" change the label; any other value keeps the layout's text.
					if(memberObj.getSex().equals("0")){
						sex.setText("男宝宝");
					}else if(memberObj.getSex().equals("1")){
						sex.setText("女宝宝");
					}
					
					// The literal text "null" and the empty string both mean no photo, so no
					// download starts and the default image stays.
					if(!"null".equals(memberObj.getPhoto())&& !memberObj.getPhoto().isEmpty()){
						mImageDownLoader.downloadImage(photo,memberObj.getPhoto(),new ImageDownLoader.onImageLoaderListener() {
		                    
		                    @Override
		                    public void onImageLoader(Bitmap bitmap, String url,ImageView imageView) {
		                        // A null bitmap leaves the current image in place.
		                        if (bitmap != null) {
		                        	imageView.setImageBitmap(bitmap);
		                        }
		                    }
		                });
					}
					
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			// The dialog cannot be cancelled by the user; it closes only when a handler case calls
			// dismiss.
			progressDialog=new ProgressDialog(this);
	   		progressDialog.setTitle("提示：");
	   		progressDialog.setMessage("正在加载数据...");
	   		progressDialog.setCancelable(false);
	   		progressDialog.show();
		}else{
	   		AppUtil.showToast(this,"请打开网络连接！");
	   	}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the UI thread; the second argument is passed as null. A
				// returns value of 1 routes to the success case, and anything else routes to the
				// failure case.
				MemberObj mobj=JsonUtil.getUserInfo(id, null);
				Message msg = new Message();
				if(mobj.getReturns()==1){
					msg.what = 1;
					msg.obj=mobj;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					msg.obj=mobj;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}
	
	
	/**
	 * type is "add" or "del". On success the button text and the action it sends switch to the opposite.
	 */
	public void toGetGuanZhu(final String uid,final String token,final String type){
		
		// type is captured per call, so each request's success branch knows which action it sent.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// On failure only the server message is shown; fromWhere and the button text
					// keep their previous state.
					base=(Base)msg.obj;
					AppUtil.showToast(MemberDetailsActivity.this, base.getMessage()+"");
					progressDialog.dismiss();
					break;
				case 1:
					
					base=(Base)msg.obj;
					
					// A type other than "add" or "del" only closes the dialog.
					if("add".equals(type)){
						AppUtil.showToast(MemberDetailsActivity.this, "关注成功");
						guanzhu_btn.setText("取消关注");
						fromWhere="guanzhu";
					}else if("del".equals(type)){
						AppUtil.showToast(MemberDetailsActivity.this, "取消关注成功");
						guanzhu_btn.setText("关注");
						fromWhere="fensi";
					}
					
					
					progressDialog.dismiss();
					break;
				default:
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
	   		AppUtil.showToast(this,"请打开网络连接！");
	   		// Returns early when offline, so no request thread starts and no dialog is left open.
	   		return;
	   	}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the member's uid, the login token and the action, then logs the returned
				// object.
				Base b=JsonUtil.toGetGuanZhu(uid, token, type);
				Log.i("base--->", b.toString());
				Message msg = new Message();
				if(b.getReturns()==1){
					msg.what = 1;
					msg.obj=b;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					msg.obj=b;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
