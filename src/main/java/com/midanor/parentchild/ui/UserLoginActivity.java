/*
 * Signs a user in. The button checks the network and input, hashes the password, and toLogin calls
 * JsonUtil.toUserLogin on a worker thread. A Handler on the main thread stores the returned
 * LoginObj in MyApplication, where screens such as UserChangeInfoActivity read it. It also saves
 * the name and hashed password to SharedPreferences and closes the screen. The title bar leads to
 * registration and to password recovery.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

public class UserLoginActivity extends Activity implements View.OnClickListener{
	
    TextView top_title,top_rightText1,login_btn,login_forgetpwd;
    ImageView top_leftImg;   
    EditText login_userID,login_pwd;
	Intent intent;
	ProgressDialog progressDialog;
	MyApplication application;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		application=(MyApplication)getApplication();
	    init();
    }
    
    public void init(){
    	top_title=(TextView)findViewById(R.id.top_title); 
    	top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
    	top_rightText1=(TextView)findViewById(R.id.top_rightText1);
    	login_forgetpwd=(TextView)findViewById(R.id.login_forgetpwd);
    	login_btn=(TextView)findViewById(R.id.login_btn);	
    	login_userID=(EditText)findViewById(R.id.login_userID);	
    	login_pwd=(EditText)findViewById(R.id.login_pwd);

    	top_leftImg.setOnClickListener(this);
    	top_rightText1.setOnClickListener(this);
    	login_forgetpwd.setOnClickListener(this);
    	login_btn.setOnClickListener(this);
    	top_title.setText("登陆");
    	top_rightText1.setText("注册");
    	top_leftImg.setImageResource(R.drawable.top_backbtn);    	
    }
    
    /**
     * 
     * @param userName  邮箱或手机号码或昵称
     * @param userPwd  密码
     * @return
     */
    public boolean toJudgeInput(String userName,String userPwd){
    	// Checks the network, then the user name, then the password, and shows a toast for the
    	// first failure only. It returns true only when all three pass. Input is not trimmed, so
    	// spaces count as text.
    	boolean isOk=false;	
    	//判断网络是否连接
    	Boolean netOk=AppUtil.checkNetWork(this);
    	if (!netOk) {
    		AppUtil.showToast(this, "连接网络失败！");
    	}else if (userName.isEmpty()){
    		AppUtil.showToast(this, "用户名不能为空！");
    	}else if (userPwd.isEmpty()) {
    		AppUtil.showToast(this, "密码不能为空！");
		}else {
			isOk=true;
		}	
    	return isOk;
    }
    
    public void toLogin(String userName ,String userPwd){
		// The Handler is built on the main thread, so the result is handled where the dialog,
		// toasts and finish() may be called.
		final Handler handler=new Handler(){
		   	@Override
				public void handleMessage(Message msg) {
		   		switch (msg.what) {
				case 0:
					LoginObj loginObj=(LoginObj)msg.obj; 
					AppUtil.showToast(UserLoginActivity.this, "登陆成功！");
					//将数据存储在 application 属性LoginObj中
					application.setLoginObj(loginObj);
							
					//sharedPreferences
					SharedPreferences sp=getSharedPreferences("userLoginInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					// The password stored here is the hashed one, because onClick hashes it before
					// calling toLogin.
					editor.putString("userName",userName);
					editor.putString("userPwd",userPwd);
					editor.commit();
					// clear() runs after commit() on an editor that is never committed again, so
					// the saved values remain.
					editor.clear();				
					
					finish();
					overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
					progressDialog.dismiss();
					break;
				case 1:
					// On failure the same LoginObj carries the server's message.
					LoginObj loginObj2=(LoginObj)msg.obj; 
					AppUtil.showToast(UserLoginActivity.this, loginObj2.getMessage());
					progressDialog.dismiss();
					break;					
				default:
					break;
				} 
			}
   	  };      	  
		progressDialog=new ProgressDialog(UserLoginActivity.this);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		//自己创建线程到网络中拿数据
		new Thread(new Runnable() {
			@Override 
			public void run() {
				Message msg=new Message();
				
				LoginObj loginObj=JsonUtil.toUserLogin(userName,userPwd);
						// returns == 1 means success; any other value goes to case 1.
						if (loginObj.getReturns()==1) {		
						msg.what=0;
						msg.obj=loginObj;
						handler.sendMessage(msg);			
				}else {
					msg.what=1;
					msg.obj=loginObj;
					handler.sendMessage(msg);
				}
			}
		}).start(); 	
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out );
			break;
		case R.id.top_rightText1:
			intent = new Intent(UserLoginActivity.this, UserRegistActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		case R.id.login_forgetpwd:
			intent = new Intent(UserLoginActivity.this, UserForgetPwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;	
		case R.id.login_btn:
			//登陆信息输入验证
			String userName=login_userID.getText().toString();
			String userPwd=login_pwd.getText().toString();
			boolean isOk=toJudgeInput(userName,userPwd);
			//信息输入验证正确
			if (isOk) {
				//调用登陆接口入方法
				userPwd=AppUtil.md5(AppUtil.md5(userPwd)).substring(8,24);
				toLogin(userName,userPwd);	
			}		
			break;
		default:
			break;
		}
	}
    
}
