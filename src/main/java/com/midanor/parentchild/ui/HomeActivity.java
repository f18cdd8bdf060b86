/*
 * Launch screen that decides how home data reaches MainActivity. Offline, it parses the cached
 * home JSON and forwards it at once. Online, it first auto-logs in when a saved user name and
 * password both exist, then fetches home data. Each network call runs on its own Thread and posts
 * a Message to a Handler made on the main thread, so UI and Application updates happen there. The
 * stored update time goes out with each home request and is replaced after a successful one.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonStringUtil;
import com.midanor.parentchild.util.JsonUtil;

/**
 * @content 首页
 * 
 */
public class HomeActivity extends Activity {
	/**
	 * Read in onCreate; it is 0 when none was stored, so a first launch requests with time 0.
	 */
	int upDateTime;
	String mainAllListJson;
	SharedPreferences sp;
	MyApplication myApplication;
	MainAllList mainAllList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		myApplication = (MyApplication) this.getApplication();
		upDateTime = this.getUpDateTime();
		// Without a connection nothing is requested, and only cached data is shown.
		boolean netOk = AppUtil.checkNetWork(this);
		if (!netOk) {
			AppUtil.showToast(this, "请打开网络连接！");
			// 直接从sharedPreferences拿取数据
			sp = this.getSharedPreferences("upDateHomeJson", Context.MODE_PRIVATE);
			mainAllListJson = sp.getString("homeJson", "");
			mainAllList = JsonStringUtil.parseMainAll(mainAllListJson);
			Intent intent = new Intent(HomeActivity.this, MainActivity.class);
			intent.putExtra("mainAllList", mainAllList);
			startActivity(intent);
			// Finishing keeps this screen out of the back stack; the transition override must
			// follow finish to take effect.
			this.finish();
			this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);

		} else {
			// 判断SharedPreferences登录信息是否存在(判断配置文件中是否存有账号和密码)
			sp = this.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
			String userName = sp.getString("userName", null);
			String userPwd = sp.getString("userPwd", null);
			// Auto-login runs only when both values are stored; otherwise home data is fetched
			// without logging in.
			if (userName != null && userPwd != null) {
				HomeActivity.this.toLogin(userName, userPwd);
			} else {
				HomeActivity.this.getHomeContent(upDateTime);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * @param time
	 * @content 把后台返回获得的更新时间time存在sp
	 */
	public void setUpDateTime(int time) {
		sp = this.getSharedPreferences("upDateTime", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("time", time);
		// commit writes synchronously, so the new time is saved before MainActivity starts.
		editor.commit();
	}

	/**
	 * @return
	 * @content 把sp中保存的更新时间time拿出来
	 */
	public int getUpDateTime() {
		sp = this.getSharedPreferences("upDateTime", Context.MODE_PRIVATE);
		int time = sp.getInt("time", 0);
		return time;
	}

	// 后台线程获取首页数据，成功后进入MainActivity
	public void getHomeContent(final int upDateTime) {
		// Made on the main thread, so handleMessage runs there; what 1 means success and 0 means
		// failure, as set by the worker thread below.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mainAllList = (MainAllList) msg.obj;
					AppUtil.showToast(HomeActivity.this, mainAllList.getMessage());
					// 获取失败时进入MainActivity，由它读取保存的首页数据
					startActivity(new Intent(HomeActivity.this, MainActivity.class));
					HomeActivity.this.finish();
					break;
				case 1:
					// The returned time is stored for the next request, and each home section is
					// copied into the Application before MainActivity gets the whole list as an
					// extra.
					mainAllList = (MainAllList) msg.obj;
					
					//获取更新时间
					setUpDateTime(mainAllList.getTime());
					
					//把数据放入application中
					myApplication.setMainBaby(mainAllList.getMainBaby());
					myApplication.setMainBox(mainAllList.getMainBox());
					myApplication.setMainChild(mainAllList.getMainChild());
					myApplication.setMainMother(mainAllList.getMainMother());
					myApplication.setMainParent(mainAllList.getMainParent());
					myApplication.setMainToWhere(mainAllList.getMainToWhere());
					myApplication.setMainBaby(mainAllList.getMainBaby());

					Intent intent = new Intent(HomeActivity.this, MainActivity.class);
					intent.putExtra("mainAllList", mainAllList);
					startActivity(intent);
					HomeActivity.this.finish();
					HomeActivity.this.overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);

					break;
				default:
					break;
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// A getRetruns() value of 1 selects the success message; any other value sends the
				// result as a failure.
				MainAllList mainAllList = JsonUtil.getMainAll(upDateTime, HomeActivity.this);
				Message msg = new Message();
				if (mainAllList.getRetruns() == 1) {
					msg.what = 1;
					msg.obj = mainAllList;
					handler.sendMessage(msg);

				} else {
					msg.what = 0;
					msg.obj = mainAllList;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 用保存的账号自动登录，完成后继续加载首页数据
	public void toLogin(final String userName, final String userPwd) {
		final Handler handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Home content is loaded first, whatever the login outcome, so a failed login
				// still reaches MainActivity.
				HomeActivity.this.getHomeContent(upDateTime);
				switch (msg.what) {
				case 0:
					LoginObj loginObj = (LoginObj) msg.obj;
					myApplication.setLoginObj(loginObj);
					break;
				default:
					break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				LoginObj loginObj = JsonUtil.toUserLogin(userName, userPwd);
				// A nonzero getReturns() goes out as what 0 and is stored by the handler; zero
				// goes out as what 1 and is not stored.
				if (loginObj.getReturns() != 0) {
					msg.what = 0;
					msg.obj = loginObj;
					handler1.sendMessage(msg);

				} else {
					msg.what = 1;
					msg.obj = loginObj;
					handler1.sendMessage(msg);
				}
			}
		}).start();
	}
}
