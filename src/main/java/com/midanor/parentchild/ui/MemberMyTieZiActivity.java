/*
 * Lists the posts of the member whose user_id arrives in the starting Intent, in a pull-to-refresh
 * list. Posts load 12 at a time on a background thread, and tapping one opens ChildInActivity.
 * getChildClassify does every load, and its two booleans choose between the first load under a
 * progress dialog, a footer-pull append of the next page, and a header-pull reload that replaces
 * the list. The worker thread hands the parsed ChildObjs to a Handler created on the calling
 * thread. That handler updates childObj1 and rows, steps page back after a failed append, and then
 * closes the dialog or completes the pull.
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

import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ChildAdapter;
import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MemberMyTieZiActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener {
	ParentObjs parentObjs;
	ChildObjs childObjs;
	TextView top_title;
	ImageView top_leftImg;
	TextView top_rightText1;
	ParentContentObj parentContentObj;
	// 资源宽高V
	int srcHeight;
	int srcWidth;

	String user_id;
	TextView top_text1;
	TextView top_text2;
	TextView top_text3;
	TextView top_text4;
	ImageView top_rightImg1;
	LinearLayout top_option;
	LinearLayout parent_classify;
	PullToRefreshView parentanchild_refresh_view;
	ListView listView;
	Intent intent;
	List<TextView> textViews = new ArrayList<TextView>();
	boolean isClassifyOut = false;
	ProgressDialog progressDialog;
	MainParent mainParent;
	/**
	 * Index of the last page a footer pull requested, starting at 0 for the first load.
	 */
	int page = 0;
	boolean netOk;
	private View vFooter;

	ChildAdapter childAdapter;
	/**
	 * Backing list for childAdapter; both the item click handler and onHeaderRefresh read its size
	 * and positions.
	 */
	List<ChildObj> childObj1 = new ArrayList<ChildObj>();
	/**
	 * Set from each successful response and compared with page + 1 in onFooterRefresh to decide
	 * whether another page exists.
	 */
	int rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parentandchild);
		// Read once here and passed as uid to every load on this screen.
		user_id = getIntent().getStringExtra("user_id");
		init();
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			// Both flags false selects the first load: page 0, 12 posts, shown under the progress
			// dialog.
			getChildClassify(null, user_id, 0, 12, false, false);
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}

	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		top_rightText1 = (TextView) findViewById(R.id.top_rightText1);
		listView = (ListView) findViewById(R.id.parent_listView);
		top_option = (LinearLayout) findViewById(R.id.top_option);
		parent_classify = (LinearLayout) findViewById(R.id.parent_classify);
		parentanchild_refresh_view = (PullToRefreshView) findViewById(R.id.parentanchild_refresh_view);

		top_title.setText("我的帖子");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		parent_classify.setOnClickListener(this);
		listView.setOnScrollListener(this);
		parentanchild_refresh_view.setOnFooterRefreshListener(this);
		// Hides the refresh view's first child; only the footer listener is registered here.
		parentanchild_refresh_view.getChildAt(0).setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MemberMyTieZiActivity.this,
						ChildInActivity.class);
				// The click position indexes childObj1 directly, which lines up because the
				// adapter is built over that same list.
				intent.putExtra("aboutMeId", childObj1.get(arg2).getId());
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
			}

		});

	}

	/**
	 * isAdd appends the next page and isRefresh clears and replaces the list. Both false is the
	 * initial load with the dialog. An append tells the adapter of the new rows; the other loads
	 * set a new ChildAdapter.
	 */
	public void getChildClassify(final String pid, final String uid,
			final int page, final int num, final boolean isAdd,
			final boolean isRefresh) {
		// Created on the calling thread, so handleMessage runs there. The worker sends what 1 for
		// success and 0 for failure, and both carry the parsed ChildObjs so its message can be
		// toasted.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					childObjs = (ChildObjs) msg.obj;
					AppUtil.showToast(MemberMyTieZiActivity.this,
							childObjs.getMessage());
					// 判断是否是刷新操作
					if (isAdd || isRefresh) {
						// 加载更多失败时退回页码，下次仍加载这一页
						if (isAdd) {
							// The method's page parameter shadows the field, so the qualified
							// this.page is needed to step back the field itself.
							MemberMyTieZiActivity.this.page--;
						}
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					} else {
						progressDialog.dismiss();
					}
					break;
				case 1:
					childObjs = (ChildObjs) msg.obj;
					rows = childObjs.getRows();
					// An append and the first load both add to childObj1; only a refresh clears it
					// first.
					if (isRefresh == false) {
						childObj1.addAll(childObjs.getChildObjs());
					} else {
						childObj1.clear();
						childObj1.addAll(childObjs.getChildObjs());
					}
					// The first load and a refresh set a new adapter, so only an append relies on
					// an adapter from an earlier load.
					if (isAdd) {
						childAdapter.notifyDataSetChanged();
					} else {
						childAdapter = new ChildAdapter(
								MemberMyTieZiActivity.this, childObj1);
						listView.setAdapter(childAdapter);
					}
					if (isAdd || isRefresh) {
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					} else {
						progressDialog.dismiss();
					}
					break;
				}
			}
		};
		// Only the first load shows the blocking dialog; pull loads are ended by the refresh
		// view's complete calls in the handler.
		if (!isAdd && !isRefresh) {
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
				// Every call from this screen passes a null pid. A returns value of 1 counts as
				// success and any other value as failure.
				ChildObjs childObjs = JsonUtil.getChildClassify(pid, uid, page,
						num);

				Message msg = new Message();
				if (childObjs.getReturns() == 1) {
					msg.what = 1;
					msg.obj = childObjs;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = childObjs;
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
			// Example: 10 posts with 9 visible gives 9 <= 9, so the last child is hidden; 20 posts
			// with 9 visible shows it.
			parentanchild_refresh_view.getChildAt(
					parentanchild_refresh_view.getChildCount() - 1)
					.setVisibility(View.GONE);

		} else {
			parentanchild_refresh_view.getChildAt(
					parentanchild_refresh_view.getChildCount() - 1)
					.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with rows 3 and page 0, pulls request page 1, then page 2. At page 2 the test 3
		// > 3 fails and the toast shows. The footer is completed here because no request runs to
		// complete it.
		if (rows > page + 1) {
			page++;
			getChildClassify(null, user_id, page, 12, true, false);
		} else {
			AppUtil.showToast(this, "没有更多数据了！");
			parentanchild_refresh_view.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 0 with num equal to the current post count, so 24 loaded posts return
		// as one request for 24, and isRefresh replaces the list. The page field is not reset, so
		// the next footer pull still requests page + 1.
		getChildClassify(null, user_id, 0, childObj1.size(), false, true);
	}

}
