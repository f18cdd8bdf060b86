/*
 * Shows a tabbed, sortable, paged list of items fetched from a server, and opens a detail screen
 * for a tapped row. The tabs come from a MainParent passed in the starting intent. The chosen
 * tab's id, the sort code and the page counter live in fields that every load reads. Each load
 * goes through getParentShopItem, which fetches on a new thread and hands the result to a Handler
 * on the UI thread. There it either replaces or extends parentObj1, the list shared with the
 * adapter and the row click handler. onResume, tab clicks and sort choices replace the list under
 * a progress dialog; a pull-down reloads it and a pull-up appends the next page of 12.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ParentAdapter;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, pull and scroll listener, so one onClick switch serves the back button,
 * the sort panel toggle and the three sort options.
 */
public class ParentActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AbsListView.OnScrollListener{
	MyApplication myApplication;
	/**
	 * Id of the selected tab, sent with every load; set to the first tab in onCreate and changed
	 * by tab clicks.
	 */
	String id;
	MainParent mainParent=null;
	ParentObjs parentObjs;
	ListView listView;
	ParentAdapter parentAdapter;
	ImageView top_leftImg,top_rightImg1;
	TextView top_title;
	/**
	 * Network state sampled in onResume; tab clicks read this stored value rather than checking
	 * again.
	 */
	boolean netOk;
	ProgressDialog progressDialog;
	/**
	 * Tab label views, one per tab, collected so a tab click can reset all of them to black before
	 * highlighting its own.
	 */
	List<TextView> textViews=new ArrayList<TextView>();
	LinearLayout top_option;
	LinearLayout parent_classify;
	TextView parent_getAll,parent_getdianji,parent_getpinglun;
	/**
	 * Tracks whether the sort panel is shown; each open, close or sort choice flips it.
	 */
	boolean isClassifyOut=false;
	PullToRefreshView parentanchild_refresh_view;
	/**
	 * Zero-based index of the last page loaded; reset to 0 by onResume and tab clicks, and raised
	 * only by onFooterRefresh.
	 */
	int page=0;
	/**
	 * Backing list shared with the adapter; loads clear and refill it or append to it in place,
	 * and row clicks index it by position.
	 */
	List<ParentObj> parentObj1=new ArrayList<ParentObj>();
	Intent intent;
	/**
	 * Page count from the last successful response, compared with page + 1 to decide whether a
	 * footer pull can load more.
	 */
	int rows;
	/**
	 * Sort code sent with each load; the three sort options set it to 0, 2 or 3.
	 */
	int sort=0;
	
	/**
	 * Filled in init, which runs before setTopLayout, so each tab can be sized to a quarter of the
	 * width.
	 */
	int srcWidth;//屏幕宽高
	int srcHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parentandchild);
		myApplication=(MyApplication)getApplication();
		init();
		
		// Without this extra no tabs are built and id stays null for the first load.
		mainParent=(MainParent) this.getIntent().getSerializableExtra("mainParent");
		if(mainParent!=null){
			setTopLayout(mainParent);
			// The first tab is loaded first, matching the highlight setTopLayout gives index 0.
			id=mainParent.getMainParentLists().get(0).getId();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts over at page 0 and reloads the first 12 rows under a
		// progress dialog.
		page=0;
		netOk=AppUtil.checkNetWork(this);
		if(netOk){
			getParentShopItem(sort,id,0,12,false,false,true);
		}else{
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	
	public void init(){
		top_title=(TextView)findViewById(R.id.top_title);
		top_rightImg1=(ImageView)findViewById(R.id.top_rightImg1);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		listView=(ListView)findViewById(R.id.parent_listView);
		top_option=(LinearLayout)findViewById(R.id.top_option);
		parent_classify=(LinearLayout)findViewById(R.id.parent_classify);
		parent_getAll=(TextView)findViewById(R.id.parent_getAll);
		parent_getdianji=(TextView)findViewById(R.id.parent_getdianji);
		parent_getpinglun=(TextView)findViewById(R.id.parent_getpinglun);
		parentanchild_refresh_view = (PullToRefreshView) findViewById(R.id.parentanchild_refresh_view);
		
		
		top_title.setText("潮妈潮爸");
		top_rightImg1.setImageResource(R.drawable.screen_button1);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		top_rightImg1.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		parent_classify.setOnClickListener(this);
		parent_getAll.setOnClickListener(this);
		parent_getdianji.setOnClickListener(this);
		parent_getpinglun.setOnClickListener(this);
		listView.setOnScrollListener(this);
		parentanchild_refresh_view.setOnHeaderRefreshListener(this);
		parentanchild_refresh_view.setOnFooterRefreshListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		srcHeight = dm.heightPixels;
		srcWidth = dm.widthPixels;
		
		// The position is used directly as an index into parentObj1, so that must stay the list
		// the adapter shows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(ParentActivity.this,ParentInActivity.class);
				intent.putExtra("parentId",parentObj1.get(arg2).getId());
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			}
		});
	}
	
	/**
	 * Inflates one tab per entry into top_option, each a quarter of the screen wide, so four tabs
	 * span the full width.
	 */
	public void setTopLayout(final MainParent mainParent){
		for(int i=0;i<mainParent.getMainParentLists().size();i++){
			// Captured so each click handler reads the id of its own entry.
			final int flag=i;
			LinearLayout linearLayout=(LinearLayout)getLayoutInflater().inflate(R.layout.item_parenttop, null);
			final TextView name=(TextView)linearLayout.findViewById(R.id.top_item);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) name.getLayoutParams();
			param.width=srcWidth/4;
			name.setText(mainParent.getMainParentLists().get(i).getName());
			
			top_option.addView(linearLayout);
			if(i==0){
				name.setTextColor(Color.parseColor("#e76049"));
			}
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					id=mainParent.getMainParentLists().get(flag).getId();
					parentObj1.clear();
					// The adapter is told at once, so the list shows no rows while the tab loads.
					if(parentAdapter!=null){
						parentAdapter.notifyDataSetChanged();
					}
					for(TextView textView:textViews){
						textView.setTextColor(Color.BLACK);
					}
					name.setTextColor(Color.parseColor("#e76049"));
					// Uses the netOk stored by onResume; when online it resets page and loads the
					// first 12 rows of the new tab with the current sort.
					if(netOk){
						page=0;
						getParentShopItem(sort,id,0,12,false,false,true);
					}else{
						AppUtil.showToast(ParentActivity.this, "请打开网络连接！");
					}
				}
			});
			textViews.add(name);
		}
	}

	/**
	 * 获取上部渠道商列表对应的信息
	 */
	public void getParentShopItem(final int sort,final String id,final int page,final int num,final boolean isAdd,final boolean isRefresh,final boolean isUpdate){
		// Created on the calling thread, which here is the UI thread, so handleMessage runs there
		// and may touch views. isRefresh or isUpdate replaces the list and builds a new adapter;
		// otherwise, for a footer load, rows are appended, which needs parentAdapter to exist
		// already.
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					parentObjs=(ParentObjs) msg.obj;
					// Kept for the more-pages check in onFooterRefresh.
					rows=parentObjs.getRows();
					if(isRefresh||isUpdate){
						parentObj1.clear();
						parentObj1.addAll(parentObjs.getParentObjs());
						parentAdapter = new ParentAdapter(ParentActivity.this, parentObj1, myApplication.getAsyncImageSoft());
						listView.setAdapter(parentAdapter);
					}else{
						parentObj1.addAll(parentObjs.getParentObjs());
						parentAdapter.notifyDataSetChanged();
					}
					// Pull loads end the pull indicators; only isUpdate loads opened the progress
					// dialog, so only they close it.
					if(isAdd||isRefresh){
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					}else if(isUpdate){
						progressDialog.dismiss();
					}
					break;
				case 0:
					// On failure the list is left as it is and the server's message is shown.
					parentObjs=(ParentObjs) msg.obj;
					AppUtil.showToast(ParentActivity.this, parentObjs.getMessage());
					if(isAdd||isRefresh){
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					}else if(isUpdate){
						progressDialog.dismiss();
					}
					break;
				}
			};
		};
		
		// Only full reloads show a blocking dialog; when offline they toast and return before
		// starting the thread, so no dialog is left open.
		if(isUpdate){
			boolean netOk=AppUtil.checkNetWork(this);
			if(netOk){
				progressDialog=new ProgressDialog(this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}else{
				AppUtil.showToast(this, "请打开网络连接！");
				return;
			}
		}
		
		// The network call runs off the UI thread; both outcomes carry the response, and what
		// tells the handler which branch to take.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParentObjs parentObjs=JsonUtil.getParentShopItem(id,page,num,sort);
				Message msg=new Message();
				if(parentObjs.getReturns()==1){
					msg.what=1;
					msg.obj=parentObjs;
					handler.sendMessage(msg);
				}else{
					msg.what=0;
					msg.obj=parentObjs;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 获取对应渠道商列表的数据
	 * 
	 */
	public void getParentInfo(){
		// Loads a fixed list through JsonUtil.getParent and shows it in a new adapter built over
		// the response's own list rather than parentObj1.
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					parentObjs=(ParentObjs) msg.obj;
					parentAdapter = new ParentAdapter(ParentActivity.this, parentObjs.getParentObjs(), myApplication.getAsyncImageSoft());
					listView.setAdapter(parentAdapter);
					progressDialog.dismiss();
					break;
				case 0:
					AppUtil.showToast(ParentActivity.this, "服务器异常！");
					progressDialog.dismiss();
					break;
				}
			};
		};
		
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			progressDialog=new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else{
			AppUtil.showToast(this, "请打开网络连接！");
		}
		
		// On failure only what is set, so case 0 shows a fixed toast instead of a server message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParentObjs parentObjs=JsonUtil.getParent("85");
				Message msg=new Message();
				if(parentObjs.getReturns()==1){
					msg.what=1;
					msg.obj=parentObjs;
					handler.sendMessage(msg);
				}else{
					msg.what=0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Animation animation0;
		switch (v.getId()) {
			case R.id.top_leftImg:
				this.finish();
				overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
				break;
			case R.id.top_rightImg1:
				// Shows the panel with the slide-out animation or hides it with the reverse one,
				// flipping isClassifyOut either way.
				if(!isClassifyOut){
					parent_classify.setVisibility(View.VISIBLE);
					Animation animation=AnimationUtils.loadAnimation(this, R.anim.parentclassify_out);
					parent_classify.setAnimation(animation);
					isClassifyOut=isClassifyOut?false:true;
				}else{
					animation0=AnimationUtils.loadAnimation(this, R.anim.parentclassify_in);
					parent_classify.setAnimation(animation0);
					parent_classify.setVisibility(View.GONE);
					isClassifyOut=isClassifyOut?false:true;
				}
				break;
			case R.id.parent_getpinglun:
				// Each sort option hides the panel, marks itself red and the other two black, then
				// stores its sort code.
				animation0=AnimationUtils.loadAnimation(this, R.anim.parentclassify_in);
				parent_classify.setAnimation(animation0);
				parent_classify.setVisibility(View.GONE);
				isClassifyOut=isClassifyOut?false:true;
				parent_getAll.setTextColor(Color.BLACK);
				parent_getdianji.setTextColor(Color.BLACK);
				parent_getpinglun.setTextColor(Color.RED);
				sort=3;
				// This re-sorts what is already loaded in one request of the same size, or of 12
				// when fewer are loaded. Sort stays in the field so later tab, refresh and footer
				// loads keep this order.
				getParentShopItem(sort,id,0,Math.max(parentObj1.size(),12),false,false,true);
				break;
			case R.id.parent_getdianji:
				animation0=AnimationUtils.loadAnimation(this, R.anim.parentclassify_in);
				parent_classify.setAnimation(animation0);
				parent_classify.setVisibility(View.GONE);
				isClassifyOut=isClassifyOut?false:true;
				parent_getAll.setTextColor(Color.BLACK);
				parent_getdianji.setTextColor(Color.RED);
				parent_getpinglun.setTextColor(Color.BLACK);
				sort=2;
				getParentShopItem(sort,id,0,Math.max(parentObj1.size(),12),false,false,true);
				break;
			case R.id.parent_getAll:
				animation0=AnimationUtils.loadAnimation(this, R.anim.parentclassify_in);
				parent_classify.setAnimation(animation0);
				parent_classify.setVisibility(View.GONE);
				isClassifyOut=isClassifyOut?false:true;
				parent_getAll.setTextColor(Color.RED);
				parent_getdianji.setTextColor(Color.BLACK);
				parent_getpinglun.setTextColor(Color.BLACK);
				sort=0;
				getParentShopItem(sort,id,0,Math.max(parentObj1.size(),12),false,false,true);
				break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// This reloads from page 0 with num set to the current list size, but at least 12, so the
		// list keeps its length. For example, 3 pages of 12 come back as one request for 36. The
		// page field is left alone so the next footer pull continues after it.
		getParentShopItem(sort,id,0,Math.max(parentObj1.size(),12),false,true,false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// rows is a page count and page is zero-based: with rows 3, page 1 loads page 2, and at
		// page 2 the check 3 > 3 fails. The indicator is closed here because no request runs to
		// close it.
		if(rows>page+1){
			// page is raised before the request and is not lowered again if the request fails.
			page++;
			getParentShopItem(sort,id,page,12,true,false,false);
		}else{
			AppUtil.showToast(this, "没有更多数据了！");
			parentanchild_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			// When all rows fit on screen, or all but one, the first and last children of the pull
			// view are hidden; for example 8 rows with 10 visible gives 7 <= 10. An empty list
			// gives -1, so they are hidden then too.
			if (totalItemCount -1 <= visibleItemCount) {
				parentanchild_refresh_view.getChildAt(0).setVisibility(View.GONE);
				parentanchild_refresh_view.getChildAt(parentanchild_refresh_view .getChildCount() - 1).setVisibility(View.GONE);
			}else{
				parentanchild_refresh_view.getChildAt(0).setVisibility(View.VISIBLE);
				parentanchild_refresh_view.getChildAt(parentanchild_refresh_view .getChildCount() - 1).setVisibility(View.VISIBLE);
			} 
	}
}
