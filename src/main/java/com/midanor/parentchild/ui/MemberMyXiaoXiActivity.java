/*
 * Shows the signed-in user's messages in a list that loads twelve at a time. onCreate starts the
 * first load behind a progress dialog, and each pull on the footer asks for the next page while
 * rows exceeds page + 1. getMyXiaoXi fetches on a new thread and posts the reply to a Handler. The
 * Handler updates the shared myXiaoXis list and its adapter, then ends whichever loading indicator
 * the flag started.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.MyXiaoXiAdapter;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.MyXiaoXi;
import com.midanor.parentchild.data.MyXiaoXiList;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;
import com.midanor.parentchild.util.PullToRefreshView.OnFooterRefreshListener;
import com.midanor.parentchild.util.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MemberMyXiaoXiActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnScrollListener {
	LinearLayout top_option;
	ImageView top_leftImg;
	TextView top_text1, top_text2, top_text3, top_text4, top_title,
			top_rightText1;
	int srcWidth, srcHeight;
	Intent intent;
	boolean netOk;
	List<TextView> textViews = new ArrayList<TextView>();
	ProgressDialog progressDialog;
	ParentObjs parentObjs;
	ParentContentObj parentContentObj;
	ChildObjs childObjs;
	MainParent mainParent;
	String user_id;
	MyApplication myApplication;
	boolean isClassifyOut = false;
	ListView listView;
	PullToRefreshView myxiaoxi_refresh_view;
	MyXiaoXiAdapter myXiaoXiAdapter;
	/**
	 * Backing list handed to the adapter; a refresh clears and refills this same list object
	 * instead of replacing it.
	 */
	List<MyXiaoXi> myXiaoXis = new ArrayList<MyXiaoXi>();
	MyXiaoXiList myXiaoXiList;
	/**
	 * Zero-based index of the last page asked for; only onFooterRefresh raises it, and only a
	 * failed next-page load lowers it again.
	 */
	int page = 0;
	/**
	 * Taken from each successful reply and read as a page count, since onFooterRefresh allows
	 * another page only while rows > page + 1.
	 */
	int rows = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myxiaoxi);
		myApplication = (MyApplication) getApplication();
		init();
		netOk = AppUtil.checkNetWork(MemberMyXiaoXiActivity.this);
		if (netOk) {
			// First load: page 0, twelve items, flag 2, so a dialog that cannot be cancelled
			// covers the screen until the reply arrives.
			getMyXiaoXi(myApplication.getLoginObj().getToken(), 0, 12, 2);
		} else {
			AppUtil.showToast(MemberMyXiaoXiActivity.this, "请打开网络连接！");
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		listView = (ListView) findViewById(R.id.myxiaoxi_list);
		myxiaoxi_refresh_view = (PullToRefreshView) findViewById(R.id.myxiaoxi_refresh_view);
		top_title.setText("我的消息");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		listView.setOnScrollListener(this);
		myxiaoxi_refresh_view.setOnFooterRefreshListener(this);
		// Child 0 of the refresh view is hidden, and only the footer listener is registered, so
		// pulling up to page is the only pull gesture wired here.
		myxiaoxi_refresh_view.getChildAt(0).setVisibility(View.GONE);
	}

	// flag: 0 = load next page, 1 = pull-down refresh, 2 = first load with progress dialog
	public void getMyXiaoXi(final String token, final int page,
			final int num, final int flag) {
		// Created on the calling thread, so handleMessage runs there; every caller is a UI
		// callback, so list and adapter changes happen on the main thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// what 0 means the reply's returns value was not 1; the reply's own message
					// text is shown as a toast.
					myXiaoXiList = (MyXiaoXiList) msg.obj;
					AppUtil.showToast(MemberMyXiaoXiActivity.this,
							myXiaoXiList.getMessage());
					if (flag == 2) {
						progressDialog.dismiss();
					} else {
						// 加载更多失败时退回页码，下次仍加载这一页
						if (flag == 0) {
							// The parameter page shadows the field, so the field is reached
							// through the outer instance.
							MemberMyXiaoXiActivity.this.page--;
						}
						myxiaoxi_refresh_view.onHeaderRefreshComplete();
						myxiaoxi_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					myXiaoXiList = (MyXiaoXiList) msg.obj;
					// rows is replaced on every successful reply, so the paging limit follows the
					// latest reply.
					rows = myXiaoXiList.getRows();
					if (flag == 0) {
						myXiaoXis.addAll(myXiaoXiList.getMyXiaoXis());
						myXiaoXiAdapter.notifyDataSetChanged();
					} else if (flag == 1) {
						// Clearing first keeps refreshed items from being doubled; a new adapter
						// is then set over the same list.
						myXiaoXis.clear();
						myXiaoXis.addAll(myXiaoXiList.getMyXiaoXis());
						myXiaoXiAdapter = new MyXiaoXiAdapter(
								MemberMyXiaoXiActivity.this, myXiaoXis);
						listView.setAdapter(myXiaoXiAdapter);
					} else if (flag == 2) {
						myXiaoXis.addAll(myXiaoXiList.getMyXiaoXis());
						myXiaoXiAdapter = new MyXiaoXiAdapter(
								MemberMyXiaoXiActivity.this, myXiaoXis);
						listView.setAdapter(myXiaoXiAdapter);
					}
					if (flag == 2) {
						progressDialog.dismiss();
					} else {
						myxiaoxi_refresh_view.onHeaderRefreshComplete();
						myxiaoxi_refresh_view.onFooterRefreshComplete();
					}
					break;
				}
			}
		};

		if (flag == 2) {
			boolean netOk = AppUtil.checkNetWork(MemberMyXiaoXiActivity.this);
			if (netOk) {
				progressDialog = new ProgressDialog(
						MemberMyXiaoXiActivity.this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				AppUtil.showToast(MemberMyXiaoXiActivity.this, "请打开网络连接！");
			}
		}
		// The network call runs off the main thread; whatever JsonUtil returns is sent back, with
		// returns == 1 choosing what 1 and any other value what 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyXiaoXiList myXiaoXiList = JsonUtil.toMyXiaoXi(token, page,
						num);
				Message msg = new Message();
				if (myXiaoXiList.getReturns() == 1) {
					msg.what = 1;
					msg.obj = myXiaoXiList;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = myXiaoXiList;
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
			overridePendingTransition(R.anim.activityleft_in,
					R.anim.activityright_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// hide the footer while the whole list fits on screen
		if (totalItemCount - 1 <= visibleItemCount) {
			// The last child of the refresh view is the footer. Example: 10 items with 9 visible
			// gives 10 - 1 <= 9, so it hides; with 5 visible it shows.
			myxiaoxi_refresh_view
					.getChildAt(myxiaoxi_refresh_view.getChildCount() - 1)
					.setVisibility(View.GONE);
		} else {
			myxiaoxi_refresh_view
					.getChildAt(myxiaoxi_refresh_view.getChildCount() - 1)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with rows 3, page 0 loads page 1, page 1 loads page 2, and at page 2 the check
		// 3 > 3 fails, so no request is made.
		if (rows > (page + 1)) {
			page++;
			getMyXiaoXi(myApplication.getLoginObj().getToken(), page, 12, 0);
		} else {
			AppUtil.showToast(MemberMyXiaoXiActivity.this, "没有更多数据了！");
			// The footer indicator is ended here because no reply will arrive to end it.
			myxiaoxi_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 0 with as many items as are shown now, so the list keeps its length;
		// the page field is left unchanged, so the next footer pull continues after the last
		// loaded page.
		getMyXiaoXi(myApplication.getLoginObj().getToken(), 0, myXiaoXis.size(),
				1);
	}

}
