/*
 * Shows the logged-in member's saved items in a pull-to-refresh list and opens the matching detail
 * screen when a row is tapped. Items load in pages of 12 on a background thread. Every load goes
 * through getMySouCang, and its flag picks the mode: 2 is the first load under a modal progress
 * dialog, 0 appends the next page after a footer pull, and 1 re-fetches from page 0 to replace the
 * list after a header pull. The worker thread posts the parsed result to a Handler created on the
 * calling thread, so list and adapter changes run there. The page, rows and myShouCangs fields are
 * shared by these callbacks and the handler.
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
import com.midanor.parentchild.adapter.MyShouCangAdapter;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.MyShouCang;
import com.midanor.parentchild.data.MyShouCangList;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MemberMySouCangActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
	ParentObjs parentObjs;
	ChildObjs childObjs;
	TextView top_title;
	ImageView top_leftImg;
	TextView top_rightText1;
	ParentContentObj parentContentObj;
	// 资源宽高V
	int srcHeight;
	int srcWidth;

	MainParent mainParent;
	String user_id;
	TextView top_text1;
	TextView top_text2;
	TextView top_text3;
	TextView top_text4;
	ImageView top_rightImg1;
	LinearLayout top_option;
	ListView listView;
	Intent intent;
	List<TextView> textViews = new ArrayList<TextView>();
	boolean isClassifyOut = false;
	ProgressDialog progressDialog;
	MyApplication myApplication;
	MyShouCangAdapter myShouCangAdapter;
	/**
	 * Backing list for the adapter. Appends and clears change this same instance, so an adapter
	 * already set sees them after notifyDataSetChanged.
	 */
	List<MyShouCang> myShouCangs = new ArrayList<MyShouCang>();
	MyShouCangList myShouCangList;
	boolean netOk;
	PullToRefreshView mysoucang_refresh_view;
	/**
	 * Index of the last page a footer pull requested, starting at 0 for the first load; a failed
	 * append steps it back.
	 */
	int page = 0;
	/**
	 * Set from each successful response and compared with page + 1 in onFooterRefresh to decide
	 * whether another page exists.
	 */
	int rows = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshoucang);
		myApplication = (MyApplication) getApplication();
		init();
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			// Flag 2 is the first load: 12 items from page 0, shown under the progress dialog.
			getMySouCang(myApplication.getLoginObj().getToken(), 0, 12, 2);
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		top_rightText1 = (TextView) findViewById(R.id.top_rightText1);
		listView = (ListView) findViewById(R.id.myshoucang_list);

		mysoucang_refresh_view = (PullToRefreshView) findViewById(R.id.mysoucang_refresh_view);

		top_title.setText("我的收藏");
		top_rightText1.setText("编辑");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		listView.setOnScrollListener(this);
		mysoucang_refresh_view.setOnFooterRefreshListener(this);
		// Hides the refresh view's first child; only the footer listener is registered here.
		mysoucang_refresh_view.getChildAt(0).setVisibility(View.GONE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = null;
				// The type picks the detail screen: news opens ParentInActivity and forum opens
				// ChildInActivity, and both receive the item's pid as aboutMeId.
				String type = myShouCangs.get(arg2).getType();
				if ("news".equals(type)) {
					intent = new Intent(MemberMySouCangActivity.this,
							ParentInActivity.class);
				} else if ("forum".equals(type)) {
					intent = new Intent(MemberMySouCangActivity.this,
							ChildInActivity.class);
				}
				intent.putExtra("aboutMeId", myShouCangs.get(arg2).getPid());
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
			}
		});
	}

	public void getMySouCang(final String token, final int page,
			final int num, final int flag) {
		// Created on the calling thread, so handleMessage runs there. The worker sends what 1 for
		// success and 0 for failure, and both carry the parsed list in obj so its message can be
		// toasted.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					myShouCangList = (MyShouCangList) msg.obj;
					AppUtil.showToast(MemberMySouCangActivity.this,
							myShouCangList.getMessage());
					if (flag == 2) {
						progressDialog.dismiss();
					} else {
						// 加载更多失败时退回页码，下次仍加载这一页
						if (flag == 0) {
							// The method's page parameter shadows the field, so the qualified
							// this.page is needed to step back the field itself.
							MemberMySouCangActivity.this.page--;
						}
						mysoucang_refresh_view.onHeaderRefreshComplete();
						mysoucang_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					myShouCangList = (MyShouCangList) msg.obj;
					// Only a successful response updates rows, so a failed load keeps the previous
					// limit for footer pulls.
					rows = myShouCangList.getRows();
					if (flag == 0) {
						myShouCangs.addAll(myShouCangList.getMyShouCangs());
						myShouCangAdapter.notifyDataSetChanged();
					} else if (flag == 1) {
						// A header refresh drops the current rows and shows the fresh ones through
						// a new adapter over the same list.
						myShouCangs.clear();
						myShouCangs.addAll(myShouCangList.getMyShouCangs());
						myShouCangAdapter = new MyShouCangAdapter(
								MemberMySouCangActivity.this, myShouCangs);
						listView.setAdapter(myShouCangAdapter);
					} else if (flag == 2) {
						// The first load appends into the still-empty list and sets the first
						// adapter, which later appends rely on for notifyDataSetChanged.
						myShouCangs.addAll(myShouCangList.getMyShouCangs());
						myShouCangAdapter = new MyShouCangAdapter(
								MemberMySouCangActivity.this, myShouCangs);
						listView.setAdapter(myShouCangAdapter);
					}
					if (flag == 2) {
						progressDialog.dismiss();
					} else {
						mysoucang_refresh_view.onHeaderRefreshComplete();
						mysoucang_refresh_view.onFooterRefreshComplete();
					}
					break;
				}
			}
		};
		// Only the first load shows the blocking dialog; pull loads are ended instead by the
		// refresh view's complete calls in the handler.
		if (flag == 2) {
			boolean netOk = AppUtil.checkNetWork(this);
			if (netOk) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				AppUtil.showToast(this, "请打开网络连接！");
			}
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs the request off the UI thread; a returns value of 1 counts as success and
				// any other value as failure.
				MyShouCangList myShouCangList = JsonUtil.toMySouCang(token,
						page, num);

				Message msg = new Message();
				if (myShouCangList.getReturns() == 1) {
					msg.what = 1;
					msg.obj = myShouCangList;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = myShouCangList;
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
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// hide the footer when the whole list fits on screen
		if (totalItemCount - 1 <= visibleItemCount) {
			// Example: 10 items with 9 visible gives 9 <= 9, so the last child is hidden; 20 items
			// with 9 visible shows it.
			mysoucang_refresh_view.getChildAt(
					mysoucang_refresh_view.getChildCount() - 1).setVisibility(
					View.GONE);
		} else {
			mysoucang_refresh_view.getChildAt(
					mysoucang_refresh_view.getChildCount() - 1).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load page is 0, and with rows 3 this requests page 1, then page
		// 2. At page 2 the test 3 > 3 fails and the toast shows. The footer is completed here
		// because no request runs to complete it.
		if (rows > page + 1) {
			page++;
			getMySouCang(myApplication.getLoginObj().getToken(), page, 12, 0);
		} else {
			AppUtil.showToast(this, "没有更多数据了！");
			mysoucang_refresh_view.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-fetches from page 0 with num set to the current item count, so 24 loaded items come
		// back as one request for 24 and flag 1 replaces the list. The page field is not reset, so
		// the next footer pull still requests page + 1.
		getMySouCang(myApplication.getLoginObj().getToken(), 0, myShouCangs
				.size(), 1);

	}

}
