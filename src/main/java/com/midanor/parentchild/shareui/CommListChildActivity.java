/*
 * Shows the replies under one comment, named by the id extra, in a pull-to-refresh list with pages
 * of 12, using the fixed type forumFeedback for its adapter. getCommList fetches a page through
 * JsonUtil on a worker thread and hands the result to a Handler. The Handler builds a fresh
 * adapter on refresh, appends on load-more, and shows the server message on failure. Loading
 * starts in onResume rather than onCreate, so the list reloads from page 0 each time the page
 * comes back into view, such as after sending a reply. The reply button opens CommActivity with
 * only the id.
 */
package com.midanor.parentchild.shareui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.CommListChildAdapter;
import com.midanor.parentchild.data.CommChildItemObj;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页面
 * 
 */
public class CommListChildActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AbsListView.OnScrollListener{
	private View vFooter;
	TextView top_title,top_rightText1,top_totalNum;
	ImageView top_leftImg;
	ListView child_commlist;
	CommListChildAdapter adapter;
	CommListObj commListObj;
	ProgressDialog progressDialog;
	//进来的列表的id
	String id=null;
	//列表的类型
	String type="forumFeedback";
	MyApplication myApplication;
	PullToRefreshView parentanchild_refresh_view;
	// 默认起始页
	int page=0;
	int num=12;
	//是否有网络标识
	boolean netOk;
	//总条数继续刷新判断
	int rows;
	/**
	 * Accumulates the pages loaded since the last refresh; its size sets the request size on a
	 * header refresh.
	 */
	List<CommChildItemObj> commItemObjs=new ArrayList<CommChildItemObj>();
	//复制集合
	List<CommChildItemObj> commItemObjs2=new ArrayList<CommChildItemObj>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_towherecomm);
		myApplication=(MyApplication) getApplication();
		//获取跳转过来的id
		id=getIntent().getStringExtra("id");
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page pairs with the refresh below, which replaces all held items, so footer
		// loads count again from the first page.
		page=0;
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			getCommList(id,0, 12,false,true);
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	/**
	 * 初始化
	 */
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		child_commlist=(ListView) findViewById(R.id.towhere_commlist);
		top_rightText1=(TextView) findViewById(R.id.top_rightText1);
		top_totalNum=(TextView) findViewById(R.id.top_totalNum);
		parentanchild_refresh_view=(PullToRefreshView) findViewById(R.id.parentanchild_refresh_view);
		top_rightText1.setText("回复");
		top_title.setText("评论");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_rightText1.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		child_commlist.setOnScrollListener(this);
		parentanchild_refresh_view.setOnHeaderRefreshListener(this);
		parentanchild_refresh_view.setOnFooterRefreshListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			break;
		case R.id.top_rightText1:
			Intent intent = new Intent(CommListChildActivity.this, CommActivity.class);
			// No type or pinlun_id extra is put, so CommActivity sees a null type and takes its
			// comment-reply branch.
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 评论列表
	 * @param page
	 * @param num
	 */
	public void getCommList(final String id,final int page,final int num,final boolean isAdd,final boolean isRefresh) {
		// The Handler binds to the thread that calls getCommList, so its view updates run there
		// and not on the worker thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 返回值为1
					commListObj = (CommListObj) msg.obj;
					// 显示数据
					top_totalNum.setText(""+commListObj.getNum());
					rows=commListObj.getRows();
					commItemObjs2.clear();
					if (isRefresh) {
						commItemObjs=commListObj.getCommChildItemObjs();
						commItemObjs2.addAll(commItemObjs);
						// The adapter holds commItemObjs2, which later loads refill in place, so
						// notifyDataSetChanged on a load-more shows the new rows.
						adapter=new CommListChildAdapter(commItemObjs2,CommListChildActivity.this,myApplication,id,type,null,0);
						child_commlist.setAdapter(adapter);
					}else if (isAdd) {
						// A load-more reuses the adapter built by an earlier refresh and adds the
						// new page to commItemObjs.
						commItemObjs.addAll(commListObj.getCommChildItemObjs());
						commItemObjs2.addAll(commItemObjs);
						adapter.notifyDataSetChanged();
					}
					// Both spinners are stopped whatever started the load; the dialog branch
					// applies only when both flags are false.
					if (isAdd || isRefresh) {
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					}else {
						progressDialog.dismiss();
					}
					break;
				case 1:
					// 返回值不为1
					commListObj = (CommListObj) msg.obj;
					AppUtil.showToast(CommListChildActivity.this, ""+commListObj.getMessage());
					if (isAdd || isRefresh) {
						parentanchild_refresh_view.onHeaderRefreshComplete();
						parentanchild_refresh_view.onFooterRefreshComplete();
					}else {
						progressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		if (isAdd || isRefresh) {
			
		}else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				CommListObj commListObj = JsonUtil.toGetCommListChild(id, page,num);

				// A returns value of 1 is success (what 0); anything else is what 1 and its
				// message is shown.
				if (commListObj.getReturns() == 1) {
					msg.what = 0;
					msg.obj = commListObj;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = commListObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	/** listview滑动相关事情  开始*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The refresh view's last child is hidden when all but at most one item fit on screen: 12
		// items with 11 visible hides it, 12 with 8 shows it.
		if (totalItemCount - 1 <= visibleItemCount) {
			parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount()-1).setVisibility(View.GONE);
		}else {
			parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount()-1).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// rows acts as a page count: with rows 2 only one load-more runs (page 0 to 1), after
		// which 2 > 2 fails and the toast shows.
		if (rows > page+1) {
			page++;
			getCommList(id,page, 12,true,false);
		}else {
			AppUtil.showToast(this, "没有更多数据了！");
			parentanchild_refresh_view.onFooterRefreshComplete();
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refetches from page 0 with a size equal to the items now held, so a single request
		// replaces everything shown. At least 12 are asked for.
		getCommList(id, 0,Math.max(commItemObjs.size(),12),false,true);
	}
	/** listview滑动相关事情 结束*/
}
