/*
 * Lists the logged-in user's replies in a pull-to-refresh list and opens ChildInActivity for a
 * tapped row. getMyHuiFu fetches one page on a background thread and hands the result to a
 * main-thread Handler. Its flag argument picks what the Handler does: 2 is the first load from
 * onCreate behind a progress dialog, 0 appends the next page on a footer pull, and 1 rebuilds the
 * list from page 0. The page and rows fields carry paging state between onFooterRefresh and the
 * handler, which steps page back when a load fails.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.MyHuiFuAdapter;
import com.midanor.parentchild.data.MyHuiFu;
import com.midanor.parentchild.data.MyHuiFuList;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MemberMyHuiFuActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AbsListView.OnScrollListener{
	TextView top_title,top_text1,top_text2,top_text3,top_text4;
	ImageView top_leftImg,top_rightImg1;
	PullToRefreshView mysoucang_refresh_view;
	ListView listView;
	List<TextView> textViews=new ArrayList<TextView>();
	ProgressDialog progressDialog; //提示

	/**
	 * Index of the last page asked for by a footer pull; onFooterRefresh raises it before the
	 * request.
	 */
	int page = 0;
	/**
	 * Item count of the last successful response, not a total; onFooterRefresh compares it with
	 * page+1.
	 */
	int rows=0;
	int srcWidth;
	int srcHeight;
	String user_id;
	LinearLayout top_option;
	boolean isClassifyOut = false;
	boolean netOk;
	Intent intent;
	/**
	 * The entries that row positions index in the click listener; they are replaced on the first
	 * load or a rebuild and extended on each appended page.
	 */
	List<MyHuiFu> myHuiFus=new ArrayList<MyHuiFu>();
	MyApplication myApplication;
	
	MyHuiFuList myHuiFuList;
	MyHuiFuAdapter myHuiFuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshoucang);
		myApplication=(MyApplication) getApplication();
		init();
		netOk=AppUtil.checkNetWork(this);
		if (netOk) {
			getMyHuiFu( myApplication.getLoginObj().getId(),page,12, 2);
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
		
	}
	@Override
	protected void onResume(){
		super.onResume(); 
	}
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		listView = (ListView) findViewById(R.id.myshoucang_list);
		mysoucang_refresh_view=(PullToRefreshView) findViewById(R.id.mysoucang_refresh_view);

		top_title.setText("我的回复");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		listView.setOnScrollListener(this);
		mysoucang_refresh_view.setOnFooterRefreshListener(this);
		// Hides the first child of the refresh view; only the footer listener is registered here.
		mysoucang_refresh_view.getChildAt(0).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent=new Intent(MemberMyHuiFuActivity.this, ChildInActivity.class);
				// The row position indexes the accumulated list, and that entry's pid is passed
				// on as "aboutMeId".
				intent.putExtra("aboutMeId", myHuiFus.get(arg2).getPid());
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			}
		});
	}

	public void getMyHuiFu(String uid,int page,int num,int flag){
		final String uid1=uid;
		final int page1=page;
		final int num1=num;
		final int flag1=flag;
		// A Handler built without a Looper binds to the calling thread's Looper, and the callers
		// are UI callbacks, so handleMessage runs on the main thread where views may change.
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				switch (msg.what) {
				// On failure it shows the response's message, then ends whatever progress the flag
				// started: the dialog for 2, or both refresh animations otherwise.
				case 0:
					myHuiFuList =(MyHuiFuList) msg.obj;
					AppUtil.showToast(MemberMyHuiFuActivity.this, myHuiFuList.getMessage());
					if (flag1==2) {
						progressDialog.dismiss();
					}else {
						// 加载更多失败时退回页码，下次仍加载这一页
						if (flag1==0) {
							MemberMyHuiFuActivity.this.page--;
						}
						mysoucang_refresh_view.onHeaderRefreshComplete();
						mysoucang_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					myHuiFuList =(MyHuiFuList) msg.obj;
					// For example, a full page of 12 sets rows to 12, and from page 0 the check 12
					// > 1 allows another footer load; a 1-item response makes 1 > page+1 fail and
					// stops paging.
					rows=myHuiFuList.getMyHuiFus().size();
					if (flag1==0) {
						myHuiFus.addAll(myHuiFuList.getMyHuiFus());
						myHuiFuAdapter.notifyDataSetChanged();
						
					}else if (flag1==1) {
						// The adapter's list becomes the accumulated one that later pages join.
						myHuiFus=myHuiFuList.getMyHuiFus();
						myHuiFuAdapter=new MyHuiFuAdapter(MemberMyHuiFuActivity.this, myHuiFuList);
						listView.setAdapter(myHuiFuAdapter);
					}else if (flag1==2) {
						myHuiFus=myHuiFuList.getMyHuiFus();
						myHuiFuAdapter=new MyHuiFuAdapter(MemberMyHuiFuActivity.this, myHuiFuList);
						listView.setAdapter(myHuiFuAdapter);
					}
					
					if (flag1==2) {
						progressDialog.dismiss();
					}else {
						mysoucang_refresh_view.onHeaderRefreshComplete();
						mysoucang_refresh_view.onFooterRefreshComplete();
					}break;
					
				default:
					break;
				}
			}
		};
		// The dialog appears only for the first load and only with a network; the request thread
		// below starts either way.
		if (flag==2) {
			boolean netOk=AppUtil.checkNetWork(this);
			if (netOk) {
				progressDialog=new ProgressDialog(MemberMyHuiFuActivity.this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(true);
				progressDialog.show();
			}else {
				AppUtil.showToast(this, "请打开网络连接！");
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs here, off the main thread; a returns value of 1 is sent as what 1
				// and anything else as what 0, both carrying the parsed list.
				MyHuiFuList myHuiFuList =JsonUtil.toGetMyHuiFu(uid1,page1,num1);
				Message message=new Message();
				if(myHuiFuList.getReturns()==1){
					message.what=1;
					message.obj=myHuiFuList;
					handler.sendMessage(message);
				}else {
					message.what=0;
					message.obj=myHuiFuList;
					handler.sendMessage(message);
				}
			}
		}).start();
		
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Hides the refresh view's last child when the list fits on screen; for example, 6 items
		// with 8 visible gives 5 <= 8.
		if (totalItemCount-1<=visibleItemCount) {
			mysoucang_refresh_view.getChildAt(mysoucang_refresh_view.getChildCount()-1).setVisibility(View.GONE);
		}else {
			mysoucang_refresh_view.getChildAt(mysoucang_refresh_view.getChildCount()-1).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without another page, no request will end the footer animation, so it is closed here.
		if (rows>(page+1)) {
			page++;
			getMyHuiFu(myApplication.getLoginObj().getId(),page,12,0);
		}else {
			AppUtil.showToast(this, "没有更多数据了！");
			mysoucang_refresh_view.onFooterRefreshComplete();
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 0 with as many items as are now shown; after two pages of 12 this asks
		// for 24, so the rebuilt list keeps its length.
		getMyHuiFu(myApplication.getLoginObj().getId(),0,myHuiFus.size(),1);
		
	}

}
