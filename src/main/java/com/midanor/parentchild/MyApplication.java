/*
 * Keeps process-wide state for the app. onCreate starts the JPush push service and registers
 * lifecycle callbacks. Activities that register through addActivity are held in a list: destroying
 * one removes it, and exit() finishes those still listed. The rest of the class is plain getters
 * and setters that share one login object, several main-screen data objects, a playing flag and an
 * image loader between screens. Each shared object stays null until a setter stores it.
 */
package com.midanor.parentchild;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainBaby;
import com.midanor.parentchild.data.MainBase;
import com.midanor.parentchild.data.MainBox;
import com.midanor.parentchild.data.MainChild;
import com.midanor.parentchild.data.MainMother;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.MainToWhere;
import com.midanor.parentchild.util.AsyncImageSoft;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * A plain flag, changed only through setPlaying and read only through isPlaying. Nothing in
	 * this class reads it.
	 */
	private boolean isPlaying=false;
	/**
	 * Activities registered by addActivity() and not yet destroyed; each appears at most once, and
	 * exit() finishes all of them.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	/**
	 * The session and screen data below are null until some caller stores them, so every getter
	 * can return null before that.
	 */
	private  LoginObj loginObj = null;
	private  MainBaby mainBaby = null;
	private  MainBase mainBase = null;
	private  MainBox mainBox = null;
	private  MainChild mainChild = null;
	private  MainMother mainMother = null;
	private  MainParent mainParent = null;
	private  MainToWhere mainToWhere = null;
	 /**
	  * Built at field initialisation with a null argument. setAsyncImageSoft can replace this
	  * shared instance for every caller of getAsyncImageSoft.
	  */
	 AsyncImageSoft asyncImageSoft = new AsyncImageSoft(null);
	
	
/**
 * 极光推送服务
 */
@Override
public void onCreate() {
	 super.onCreate();
     JPushInterface.setDebugMode(true); 	//设置开启日志
     JPushInterface.init(this);     		// 初始化 JPush
     // 销毁的Activity从容器中移除，不再被Application引用
     registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
    	 public void onActivityDestroyed(Activity activity) {
    		 activities.remove(activity);
    	 }
    	 // These callbacks do nothing. They are here only because the callback interface requires
    	 // them.
    	 public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    	 public void onActivityStarted(Activity activity) {}
    	 public void onActivityResumed(Activity activity) {}
    	 public void onActivityPaused(Activity activity) {}
    	 public void onActivityStopped(Activity activity) {}
    	 public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
     });
}

	/**
	 * 添加Activity 到容器中
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// contains() stops a second call with the same activity from adding it again, so exit()
		// finishes each activity at most once.
		if (! activities.contains(activity)) {
			activities.add(activity);
			Log.i("添加activity到list中---->",activity.getLocalClassName());
		}
	}
	/**
	 * 遍历所有Activity并finish，同时清空list
	 */
	public void exit() {
		if (activities != null) {
			for (Activity activity:activities) {
				if( activity != null){
					Log.i("正在finish---->",activity.getLocalClassName());
					activity.finish();
					activity=null;
				}
				activities.remove(activity);
				continue;
			}
			// clear() leaves the list empty once every listed activity has been asked to finish.
			activities.clear();
		}
	}
	public AsyncImageSoft getAsyncImageSoft() {
		return asyncImageSoft;
	}
	public void setAsyncImageSoft(AsyncImageSoft asyncImageSoft) {
		this.asyncImageSoft = asyncImageSoft;
	}
	/**
	 * Returns null until setLoginObj has stored a login object.
	 */
	public LoginObj getLoginObj() {
		return loginObj;
	}
	public void setLoginObj(LoginObj loginObj) {
		this.loginObj = loginObj;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	public MainBaby getMainBaby() {
		return mainBaby;
	}
	public void setMainBaby(MainBaby mainBaby) {
		this.mainBaby = mainBaby;
	}
	public MainBase getMainBase() {
		return mainBase;
	}
	public void setMainBase(MainBase mainBase) {
		this.mainBase = mainBase;
	}
	public MainBox getMainBox() {
		return mainBox;
	}
	public void setMainBox(MainBox mainBox) {
		this.mainBox = mainBox;
	}
	public MainChild getMainChild() {
		return mainChild;
	}
	public void setMainChild(MainChild mainChild) {
		this.mainChild = mainChild;
	}
	public MainMother getMainMother() {
		return mainMother;
	}
	public void setMainMother(MainMother mainMother) {
		this.mainMother = mainMother;
	}
	public MainParent getMainParent() {
		return mainParent;
	}
	public void setMainParent(MainParent mainParent) {
		this.mainParent = mainParent;
	}
	public MainToWhere getMainToWhere() {
		return mainToWhere;
	}
	public void setMainToWhere(MainToWhere mainToWhere) {
		this.mainToWhere = mainToWhere;
	}
	

	
	
	
	
}
