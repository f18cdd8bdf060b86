/*
 * Collects a new user's name, phone, email, password twice, and the baby's sex and birth date,
 * checks them, and sends the registration request off the UI thread. onCreate inflates the layout
 * and calls init, which binds the views and routes their taps to onClick. The sex and birthday
 * fields open pickers that write the choice back into those same TextViews, and the register
 * branch of onClick later reads the baby data from them. Register runs toJudgeInput, hashes the
 * password, maps the sex label to a code and calls toRegist, whose handler shows the result and
 * closes the screen on success.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

import java.util.Calendar;

/**
 * 用户注册界面
 */
public class UserRegistActivity extends Activity implements View.OnClickListener{
	//顶部
	TextView top_title;   			//顶部部标题
	ImageView top_leftImg;   		//返回键
	TextView top_rightText1; 	//编辑或完成键
	
	//中间
	EditText regist_username;			//用户名
	EditText regist_userPhone;      	//手机号
	EditText regist_useremail;       	//邮箱
	EditText regist_userpwd;        	//密码
	EditText regist_userconfirmPwd; 	//确认密码
	TextView regist_babysex;			//宝宝性别显示
	TextView regist_babybirth;			//宝宝生日显示
	//按钮
	TextView regist_btn;				//注册按钮
	
	ProgressDialog progressDialog;		//加载提示框
	
	/**
	 * Labels shown in the sex picker; the register branch maps them to codes by comparing text, so
	 * renaming a label here needs the same change to its equals check.
	 */
	String[] sexStr = new String[]{"男宝宝","女宝宝"};	//性别数组
	
	/**
	 * Captured once when the activity is created, so the birthday picker opens at that date rather
	 * than at the moment of the tap.
	 */
	Calendar calendar = Calendar.getInstance();			//获取系统的日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		// init has to come first because it assigns regist_btn, which is still null before that
		// call.
		init(); //初始化界面
		regist_btn.setOnClickListener(this);
	}
	
	//初始化界面
	public void init(){
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		regist_username = (EditText) findViewById(R.id.regist_username);
		regist_userPhone = (EditText) findViewById(R.id.regist_userPhone);
		regist_useremail = (EditText) findViewById(R.id.regist_useremail);
		regist_userpwd = (EditText) findViewById(R.id.regist_userpwd);
		regist_userconfirmPwd = (EditText) findViewById(R.id.regist_userconfirmPwd);
		regist_babysex = (TextView) findViewById(R.id.regist_babysex);
		regist_babybirth = (TextView) findViewById(R.id.regist_babybirth);
		regist_btn = (TextView) findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		regist_babysex.setOnClickListener(this);
		regist_babybirth.setOnClickListener(this);
		
		top_title.setText("注册");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
	}
	
	//用户信息判断
	public boolean toJudgeInput(String userName,String userPhone,String userEmail,String userPwd,String userConfirmPwd,String sex,String birth){
		// Stays false unless every check passes; each failing branch shows one toast for the first
		// problem found and skips the later checks.
		boolean buleans = false;
		//网络判断
		if(!AppUtil.checkNetWork(UserRegistActivity.this)){
			AppUtil.showToast(UserRegistActivity.this, "连接网络失败！");
		}else{
			// Any empty field stops here, so the password, phone and email checks below only ever
			// see complete input.
			if(userName.isEmpty()||userPhone.isEmpty()||userEmail.isEmpty()||userPwd.isEmpty()||userConfirmPwd.isEmpty()||sex.isEmpty() ||  birth.isEmpty() ){
				AppUtil.showToast(UserRegistActivity.this, "请填写完整信息！");
			}else{
				 if(!userPwd.equals(userConfirmPwd)){
					 AppUtil.showToast(UserRegistActivity.this,"两次密码输入不一致！");
				}else{
					if(!AppUtil.checkPhone(userPhone)){
						AppUtil.showToast(UserRegistActivity.this,"请填写正确手机号！");
					 }else{
						 if(!AppUtil.checkEmail(userEmail)){
								AppUtil.showToast(UserRegistActivity.this,"请填写正确的邮箱地址！");
						 }else{
							 if(!AppUtil.checkEmail(userEmail)){
								 	AppUtil.showToast(UserRegistActivity.this,"请填写正确的邮箱地址！");
							}else{
								if(!AppUtil.checkEmail(userEmail)){
								 	AppUtil.showToast(UserRegistActivity.this,"请填写正确的邮箱地址！");
								}else{
									buleans = true;
								}
							 }
						 }
					 }
				}
			  }
			}
		return buleans;
		}
	
	//用户注册请求网络数据
	public void toRegist(final String userName,final String userPhone,final String userEmail,
			final String userPwd,final String sex,final String birth){		
		// Created on the thread that calls toRegist, the main thread when reached through onClick,
		// so handleMessage runs there and can show toasts and finish the activity, which the
		// worker thread below must not do.
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				// what 0 means the server's returns field was 1; what 1 carries the Base so its
				// message can be shown to the user.
				switch(msg.what){
				//注册成功
				case 0:
					AppUtil.showToast(UserRegistActivity.this,"注册成功！");
					finish();
					overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
					progressDialog.dismiss();
					break;
				//注册失败
				case 1:
					Base b = (Base) msg.obj;
					AppUtil.showToast(UserRegistActivity.this, b.getMessage());
					progressDialog.dismiss();
					break;
				}
			};
		};
		//显示数据加载提示框
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		// Not cancelable, so the form cannot be submitted again until the handler dismisses the
		// dialog in either result branch.
		progressDialog.setCancelable(false);
		progressDialog.show();
		//开启线程加载数据
		new Thread(new Runnable() {
			@Override
			public void run() {
					Message msg = new Message();
					// 解析接口参数
					Base base = JsonUtil.toUserRegist(userName, userPhone,userEmail, userPwd, sex, birth);
					// Only a returns value of exactly 1 counts as success; any other value takes
					// the failure branch with the server's message.
					if (base.getReturns() == 1) {
						msg.what = 0;
						msg.obj = base;
						handler.sendMessage(msg);
					} else {
						msg.what = 1;
						msg.obj = base;
						handler.sendMessage(msg);
					}
				}
			}
		).start();
		
	}
	//事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//左边返回键事件监听
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		//宝宝性别显示
		case R.id.regist_babysex:
			new AlertDialog.Builder(UserRegistActivity.this).setTitle("宝宝性别").setItems(sexStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the tapped item in sexStr, so the view shows the label
					// text itself.
					regist_babysex.setText(UserRegistActivity.this.sexStr[which]);
					dialog.dismiss();
				}
			}).show();
			break;
		//宝宝生日显示
		case R.id.regist_babybirth:
			new DatePickerDialog(UserRegistActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, hence the +1; parts are not zero-padded, so
					// monthOfYear 0 with day 7 gives year-1-7.
					regist_babybirth.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString());
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		//注册按钮事件监听
		case R.id.regist_btn:
			String userName = regist_username.getText().toString();
			String userPhone = regist_userPhone.getText().toString();
			String userEmail = regist_useremail.getText().toString();
			String userPwd = regist_userpwd.getText().toString();
			String userConfirmPwd = regist_userconfirmPwd.getText().toString();
			String sex = regist_babysex.getText().toString();
			String birth = regist_babybirth.getText().toString();
			boolean isOk = toJudgeInput(userName, userPhone, userEmail, userPwd, userConfirmPwd, sex, birth);
			if(isOk){
				// The password is hashed twice and only characters 8 to 23 of the result, sixteen
				// characters, are sent; substring throws if the hash text is shorter than 24. The
				// plain password never reaches toRegist.
				String md5Pwd = AppUtil.md5(AppUtil.md5(userPwd)).substring(8,24);
				// Map the picker label to the code sent to the server: 男宝宝 becomes 0, 女宝宝 becomes
				// 1, and any other text is sent unchanged.
				if("男宝宝".equals(sex)){
					sex = "0";
				}else if ("女宝宝".equals(sex)){
					sex = "1";
				}
				toRegist(userName, userPhone, userEmail, md5Pwd, sex, birth);
			}
			break;
		}
	}

}
