/*
 * Shows the comments for one list entry, named by the id and type extras, in a pull-to-refresh
 * list with pages of 12. getCommList fetches a page through JsonUtil on a worker thread and posts
 * the result to a Handler. On success the Handler builds a new adapter for a refresh or appends to
 * the held items for a load-more; on failure it shows the server message. onFooterRefresh and
 * onHeaderRefresh set the page and request size, sharing page, rows and commItemObjs with the
 * Handler. The reply button opens CommActivity with the same id and type.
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
import com.midanor.parentchild.adapter.CommListAdapter;
import com.midanor.parentchild.data.CommItemObj;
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
public class CommListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener,AbsListView.OnScrollListener{
	TextView top_title,top_rightText1,top_totalNum;
	ImageView top_leftImg;
	ListView towhere_listview;
	CommListAdapter adapter;
	CommListObj commListObj;
	ProgressDialog progressDialog;
	//进来的列表的id
	String id;
	//进来的列表的类型
	String type;
	MyApplication myApplication;
	PullToRefreshView parentanchild_refresh_view;
	// 默认起始页
	int page=0;
	//是否有网络标识
	boolean netOk;
	//总条数继续刷新判断
	int rows;
	/**
	 * Accumulates all pages loaded so far; its size sets the request size on a header refresh.
	 */
	List<CommItemObj> commItemObjs=new ArrayList<CommItemObj>();
	//交给适配器显示的复制集合
	List<CommItemObj> commItemObjs2=new ArrayList<CommItemObj>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_towherecomm);
		myApplication=(MyApplication) getApplication();
		//获取跳转过来的id
		id=getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		init();
		// The network check gates only this first load; later pulls fetch without checking.
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			getCommList(id,type, 0, 12,false,true);
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// page goes back to 0 only while no list is shown, so back from the reply page the next
		// footer load goes on after the pages already held.
		if (adapter==null) {
			page=0;
		}
	}
	/**
	 * 初始化
	 */
	public void init(){
		top_title=(TextView) findViewById(R.id.top_title);
		top_leftImg=(ImageView) findViewById(R.id.top_leftImg);
		towhere_listview=(ListView) findViewById(R.id.towhere_commlist);
		top_rightText1=(TextView) findViewById(R.id.top_rightText1);
		top_totalNum=(TextView) findViewById(R.id.top_totalNum);
		parentanchild_refresh_view=(PullToRefreshView) findViewById(R.id.parentanchild_refresh_view);
		top_rightText1.setText("回复");
		top_title.setText("评论");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_rightText1.setOnClickListener(this);
		top_leftImg.setOnClickListener(this);
		towhere_listview.setOnScrollListener(this);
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
			Intent intent = new Intent(CommListActivity.this, CommActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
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
	public void getCommList(final String id,final String type,final int page,final int num,final boolean isAdd,final boolean isRefresh) {
		// The Handler binds to the thread that calls getCommList, so its messages are handled
		// there rather than on the worker thread below.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 返回值为1
					commListObj = (CommListObj) msg.obj;
					// 显示数据
					top_totalNum.setText(""+commListObj.getNum());
					rows=commListObj.getRows();
					// commItemObjs2 is emptied first and then refilled with the whole of
					// commItemObjs, so the adapter's list mirrors the accumulated items.
					commItemObjs2.clear();
					if (isRefresh) {
						commItemObjs=commListObj.getCommItemObjs();
						commItemObjs2.addAll(commItemObjs);
						adapter=new CommListAdapter(commItemObjs2, CommListActivity.this,myApplication,type);
						towhere_listview.setAdapter(adapter);
					}else if (isAdd) {
						// A load-more appends the new page to commItemObjs and reuses the existing
						// adapter, so adapter must already exist from an earlier refresh.
						commItemObjs.addAll(commListObj.getCommItemObjs());
						commItemObjs2.addAll(commItemObjs);
						adapter.notifyDataSetChanged();
					}
					// Both header and footer spinners are stopped whichever one started the load;
					// the dialog is dismissed only for a load that showed it.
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
					AppUtil.showToast(CommListActivity.this, ""+commListObj.getMessage());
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
				CommListObj commListObj = JsonUtil.toGetCommList(id, type,page,num);

				// A returns value of 1 means success and goes out as what 0; any other value goes
				// out as what 1, whose message text is shown as a toast.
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
		// When the items nearly fit on screen (total minus one no more than visible), the refresh
		// view's last child is hidden, otherwise shown; e.g. 10 items with 10 visible hides it, 20
		// with 10 shows it.
		if (totalItemCount - 1 <= visibleItemCount) {
			parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount()-1).setVisibility(View.GONE);
		}else {
			parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount()-1).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// rows is compared as a page count: with rows 3, page goes 0 to 1 and 1 to 2, then at page
		// 2 the test 3 > 3 fails and the end-of-data toast shows.
		if (rows > page+1) {
			page++;
			getCommList(id, type,page, 12,true,false);
		}else {
			AppUtil.showToast(this, "没有更多数据了！");
			parentanchild_refresh_view.onFooterRefreshComplete();
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 0, asking for as many items as are now held, so one request brings
		// back everything loaded so far. page is left as it is. At least 12 are asked for.
		getCommList(id, type,0,Math.max(commItemObjs.size(),12),false,true);
	}
	/** listview滑动相关事情 结束*/
}
