/*
 * Lists the logged-in user's activities, fetched with the login token, in a pull-to-refresh list
 * backed by ToWhereAdapter. getMyHuoDong loads one page on a background thread and passes the
 * result to a main-thread Handler. There, flag 2 is the first load from onCreate, 0 appends the
 * next page on a footer pull, and 1 reloads from page 0. All three flags fill the same
 * toWhereTypelist that the adapter is built on, and the response's rows value limits how far
 * footer pulls can page.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ToWhereAdapter;
import com.midanor.parentchild.data.ToWhereTypeObj;
import com.midanor.parentchild.data.ToWhereTypeObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MemberMyHuoDongActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AbsListView.OnScrollListener{
	TextView top_title;
	ImageView top_leftImg;
	ListView listView;
	MyApplication myApplication;
	ProgressDialog progressDialog;
	PullToRefreshView myhuodong_refresh_view;
	ToWhereTypeObjs toWhereTypeObjs;
	ToWhereAdapter toWhereAdapter;
	/**
	 * Backing list handed to the adapter; flags 0 and 2 append to it and flag 1 clears and refills
	 * it, so the adapter sees each change.
	 */
	List<ToWhereTypeObj> toWhereTypelist=new ArrayList<ToWhereTypeObj>();
	
	PopupWindow popupWindow;

	int page=0;//页数
	int rows=0;//总行数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuodong);
		myApplication=(MyApplication) getApplication();
		init();
		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk) {  
			// First load: page 0, 12 items, flag 2, so the handler dismisses the dialog and builds
			// the adapter.
			getMyHuoDong(myApplication.getLoginObj().getToken(),0,12,2);
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		listView=(ListView) findViewById(R.id.myhuodong_listView);
		myhuodong_refresh_view=(PullToRefreshView) findViewById(R.id.myhuodong_refresh_view);
		
		top_leftImg.setOnClickListener(this);
		listView.setOnScrollListener(this);
		myhuodong_refresh_view.setOnFooterRefreshListener(this);
		myhuodong_refresh_view.getChildAt(0).setVisibility(View.GONE);
		top_title.setText("我的活动");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		}
	}
	
	public void getMyHuoDong(String token , int page,int num,int flag){
		final String token1=token;
		final int page1=page;
		final int num1=num;
		final int flag1=flag;
		// A Handler built without a Looper binds to the calling thread's Looper, so the list and
		// views are updated on the main thread.
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				switch (msg.what) {
				case 0:
					ToWhereTypeObjs toWhereTypeObjs1 =(ToWhereTypeObjs) msg.obj;
					AppUtil.showToast(MemberMyHuoDongActivity.this, toWhereTypeObjs1.getMessage());
					if (flag1==2) {
						progressDialog.dismiss();
					}else {
						// 加载更多失败时退回页码，下次仍加载这一页
						if (flag1==0) {
							MemberMyHuoDongActivity.this.page--;
						}
						myhuodong_refresh_view.onHeaderRefreshComplete();
						myhuodong_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					toWhereTypeObjs =(ToWhereTypeObjs) msg.obj;
					// Here rows is read from the response's own row value rather than counted from
					// the page; a rows value of 30 lets footer pulls go on while 30 > page+1.
					rows = toWhereTypeObjs.getRows();
					if (flag1==0) {
						toWhereTypelist.addAll(toWhereTypeObjs.getToWhereTypeObjs());
						toWhereAdapter.notifyDataSetChanged();
						
					}else if (flag1==1) {
						// Cleared first so a reload replaces the entries instead of adding them
						// after the old ones.
						toWhereTypelist.clear();
						toWhereTypelist.addAll(toWhereTypeObjs.getToWhereTypeObjs());
						toWhereAdapter=new ToWhereAdapter(MemberMyHuoDongActivity.this, toWhereTypelist, myApplication.getMainToWhere());
						listView.setAdapter(toWhereAdapter);
					}else if (flag1==2) {
						// The first load appends to the list, which is empty at creation, and then
						// builds the adapter on it.
						toWhereTypelist.addAll(toWhereTypeObjs.getToWhereTypeObjs());
						toWhereAdapter=new ToWhereAdapter(MemberMyHuoDongActivity.this, toWhereTypelist, myApplication.getMainToWhere());
						listView.setAdapter(toWhereAdapter);
					}
					
					if (flag1==2) {
						progressDialog.dismiss();
					}else {
						myhuodong_refresh_view.onHeaderRefreshComplete();
						myhuodong_refresh_view.onFooterRefreshComplete();
					}break;
				default:
					break;
				}
			}
		};
		// The dialog opens only for the first load (flag 2), the one whose handler dismisses it;
		// the user cannot cancel it.
		boolean netOk = AppUtil.checkNetWork(this);
		if (netOk && flag==2) {   
			progressDialog=new ProgressDialog(MemberMyHuoDongActivity.this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else if (!netOk) {
			AppUtil.showToast(this, "请打开网络连接！");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network fetch runs off the main thread; a returns value of 1 becomes what 1,
				// anything else what 0.
				ToWhereTypeObjs toWhereTypeObjs =JsonUtil.toGetMyHuoDong(token1,page1,num1);
				Message message=new Message();
				if(toWhereTypeObjs.getReturns()==1){
					message.what=1;
					message.obj=toWhereTypeObjs;
					handler.sendMessage(message);
				}else {
					message.what=0;
					message.obj=toWhereTypeObjs;
					handler.sendMessage(message);
				}
			}
		}).start();
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Hides the refresh view's last child when all items fit; for example, 6 items with 8
		// visible gives 5 <= 8.
		if (totalItemCount-1<=visibleItemCount) {
			myhuodong_refresh_view.getChildAt(myhuodong_refresh_view.getChildCount()-1).setVisibility(View.GONE);
		}else {
			myhuodong_refresh_view.getChildAt(myhuodong_refresh_view.getChildCount()-1).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With 30 rows and page 0, the check 30 > 1 passes and page 1 is requested; otherwise only
		// a toast shows, and the footer animation is closed here.
		if (rows>(page+1)) {
			page++;
			getMyHuoDong(myApplication.getLoginObj().getToken(), page, 12,0);
		}else {
			AppUtil.showToast(this, "没有更多数据了！");
			myhuodong_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Asks for page 0 with the current list size, so a reload of 24 shown items fetches 24
		// again.
		getMyHuoDong(myApplication.getLoginObj().getToken(), 0, toWhereTypelist.size(),1);
	}
	
}
