/*
 * Shows a paged list of ToWhereTypeObj entries with pull-to-refresh at both ends and two drop-down
 * filters, one for options (classifyId) and one for statuses (statusId). onResume and every filter
 * pick reset page to 0 and call getClassifyContent. That method fetches on a background thread and
 * hands the result to a Handler, which replaces or extends the shared toWhereTypeObjs list behind
 * the ToWhereAdapter. Footer pulls advance page while rows allows more, and header pulls reload
 * from page 0. The filter ids, page, rows and isPopOpen are fields shared by the button clicks,
 * the popup item clicks and the fetch callback.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ToWhereAdapter;
import com.midanor.parentchild.data.MainToWhere;
import com.midanor.parentchild.data.MainToWhereOptionObj;
import com.midanor.parentchild.data.MainToWhereStatuObj;
import com.midanor.parentchild.data.ToWhereTypeObj;
import com.midanor.parentchild.data.ToWhereTypeObjs;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/*
 * 去哪儿
 */
public class ToWhereActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AbsListView.OnScrollListener {

	ImageView top_leftImg;
	TextView top_title;
	TextView towhere_centertitle;
	RelativeLayout bottom_layout;
	RelativeLayout towhere_type;
	RelativeLayout towhere_status;
	ImageView status_icon;
	ImageView options_icon;
	ListView listView;
	TextView texttop;
	TextView text1, text2;
	PopupWindow popupWindow;
	/**
	 * Flipped on each show or dismiss done through a button or a popup item, so while it is true a
	 * tap on either filter button closes the open popup instead of opening one.
	 */
	boolean isPopOpen = false;

	TextView towhere_optionsText;
	TextView towhere_statusText;
	PullToRefreshView towhere_refresh_view;

	ToWhereAdapter toWhereAdapter;
	ToWhereTypeObjs toWhereTypeObjss;
	/**
	 * Read from the intent extra in onCreate; while it is null no popup can be built, and the
	 * filter buttons fall back to reloading the first page.
	 */
	MainToWhere mainToWhere = null;
	ProgressDialog progressDialog;

	String id = null;
	/**
	 * Both filter ids start empty, and the index-0 "all" entries in the popups set them back to
	 * empty.
	 */
	String classifyId = "";
	String statusId = "";
	/**
	 * Zero-based index of the last page loaded; only onFooterRefresh increments it, and onResume
	 * and the filter picks set it back to 0.
	 */
	int page = 0;
	/**
	 * Taken from the last successful response; onFooterRefresh compares it with page + 1, so it
	 * acts as a page count there.
	 */
	int rows = 0;

	boolean netOk;
	/**
	 * 0 after the options button opens its popup, 1 after the status button; it starts at -1,
	 * which setPopColor handles like 1.
	 */
	int falg = -1;

	/**
	 * The list handed to each new ToWhereAdapter; mode 0 appends to it and notifies, while modes 1
	 * and 2 clear it and refill it.
	 */
	List<ToWhereTypeObj> toWhereTypeObjs = new ArrayList<ToWhereTypeObj>();
	// 记录popwindow某项的点击状态
	List<TextView> optionTextViews = new ArrayList<TextView>();

	List<TextView> statusTextViews = new ArrayList<TextView>();

	int srcHeight;
	int srcWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_towhere);
		// Views and listeners must be set up before onResume, which calls getClassifyContent and
		// touches the list and refresh view.
		init();
		mainToWhere = (MainToWhere) getIntent()
				.getSerializableExtra("mainToWhere");
		if (mainToWhere != null) {
			// get(0) requires a non-empty options list whenever the extra is present.
			id = mainToWhere.getMainToWhereOptions().get(0).getId();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the activity reloads page 0 with 12 rows in first-load mode, which drops
		// any extra pages loaded before.
		page = 0;
		// The cached result is what the popup item handlers check later before fetching.
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			getClassifyContent(classifyId, statusId, 0, 12, 2);
		} else {
			AppUtil.showToast(ToWhereActivity.this, "请打开网络连接！");
		}

	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		towhere_centertitle = (TextView) findViewById(R.id.towhere_centertitle);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		towhere_type = (RelativeLayout) findViewById(R.id.towhere_type);
		towhere_status = (RelativeLayout) findViewById(R.id.towhere_status);
		listView = (ListView) findViewById(R.id.towhere_listView);
		// 选择类型的文字
		towhere_optionsText = (TextView) findViewById(R.id.towhere_optionsText);
		// 选择状态的文字
		towhere_statusText = (TextView) findViewById(R.id.towhere_statusText);
		options_icon = (ImageView) findViewById(R.id.options_icon);
		status_icon = (ImageView) findViewById(R.id.status_icon);
		towhere_refresh_view = (PullToRefreshView) findViewById(R.id.towhere_refresh_view);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		srcHeight = dm.heightPixels;
		srcWidth = dm.widthPixels;
		towhere_type.setOnClickListener(this);
		towhere_status.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		// Scroll callbacks drive onScroll, which hides or shows the refresh header and footer.
		listView.setOnScrollListener(this);
		top_title.setText("去哪儿");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		towhere_refresh_view.setOnHeaderRefreshListener(this);
		towhere_refresh_view.setOnFooterRefreshListener(this);
	}

	/**
	 * 添加状态的popupWindow
	 */
	public PopupWindow getStatus(final List<MainToWhereStatuObj> status) {
		LinearLayout top_linearadd = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_popup, null);
		LinearLayout top_linearadd2;
		Log.i("--status长度-->>>", status.size() + "");
		// Runs size + 1 times: index 0 is the "all statuses" entry and index i shows status.get(i
		// - 1). With 3 statuses it builds 4 items.
		for (int i = 0; i < status.size() + 1; i++) {
			final int position = i;
			top_linearadd2 = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.item_popupitem, null);
			final TextView textitem = (TextView) top_linearadd2
					.findViewById(R.id.textitem);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textitem
					.getLayoutParams();
			// getWidth is 0 until layout, so this depends on being called after the button is
			// measured, as it is from a click.
			layoutParams.width = towhere_status.getWidth();
			// Layout params take pixels, so each item is 50 px tall whatever the screen density.
			layoutParams.height = 50;
			if (i == 0) {
				textitem.setText("全部状态");
			} else {
				textitem.setText(status.get(i - 1).getName());
			}
			top_linearadd.addView(top_linearadd2);
			top_linearadd2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is rebuilt from new views on each open, so this color shows only
					// until dismiss.
					textitem.setTextColor(Color.parseColor("#e76049"));
					if (position == 0) {
						statusId = "";
						towhere_statusText.setText("全部状态");
						setPopColor(falg);
					} else {
						// position was captured per item, so position - 1 maps back to the same
						// entry whose name was shown.
						statusId = status.get(position - 1).getId();
						towhere_statusText.setText(status.get(position - 1)
								.getName());
						setPopColor(falg);
					}
					if (netOk) {
						page = 0;
						// The other filter's current id is kept, so both filters apply together;
						// mode 2 shows the blocking progress dialog.
						getClassifyContent(classifyId, statusId, 0, 12, 2);
					} else {
						AppUtil.showToast(ToWhereActivity.this, "请打开网络连接！");
					}
					// Dismissing here and flipping isPopOpen lets the next button tap open a popup
					// again.
					popupWindow.dismiss();
					isPopOpen = !isPopOpen;
					Log.i("--statusId-->", statusId + "");
				}

			});

			statusTextViews.add(textitem);
		}
		// Sized from the options button: with 3 statuses and a 40 px button the popup is 40 × 4 =
		// 160 px tall.
		PopupWindow mypopupWindow = new PopupWindow(top_linearadd,
				towhere_type.getWidth(), towhere_type.getHeight()
						* (status.size() + 1));
		return mypopupWindow;
	}

	/**
	 * 添加全部类型的popupwindow
	 */
	public PopupWindow getOption(final List<MainToWhereOptionObj> option) {
		LinearLayout top_linearadd = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_popup2, null);
		LinearLayout top_linearadd2;
		Log.i("--options长度-->>>", option.size() + "");
		// Same index scheme as getStatus: index 0 is "all types" and index i is option.get(i - 1).
		for (int i = 0; i < option.size() + 1; i++) {
			final int position = i;
			top_linearadd2 = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.item_popupitem, null);
			final TextView textitem = (TextView) top_linearadd2
					.findViewById(R.id.textitem);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textitem
					.getLayoutParams();
			layoutParams.width = towhere_status.getWidth();
			layoutParams.height = 50;
			if (i == 0) {
				textitem.setText("全部类型");
			} else {
				textitem.setText(option.get(i - 1).getName());
			}
			top_linearadd.addView(top_linearadd2);
			top_linearadd2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == 0) {
						// Clearing classifyId makes the next fetch unfiltered by option.
						classifyId = "";
						towhere_optionsText.setText("全部类型");
						setPopColor(falg);
					} else {
						classifyId = option.get(position - 1).getId();
						towhere_optionsText.setText(option.get(position - 1)
								.getName());
						setPopColor(falg);
					}
					if (netOk) {
						page = 0;
						getClassifyContent(classifyId, statusId, 0, 12, 2);
					} else {
						AppUtil.showToast(ToWhereActivity.this, "请打开网络连接！");
					}
					popupWindow.dismiss();
					isPopOpen = !isPopOpen;
					Log.i("--classifyId-->", classifyId + "");

				}

			});
			optionTextViews.add(textitem);
		}
		// Height is the button height times the item count, including the "all" row.
		PopupWindow mypopupWindow = new PopupWindow(top_linearadd,
				towhere_type.getWidth(), towhere_type.getHeight()
						* (option.size() + 1));
		return mypopupWindow;
	}

	/**
	 * Only 0 highlights the options side; every other value, including the initial -1, highlights
	 * the status side.
	 */
	public void setPopColor(int falg) {
		if (falg == 0) {
			towhere_optionsText.setTextColor(Color.RED);
			towhere_statusText.setTextColor(Color.BLACK);
			options_icon.setImageResource(R.drawable.screen_on);
			status_icon.setImageResource(R.drawable.screen_off);
		} else {
			towhere_optionsText.setTextColor(Color.BLACK);
			towhere_statusText.setTextColor(Color.RED);
			options_icon.setImageResource(R.drawable.screen_off);
			status_icon.setImageResource(R.drawable.screen_on);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in,
					R.anim.activityright_out);
			break;

		case R.id.towhere_type:

			// The same button toggles: a first tap opens its popup, a second tap dismisses it.
			if (!isPopOpen) {
				falg = 0;
				setPopColor(falg);

				// Without mainToWhere there are no options to list, so the tap only reloads the
				// first page and isPopOpen stays false.
				if (mainToWhere != null) {
					// A new popup and new item views are built on each open, from the lists in
					// mainToWhere.
					popupWindow = getOption(mainToWhere.getMainToWhereOptions());
					popupWindow.setAnimationStyle(R.anim.popup_out);
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(true);// 不作为永久性新窗口

					// Anchored just below the tapped button.
					popupWindow.showAsDropDown(towhere_type);
					isPopOpen = !isPopOpen;

				} else {
					getClassifyContent(classifyId, statusId, 0, 12, 2);
				}
			} else {
				popupWindow.dismiss();
				isPopOpen = !isPopOpen;
			}

			break;

		case R.id.towhere_status:

			if (!isPopOpen) {
				falg = 1;
				setPopColor(falg);

				if (mainToWhere != null) {
					// Same flow as the options case, but with the status list and anchored under
					// the status button.
					popupWindow = getStatus(mainToWhere.getMainToWhereStatus());
					popupWindow.setAnimationStyle(R.anim.popup_out);
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(true);// 不作为永久性新窗口

					popupWindow.showAsDropDown(towhere_status);
					isPopOpen = !isPopOpen;

				} else {
					getClassifyContent(classifyId, statusId, 0, 12, 2);
				}
			} else {
				popupWindow.dismiss();
				isPopOpen = !isPopOpen;
			}

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity unhandled close a showing popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 根据参数获取所有数据
	 * 
	 * @param option
	 *            类型ID
	 * @param status
	 *            状态ID
	 * @param page
	 *            当前页数
	 * @param num
	 *            每页条数
	 * @param flag
	 *            加载模式 0：加载更多；1：下拉刷新；2：第一次加载
	 */
	public void getClassifyContent(final String option, final String status,
			final int page, final int num, final int flag) {

		// Created on the calling UI thread, so handleMessage runs there and may touch views; each
		// call gets its own handler that captures that call's flag.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 0 means getReturns was not 1: the server message is shown and the spinner
				// or refresh animation ends, while the list and rows stay as they were.
				case 0:
					toWhereTypeObjss = (ToWhereTypeObjs) msg.obj;
					AppUtil.showToast(ToWhereActivity.this,
							toWhereTypeObjss.getMessage());
					if (flag == 2) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} else {
						towhere_refresh_view.onHeaderRefreshComplete();
						towhere_refresh_view.onFooterRefreshComplete();
					}
					break;

				case 1:
					toWhereTypeObjss = (ToWhereTypeObjs) msg.obj;
					// rows changes only on success, so a failed page leaves the footer limit
					// unchanged.
					rows = toWhereTypeObjss.getRows();
					// Load-more appends to the current list; the adapter object is reused and only
					// notified.
					if (flag == 0) {// 加载更多
						toWhereTypeObjs.addAll(toWhereTypeObjss
								.getToWhereTypeObjs());
						toWhereAdapter.notifyDataSetChanged();
					} else if (flag == 1) {// 下拉刷新
						// Refresh and first load discard the old entries and attach a new adapter
						// over the refilled list.
						toWhereTypeObjs.clear();
						toWhereTypeObjs.addAll(toWhereTypeObjss
								.getToWhereTypeObjs());
						toWhereAdapter = new ToWhereAdapter(
								ToWhereActivity.this, toWhereTypeObjs,
								mainToWhere);
						listView.setAdapter(toWhereAdapter);
					} else if (flag == 2) {// 首次或者开始
						toWhereTypeObjs.clear();
						toWhereTypeObjs.addAll(toWhereTypeObjss
								.getToWhereTypeObjs());
						toWhereAdapter = new ToWhereAdapter(
								ToWhereActivity.this, toWhereTypeObjs,
								mainToWhere);
						listView.setAdapter(toWhereAdapter);
					}

					// Mode 2 ends the dialog; modes 0 and 1 end both pull animations, whichever
					// one started the request.
					if (flag == 2) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} else {
						towhere_refresh_view.onHeaderRefreshComplete();
						towhere_refresh_view.onFooterRefreshComplete();
					}

					break;

				default:
					break;
				}

			}
		};

		// Only first-load mode shows the non-cancelable dialog; this local netOk hides the field,
		// and the fetch below starts whatever it returns.
		if (flag == 2) {
			boolean netOk = AppUtil.checkNetWork(this);
			if (netOk) {
				progressDialog = new ProgressDialog(ToWhereActivity.this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				AppUtil.showToast(ToWhereActivity.this, "请打开网络连接！");
			}
		}

		// The fetch runs off the main thread and posts its result to the handler.
		new Thread(new Runnable() {

			public void run() {
				ToWhereTypeObjs toWhereTypeObjs2 = JsonUtil.toGetHuoDong(option,
						status, page, num);
				Message message = new Message();
				// A getReturns of 1 takes the success path (what 1); any other value takes the
				// failure path (what 0).
				if (toWhereTypeObjs2.getReturns() == 1) {
					message.what = 1;
					message.obj = toWhereTypeObjs2;
					handler.sendMessage(message);
				} else {
					message.what = 0;
					message.obj = toWhereTypeObjs2;
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	public void onRefresh() {
		// Requests the current page with num set to the number of rows shown, in refresh mode.
		getClassifyContent(classifyId, statusId, page, toWhereTypeObjs.size(), 1);
	}

	/*
	 * 滑到底部上拉
	 */

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With rows 3 and page 1, 3 > 2 loads page 2; with page 2, 3 > 3 fails and the toast
		// shows.
		if (rows > page + 1) {
			page++;
			getClassifyContent(classifyId, statusId, page, 12, 0);
		} else {
			AppUtil.showToast(ToWhereActivity.this, "没有更多数据了！");
			// No request is made here, so the footer animation has to be ended directly instead of
			// by the handler.
			towhere_refresh_view.onFooterRefreshComplete();
		}
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// This reloads from page 0 with num set to the number of rows now shown, but at least 12,
		// so after two 12-row pages it asks for 24. page is left as is, so the next footer pull
		// continues after the last loaded page.
		getClassifyContent(classifyId, statusId, 0,
				Math.max(toWhereTypeObjs.size(), 12), 1);
	}

	/*
	 * pulltorefreshview的实时动态效果
	 * 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 如果listview中的item数量不足以显示完所有的行时，pulltorefresh中自带的头尾布局的卷轴动画，刚到达listview的顶端或者底部就消失了。
		// 所以，以下操作就是当listview的内容未超过屏幕时，不让他滚动且隐藏卷轴，超过屏幕时就恢复它默认的动作。
		if ((totalItemCount - 1) <= visibleItemCount) {
			// With 8 items and 8 visible, 7 <= 8 hides child 0 and the last child; with 20 items
			// and 8 visible, both are shown again.
			towhere_refresh_view.getChildAt(0).setVisibility(View.GONE);
			towhere_refresh_view.getChildAt(
					towhere_refresh_view.getChildCount() - 1).setVisibility(
					View.GONE);
		} else {
			towhere_refresh_view.getChildAt(0).setVisibility(View.VISIBLE);
			towhere_refresh_view.getChildAt(
					towhere_refresh_view.getChildCount() - 1).setVisibility(
					View.VISIBLE);
		}

	}

	/**
	 * Required by OnScrollListener; scroll state changes need no handling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
