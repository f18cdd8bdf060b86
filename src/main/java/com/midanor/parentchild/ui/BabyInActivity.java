/*
 * Shows a paged list of items for the babyid passed in the intent, with pull-down refresh and
 * pull-up paging through PullToRefreshView. Each load goes through getBabyInList. That method
 * fetches one batch on a worker thread and passes it to a per-call Handler, whose flags decide
 * whether to replace or append the list. It also picks which indicator to close: the progress
 * dialog for the first load, or the refresh view's header and footer otherwise. The page and rows
 * fields together decide when paging stops.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BabyInAdapter;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BabyInActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
	
	ImageView top_leftImg, top_rightImg1;
	PullToRefreshView babyin_refresh_view;
	ListView babyin_listView;
	TextView top_title;
	LinearLayout babyin_classify;
	
	BabyInAdapter babyInAdapter;
	
	BabyListObj babyListObj;
	
	Intent intent;
	
	ProgressDialog progressDialog;
	
	String babyid,babytitle;
	
	private View vFooter;
	
	boolean isClassifyOut = false;
	
	/**
	 * This is set from each successful response and compared with page + 1 in onFooterRefresh, so
	 * it works as a page count.
	 */
	int rows;
	/**
	 * Zero-based page index, reset to 0 on a resume while the list is empty.
	 */
	int page = 0;

	List<BabyObj> babyObjs = new ArrayList<BabyObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyin);
		babyid = getIntent().getStringExtra("babyid");
		babytitle=getIntent().getStringExtra("babytitle");
		System.out.println("babyid-------->" + babyid);
		init();
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			// The first load asks for page 0 with 12 items. The isFirst flag makes it show a
			// blocking progress dialog.
			getBabyInList(babyid, page, 12, false, true, false);
		}else{
			AppUtil.showToast(this,"请打开网络连接！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the player keeps the page the list has reached; only an empty list
		// starts paging again from page 0.
		if (babyObjs.isEmpty()) {
			page = 0;
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		babyin_classify=(LinearLayout)findViewById(R.id.babyin_classify);
		babyin_listView = (ListView) findViewById(R.id.babyin_listView);
		babyin_refresh_view = (PullToRefreshView) findViewById(R.id.babyin_refresh_view);
		
		top_leftImg.setOnClickListener(this);
		babyin_listView.setOnScrollListener(this);
		babyin_refresh_view.setOnHeaderRefreshListener(this);
		babyin_refresh_view.setOnFooterRefreshListener(this);
		top_title.setText(babytitle);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
	}

	/**
	 * The three flags choose the mode: isFirst for the initial load, isRefresh to replace the
	 * list, and isAdd to append. The Handler keeps the flags of its own call, so overlapping
	 * requests each finish in their own mode.
	 */
	public void getBabyInList(final String id,final int page,final int num,final boolean isAdd, final boolean isFirst,final boolean isRefresh) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(isAdd){
					babyin_listView.removeFooterView(vFooter);
				}
				switch (msg.what) {
				case 0:
					babyListObj=(BabyListObj)msg.obj;
					AppUtil.showToast(BabyInActivity.this, babyListObj.getMessage());
					// Only the initial load owns the progress dialog. Refresh and paging calls
					// instead close both the header and the footer indicator, whichever one
					// started them.
					if (!isAdd && !isRefresh) {
						if (isFirst) {
							progressDialog.dismiss();
						}
					} else {
						babyin_refresh_view.onHeaderRefreshComplete();
						babyin_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					babyListObj=(BabyListObj)msg.obj;
					rows=babyListObj.getRows();
					// Replacing the list builds a new adapter around the same babyObjs list.
					// Appending keeps the adapter and only notifies it, so rows already scrolled
					// past stay in place.
					if (isFirst || isRefresh) {
						babyObjs.clear();
						babyObjs.addAll(babyListObj.getBabyObjs());
						babyInAdapter=new BabyInAdapter(BabyInActivity.this, babyObjs);
						babyin_listView.setAdapter(babyInAdapter);
					} else if (isAdd) {
						babyObjs.addAll(babyListObj.getBabyObjs());
						babyInAdapter.notifyDataSetChanged();
					}
					if (!isAdd && !isRefresh) {
						if (isFirst) {
							progressDialog.dismiss();
						}
					} else {
						babyin_refresh_view.onHeaderRefreshComplete();
						babyin_refresh_view.onFooterRefreshComplete();
					}
					break;
				}
			}
		};
		
		// The dialog is shown only on the initial load, and only when a connection is found.
		if (isFirst) {
			boolean netOk = AppUtil.checkNetWork(this);
			if(netOk){
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}else{
				AppUtil.showToast(this,"请打开网络连接！");
			}
		}

		// The worker thread keeps its result in a local variable. The activity's babyListObj field
		// is assigned only in the Handler, on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BabyListObj babyListObj = JsonUtil.getBabyAll(id, page, num);
				Message msg = new Message();
				if (babyListObj.getReturns() == 1) {
					msg.what = 1;
					msg.obj = babyListObj;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = babyListObj;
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
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		}
	}
	
	/**
	 * This reloads the current page number with isRefresh, so the list is replaced by that single
	 * page of 12 items.
	 */
	public void onRefresh() {
		getBabyInList(babyid, page, 12, false, false, true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("----totalItemCount----->", totalItemCount + "");
		Log.i("----visibleItemCount----->", visibleItemCount + "");
		// The last child of the refresh view is hidden when nearly all items fit on screen. For
		// example, 10 items with 9 visible gives 9 <= 9, so it is hidden; 12 items with 8 visible
		// gives 11 > 8, so it is shown.
		if (totalItemCount - 1 <= visibleItemCount) {
			babyin_refresh_view.getChildAt(
					babyin_refresh_view.getChildCount() - 1).setVisibility(
					View.GONE);
		} else {
			babyin_refresh_view.getChildAt(
					babyin_refresh_view.getChildCount() - 1).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, with rows 3 a pull from page 0 loads page 1 and then page 2. At page 2, 3 >
		// 3 fails, so a toast says there is no more data and the footer closes without a request.
		if(rows>(page+1)){
			page++;
			getBabyInList(babyid, page, 12, true, false, false);
		}else{
			AppUtil.showToast(this,"没有更多数据了！");
			babyin_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads everything shown so far as one request from page 0, but at least a page of 12.
		// For example, 24 loaded items give num 24; an empty list gives num 12.
		getBabyInList(babyid, 0, Math.max(babyObjs.size(), 12), false, false, true);
	}

}
