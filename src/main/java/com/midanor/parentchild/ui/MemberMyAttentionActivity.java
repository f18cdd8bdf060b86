/*
 * Lists the accounts the logged-in user follows. onCreate binds the title bar and list in init,
 * then calls getMyGuanzhuOrFenSi with the login token when connected. A worker thread fetches the
 * "guanzhu" list through JsonUtil and posts it to a main-thread Handler. That Handler either shows
 * the server's message or fills the list through a MyGuanzhuListAdapter created with 1 as its
 * third argument.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.MyGuanzhuListAdapter;
import com.midanor.parentchild.data.GuanzhuListObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

/**
 * 名字：会员我的关注
 */
public class MemberMyAttentionActivity extends Activity{
	
	MyApplication myApplication;
	ProgressDialog progressDialog;
	
	boolean netOk;
	
	ImageView top_leftImg;
	TextView top_title;
	ListView listView;
	
	/**
	 * Holds the last response received; each handled message replaces it.
	 */
	GuanzhuListObj guanzhuListObj=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberattention);
		
		myApplication=(MyApplication)getApplication();
		
		init();
		netOk=AppUtil.checkNetWork(this);
		if(netOk){
			// The login token is passed as the method's id parameter.
			getMyGuanzhuOrFenSi(myApplication.getLoginObj().getToken());
		}else{
			AppUtil.showToast(this,"请打开网络连接！");
		}
	}
	
	public void init(){
		
		top_title=(TextView)findViewById(R.id.top_title);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		listView=(ListView)findViewById(R.id.listView);
		
		top_title.setText("我的关注");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberMyAttentionActivity.this.finish();
				overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			}
		});
		
		
	}
	
	
	public void getMyGuanzhuOrFenSi(final String id){
		
		// Created on the UI thread, so both cases can update views and close the dialog. what 1
		// means success, and 0 means failure.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					guanzhuListObj=(GuanzhuListObj)msg.obj;
					AppUtil.showToast(MemberMyAttentionActivity.this, guanzhuListObj.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					guanzhuListObj=(GuanzhuListObj)msg.obj;
					
					// The adapter takes the item list, this context and 1, where the fans screen
					// passes 2 with the same layout.
					MyGuanzhuListAdapter adapter=new MyGuanzhuListAdapter(guanzhuListObj.getGuanzhuItemObjs(), MemberMyAttentionActivity.this, 1);
					listView.setAdapter(adapter);
					
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			// The dialog cannot be cancelled by the user; it closes when either handler case runs.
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
				// "guanzhu" selects the followed list; the fans screen makes the same call with
				// "fensi".
				GuanzhuListObj ql=JsonUtil.getMyGuanzhuOrFenSi(id, "guanzhu");
				Message msg = new Message();
				// A returns value of 1 fills the list; any other value shows the message instead.
				if(ql.getReturns()==1){
					msg.what = 1;
					msg.obj=ql;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					msg.obj=ql;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}
}
