/*
 * Shows the mother-circle feed: a row of tabs built from the categories in the application's
 * MainMother, with a paged list of items for the selected tab below. The selected category id is
 * kept in pid. Choosing a tab, resuming the screen, pulling down and pulling up all call
 * getParentShopItem, which fetches on a new thread and passes the ChildObjs reply to a Handler on
 * the main thread. That Handler changes childObj1 and the adapter only when the reply matches the
 * current pid. Tapping an item opens ChildInActivity, and the top-right button opens
 * IssueActivity; both receive mainMother.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ChildAdapter;
import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.data.MainMother;
import com.midanor.parentchild.shareui.IssueActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;
import com.midanor.parentchild.util.PullToRefreshView.OnFooterRefreshListener;
import com.midanor.parentchild.util.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MotherActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnScrollListener {
	LinearLayout top_option, parent_shopLinear1, parent_shopLinear2,
			parent_shopLinear3, parent_shopLinear4, parent_shopLinear5,
			parent_shopLinear6, parent_shopLinear7;
	ImageView top_leftImg, top_rightImg1;
	TextView top_title;
	int srcWidth, srcHeight;
	ListView listView;
	Intent intent;
	private View vFooter;
	boolean netOk;
	List<TextView> textViews = new ArrayList<TextView>();
	ProgressDialog progressDialog;
	PullToRefreshView parentanchild_refresh_view;
	ChildObjs childObjs;
	/**
	 * Null when the application holds none; then no tabs are built and pid stays null.
	 */
	MainMother mainMother = null;
	MyApplication myApplication;
	/**
	 * Zero-based index of the last page asked for; reset to 0 on resume and on each tab switch.
	 */
	int page = 0;
	ChildAdapter childAdapter;
	/**
	 * Items shown in the list and shared with childAdapter; cleared in place on a tab switch so
	 * the old items vanish before the new reply arrives.
	 */
	List<ChildObj> childObj1 = new ArrayList<ChildObj>();
	String pid;
	int rows;
	int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parentandchild);
		myApplication = (MyApplication) getApplication();
		init();
		mainMother = myApplication.getMainMother();
		if (mainMother != null) {
			setTopLayout(mainMother);
			// The first category is the initial selection, which matches the highlight
			// setTopLayout gives to index 0.
			pid = mainMother.getMainChildLists().get(0).getId();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this serves as the first load as well as the
		// reload on every return.
		page = 0;
		netOk = AppUtil.checkNetWork(MotherActivity.this);
		if (netOk) {
			getParentShopItem(pid, 0, 12, false, false, true);
		} else {
			AppUtil.showToast(MotherActivity.this, "请打开网络连接！");
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		listView = (ListView) findViewById(R.id.parent_listView);
		top_option = (LinearLayout) findViewById(R.id.top_option);
		parentanchild_refresh_view = (PullToRefreshView) findViewById(R.id.parentanchild_refresh_view);
		top_leftImg.setOnClickListener(this);
		top_rightImg1.setOnClickListener(this);
		listView.setOnScrollListener(this);
		parentanchild_refresh_view.setOnHeaderRefreshListener(this);
		parentanchild_refresh_view.setOnFooterRefreshListener(this);
		top_title.setText("妈咪圈");
		top_rightImg1.setImageResource(R.drawable.release_button);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		srcHeight = displayMetrics.heightPixels;
		// setTopLayout divides this width among the tabs, so init must run before it, as onCreate
		// does.
		srcWidth = displayMetrics.widthPixels;

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MotherActivity.this,
						ChildInActivity.class);
				// arg2 is the clicked position, used directly as an index into childObj1.
				intent.putExtra("motherId", childObj1.get(arg2).getId());
				intent.putExtra("mainMother", mainMother);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
			}

		});
	}

	public void setTopLayout(final MainMother mainMother) {
		for (int i = 0; i < mainMother.getMainChildLists().size(); i++) {
			// Copied into a final local so each tab's listener keeps its own index.
			final int flag = i;
			LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_parenttop, null);
			final TextView name = (TextView) linearLayout
					.findViewById(R.id.top_item);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) name
					.getLayoutParams();
			// up to four tabs share the screen width, more tabs scroll
			if (mainMother.getMainChildLists().size() < 5) {
				// Example: on a 1080-pixel-wide screen, 3 tabs get 360 each, while 6 tabs get 270
				// each, 1620 in all.
				params.width = srcWidth / mainMother.getMainChildLists().size();
			} else {
				params.width = srcWidth / 4;
			}
			name.setText(mainMother.getMainChildLists().get(i).getName());
			if (i == 0) {
				name.setTextColor(Color.parseColor("#e76049"));
			}
			top_option.addView(linearLayout);
			textViews.add(name);
			linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// pid is set before the request, so replies still arriving for the old tab
					// fail the pid check in the handler.
					pid = mainMother.getMainChildLists().get(flag).getId();
					page = 0;
					childObj1.clear();
					if (childAdapter != null) {
						// Notifying right after the clear empties the visible list at once; the
						// adapter exists only after a first successful load.
						childAdapter.notifyDataSetChanged();
					}
					for (TextView textView : textViews) {
						textView.setTextColor(Color.BLACK);
					}
					name.setTextColor(Color.parseColor("#e76049"));
					// netOk is the value from the last onResume check and is not checked again
					// here.
					if (netOk) {
						getParentShopItem(pid, 0, 12, false, false, true);
					} else {
						AppUtil.showToast(MotherActivity.this, "请打开网络连接！");
					}
				}

			});
		}
	}

	// isAdd: next page, isRefresh: pull-down refresh, isUpdate: full reload with progress dialog
	public void getParentShopItem(final String pid, final int page,
			final int num, final boolean isAdd, final boolean isRefresh,
			final boolean isUpdate) {
		// Bound to the main thread, since getParentShopItem is called only from lifecycle and UI
		// callbacks.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isAdd) {
					listView.removeFooterView(vFooter);
				}
				switch (msg.what) {
				case 0:
					childObjs = (ChildObjs) msg.obj;
					AppUtil.showToast(MotherActivity.this,
							childObjs.getMessage());
					// The flags that started the load decide what ends: the pull indicators for
					// paging and refresh, the dialog for a full reload.
					if (isAdd || isRefresh) {
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					} else if (isUpdate) {
						progressDialog.dismiss();
					}
					break;
				case 1:
					childObjs = (ChildObjs) msg.obj;
					// A late reply for a tab the user has left since changes nothing shown.
					// Refresh and full reload replace the items and set a new adapter, while
					// paging appends to the shown list, so it stays where it was.
					if (TextUtils.equals(pid, MotherActivity.this.pid)) {
						// rows, read as a page count by onFooterRefresh, is only taken from
						// replies for the current tab.
						rows = childObjs.getRows();
						if (isRefresh || isUpdate) {
							childObj1.clear();
							childObj1.addAll(childObjs.getChildObjs());
							childAdapter = new ChildAdapter(MotherActivity.this,
									childObj1);
							listView.setAdapter(childAdapter);
						} else {
							childObj1.addAll(childObjs.getChildObjs());
							childAdapter.notifyDataSetChanged();
						}
					}
					if (isAdd || isRefresh) {
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					} else if (isUpdate) {
						progressDialog.dismiss();
					}
					break;
				}
			}
		};
		if (isUpdate) {
			boolean netOk = AppUtil.checkNetWork(MotherActivity.this);
			if (netOk) {
				progressDialog = new ProgressDialog(MotherActivity.this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				AppUtil.showToast(MotherActivity.this, "请打开网络连接！");
			}
		}
		// The pid and page parameters are sent, not the fields, so the request uses the caller's
		// values even if a tab switch changes the fields meanwhile.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChildObjs childObjs = JsonUtil.getChildClassify(pid, null,
						page, num);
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
		case R.id.top_rightImg1:
			Intent intent = new Intent(MotherActivity.this, IssueActivity.class);
			intent.putExtra("mainMother", mainMother);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,
					R.anim.activityleft_out);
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

		// hide header and footer while the whole list fits on screen
		if (totalItemCount - 1 <= visibleItemCount) {
			// Child 0 and the last child are hidden together. Example: 8 items with 7 visible
			// gives 8 - 1 <= 7, so both hide.
			parentanchild_refresh_view.getChildAt(0)
					.setVisibility(View.GONE);
			parentanchild_refresh_view
					.getChildAt(
							parentanchild_refresh_view.getChildCount() - 1)
					.setVisibility(View.GONE);
		} else {
			parentanchild_refresh_view.getChildAt(0)
					.setVisibility(View.VISIBLE);
			parentanchild_refresh_view
					.getChildAt(
							parentanchild_refresh_view.getChildCount() - 1)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with rows 2, page 0 moves to page 1 and loads it; on the next pull the check 2
		// > 2 fails and no request is made.
		if (rows > (page + 1)) {
			page++;
			getParentShopItem(pid, page, 12, true, false, false);
		} else {
			AppUtil.showToast(MotherActivity.this, "没有更多数据了！");
			// The footer indicator is ended here because no reply will arrive to end it.
			parentanchild_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 0 with num set to the current count, for example 24 after two pages, so the
		// list keeps its length. At least 12 are asked for.
		getParentShopItem(pid, 0, Math.max(childObj1.size(), 12), false, true, false);
	}

}
