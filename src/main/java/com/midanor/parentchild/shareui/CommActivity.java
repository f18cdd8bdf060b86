/*
 * Lets a logged-in user type a reply and send it through ShareService. It sends either a reply to
 * a list entry, when a type extra arrives, or a reply to a comment using the pinlun_id extra.
 * onCreate reads the extras and init wires the views. onClick then sends the reply, opens the
 * login page, or asks for text.
 */
package com.midanor.parentchild.shareui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.AppUtil;

/**
 * 评论页面
 * 
 */
public class CommActivity extends Activity implements View.OnClickListener {
	TextView top_title,towhere_huifu;
	ImageView top_leftImg;
	EditText comm_edit;
	Intent intent;
	ProgressDialog progressDialog;
	//进来的列表的id
	String id;
	//进来的列表的类型，为空时表示回复评论
	String type;
	//回复评论的id
	String pinlun_id;
	ShareService shareService;
	MyApplication myApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_towherecommin);
		myApplication=(MyApplication) getApplication();
		//获取跳转过来的id
		id=getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		// pinlun_id is read only on the comment-reply path; when type is present it stays null and
		// is not used.
		if (type==null) {
			pinlun_id=getIntent().getStringExtra("pinlun_id");
		}
		init();
	}

	/**
	 * 初始化
	 */
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		towhere_huifu=(TextView) findViewById(R.id.towhere_huifu);
		comm_edit=(EditText) findViewById(R.id.comm_edit);
		top_leftImg.setOnClickListener(this);
		towhere_huifu.setOnClickListener(this);
		top_title.setText("回复");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		shareService=new ShareService();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			break;
		case R.id.towhere_huifu:
			// Empty text stops here with a toast, so nothing is sent and the login check is
			// skipped.
			if(comm_edit.getText().toString()!=null && !"".equals(comm_edit.getText().toString())){
				if (myApplication.getLoginObj()!=null) {
					LoginObj loginObj=myApplication.getLoginObj();
					// A non-null type, even an empty one, picks the list-entry reply with that
					// type; only a missing type picks the comment reply.
					if (type!=null) {
						shareService.toReplyToWhere(this, id, loginObj.getToken(),comm_edit.getText().toString(),type);
					}else {
						Log.i("回复的参数--->>>", id+","+comm_edit.getText().toString()+","+pinlun_id);
						shareService.toReplyChild(this, id, loginObj.getToken(), comm_edit.getText().toString(), pinlun_id);
					}
						
				}else {
					// Without a login there is no token to send, so the login page opens on top of
					// this one.
					intent=new Intent(this,UserLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
					AppUtil.showToast(this, "请先登录！");
				}
			}else {
				AppUtil.showToast(this,"请输入回复内容！");
			}
			break;
		default:
			break;
		}
	}
}
