/*
 * Shows a list of parent-child items for whichever top tab is selected; the tabs are built from
 * the MainChild held by the application, and pages are loaded on a background thread. onCreate
 * builds the tabs and takes the first tab's id as pid. Each onResume and each tab click resets
 * page to 0 and runs a full load behind a progress dialog. getChildClassify fetches through
 * JsonUtil on a new thread and passes the result to a Handler, which fills or extends childObj1,
 * the list that both the adapter and item clicks read. Pulling the footer fetches the next page
 * while rows allows it, and pulling the header reloads everything shown so far.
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
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ChildAdapter;
import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.MainChild;
import com.midanor.parentchild.shareui.IssueActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲子场
 */
public class ChildActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
    PullToRefreshView parentanchild_refresh_view;
    MyApplication myApplication;
    /**
     * Only the width is read, by setTopLayout, to size the tabs, so init must run before
     * setTopLayout.
     */
    int srcHeight, srcWidth;//屏幕高度、宽度
    //自定义控件
    TextView top_title;//标题
    ImageView top_rightImg1, top_leftImg;
    ListView listView;
    LinearLayout top_option;
    ProgressDialog progressDialog;
    /**
     * Holds every tab label so that a tab click can turn them all black before highlighting the
     * chosen one.
     */
    List<TextView> textViews = new ArrayList<TextView>();
    /**
     * rows is taken from each successful reply and compared with page + 1 in onFooterRefresh, so
     * it acts as a page count.
     */
    int num, rows;
    ChildAdapter childAdapter;
    MainChild mainChild = null;
    Intent intent;
    /**
     * Zero-based index of the last page requested; reset to 0 on every full load.
     */
    int page = 0;
    /**
     * Id of the selected tab; replies for any other id are not shown.
     */
    String pid;
    LinearLayout parent_shopLinear1, parent_shopLinear2, parent_shopLinear3, parent_shopLinear4, parent_shopLinear5, parent_shopLinear6,
            parent_shopLinear7;
    ChildObjs childObjs;
    /**
     * Backing list of the adapter; item positions index into it directly.
     */
    List<ChildObj> childObj1 = new ArrayList<ChildObj>();
    /**
     * Set on each onResume and read by tab clicks, so a network change after resume is not seen
     * until the next resume.
     */
    boolean netOk;
	private View vFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parentandchild);
        myApplication = (MyApplication)getApplication();
        // init must run first because setTopLayout needs top_option and srcWidth.
        init();
        mainChild = myApplication.getMainChild();
        if(mainChild != null){
            setTopLayout(mainChild);
            // If mainChild is null, no tabs are built and pid stays null for the load in onResume.
            pid = mainChild.getMainChildLists().get(0).getId();//获取顶部Top的第一个栏目的ID的传给页面
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Returning to the screen always starts again from the first page with a full replace.
        page = 0;
        netOk = AppUtil.checkNetWork(this);
        if (netOk) {
            // isUpdate makes the reply replace childObj1 and dismiss the progress dialog.
            getChildClassify(pid, 0, 12, false, false, true);//根据父类ID获取亲子的栏目分类信息
        } else {//没有网络连接,提示
            AppUtil.showToast(this, "请打开网络连接！");
        }
    }

    /* *
     * 初始化控件
     */
    public void init(){
        top_title = (TextView)findViewById(R.id.top_title);
        top_rightImg1 = (ImageView)findViewById(R.id.top_rightImg1);
        top_leftImg = (ImageView)findViewById(R.id.top_leftImg);
        listView = (ListView)findViewById(R.id.parent_listView);
        top_option = (LinearLayout)findViewById(R.id.top_option);
        parentanchild_refresh_view = (PullToRefreshView)findViewById(R.id.parentanchild_refresh_view);
        top_leftImg.setOnClickListener(this);
        top_rightImg1.setOnClickListener(this);
        listView.setOnScrollListener(this);
        parentanchild_refresh_view.setOnHeaderRefreshListener(this);
        parentanchild_refresh_view.setOnFooterRefreshListener(this);
        top_title.setText("亲子场");
        top_rightImg1.setImageResource(R.drawable.release_button);
        top_leftImg.setImageResource(R.drawable.top_backbtn);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        srcHeight = displayMetrics.heightPixels;
        srcWidth = displayMetrics.widthPixels;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                Intent intent = new Intent(ChildActivity.this, ChildInActivity.class);
                // The position is read straight from childObj1, so the list must match what the
                // adapter shows.
                intent.putExtra("childId", childObj1.get(position).getId());
                intent.putExtra("mainChild", mainChild);
                startActivity(intent);
                overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
            }
        });
    }

    /* *
     * 设置顶部的Linearlayout
     *
     * @param mainChild 顶部栏目数据
     */
    public void setTopLayout(final MainChild mainChild){
        // With an empty tab list the loop body never runs, so the width division below is never
        // reached with zero.
        for(int i = 0;i < mainChild.getMainChildLists().size();i++){
            final int flag = i;
            final LinearLayout linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.item_parenttop, null);
            final TextView name = (TextView)linearLayout.findViewById(R.id.top_item);
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)name.getLayoutParams();
            // Up to four tabs share the screen width equally, and five or more are each a quarter
            // wide, e.g. 1080 px and 3 tabs gives 360 px, and 6 tabs gives 270 px each.
            if(mainChild.getMainChildLists().size() < 5){
                params.width = srcWidth / mainChild.getMainChildLists().size();
            } else{
                params.width = srcWidth / 4;
            }
            Log.i("---mainParent---name--->", mainChild.getMainChildLists().get(i).getName());
            name.setText(mainChild.getMainChildLists().get(i).getName());
            // The first tab starts highlighted because onCreate selects its id as pid.
            if(0 == i){
                name.setTextColor(Color.parseColor("#e76049"));
            }
            top_option.addView(linearLayout);
            linearLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    // Switching tabs drops the old items at once, so the list is empty until the
                    // new reply arrives.
                    pid = mainChild.getMainChildLists().get(flag).getId();
                    page = 0;
                    childObj1.clear();
                    if (childAdapter != null) {
                        childAdapter.notifyDataSetChanged();
                    }
                    Log.i("---pid--id-->", pid + "");
                    for(TextView textView:textViews){
                        textView.setTextColor(Color.BLACK);
                    }
                    name.setTextColor(Color.parseColor("#e76049"));
                    if (netOk) {
                        getChildClassify(pid, 0, 12, false, false, true);//根据父类ID获取亲子的栏目分类信息
                    } else {//没有网络连接,提示
                        AppUtil.showToast(ChildActivity.this, "请打开网络连接！");
                    }
                    Log.i("---MainParentList--id-->", mainChild.getMainChildLists().get(flag).getId());
                }
            });
            // Added after the listener is set, but the listener only reads the list when clicked,
            // by which time every tab is in it.
            textViews.add(name);
        }
    }

    /* *
     * 得到亲子(子类)列表信息
     *
     * @param pid 顶部栏目的Id值
     */
    public void getChildClassify(final String pid, final int pages, final int pagesize, final boolean isAdd, final boolean isRefresh,
                                 final boolean isUpdate){
        // Created on the calling thread, the UI thread here, so handleMessage runs there and may
        // touch views.
        final Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 1:// 子栏目处理成功
                        // A successful reply (returns == 1 below) carries the items and the page
                        // count.
                        childObjs = (ChildObjs)msg.obj;
                        Log.i("childObjs大小--->", childObjs.getChildObjs().size() + "");
                        // Full loads build a new adapter over childObj1. The append path reuses
                        // the existing adapter, so a full load must have set it first. A late
                        // reply for a tab the user has left since changes nothing shown.
                        if (TextUtils.equals(pid, ChildActivity.this.pid)) {
                            rows = childObjs.getRows();
                            // Full loads (resume, tab click, header pull) replace the list; a
                            // footer pull appends.
                            if (isRefresh || isUpdate) {
                                childObj1.clear();
                                childObj1.addAll(childObjs.getChildObjs());
                                childAdapter = new ChildAdapter(ChildActivity.this, childObj1);
                                listView.setAdapter(childAdapter);
                            } else {
                                childObj1.addAll(childObjs.getChildObjs());
                                childAdapter.notifyDataSetChanged();
                            }
                        }
                        // Pull-driven loads end by resetting both pull indicators; a full load
                        // instead closes the dialog it opened.
                        if (isAdd || isRefresh) {
                            parentanchild_refresh_view.onHeaderRefreshComplete();
                            parentanchild_refresh_view.onFooterRefreshComplete();
                        } else {
                            if (isUpdate) {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                    // A failed reply shows the server message, then ends the pull or dialog the
                    // same way as success.
                    case 0:
                        childObjs = (ChildObjs)msg.obj;
                        AppUtil.showToast(ChildActivity.this, childObjs.getMessage());
                        if (isAdd || isRefresh) {
                            parentanchild_refresh_view.onHeaderRefreshComplete();
                            parentanchild_refresh_view.onFooterRefreshComplete();
                        } else {
                            if (isUpdate) {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        };
        // The dialog is shown only for full loads and only when the network is up; the request is
        // started either way.
        if (isUpdate) {
            boolean netOk = AppUtil.checkNetWork(ChildActivity.this);
            if (netOk) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("提示：");
                progressDialog.setMessage("正在加载数据...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                AppUtil.showToast(ChildActivity.this, "请打开网络连接！");
            }
        }
        // The network call runs off the UI thread, and its result returns only through the handler
        // message.
        new Thread(new Runnable(){

            @Override
            public void run(){
                ChildObjs childObjs = JsonUtil.getChildClassify(pid, "", pages, pagesize);//根据父类ID，获取亲子的栏目分类信息
                Message msg = new Message();
                // The returns code picks the message type: 1 goes to the success branch, and any
                // other value goes to the failure branch.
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
    public void onClick(View v){
        switch(v.getId()){
            // Leaving plays the reverse of the slide used on entry.
            case R.id.top_leftImg:
                finish();
                overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
                break;
            case R.id.top_rightImg1:
                Intent intent = new Intent(ChildActivity.this, IssueActivity.class);
                // The publish screen gets the same tab data this screen was built from.
                intent.putExtra("mainChild", mainChild);
                startActivity(intent);
                overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // Hides the last child of the refresh view when the list nearly fits on screen, e.g. 5
        // items with 5 visible gives 4 <= 5, so it is hidden; 12 items with 6 visible gives 11 >
        // 6, so it is shown.
        if (totalItemCount - 1 <= visibleItemCount) {
            parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount() - 1).setVisibility(View.GONE);
        } else {
            parentanchild_refresh_view.getChildAt(parentanchild_refresh_view.getChildCount() - 1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view){
        // More pages remain while rows exceeds the next page number, e.g. rows 3 allows page 0 to
        // 1 and page 1 to 2, then at page 2 the check 3 > 3 fails and the toast shows.
        if (rows > (page + 1)) {
            page++;
            // isAdd with neither refresh nor update appends to the existing adapter set by an
            // earlier full load.
            getChildClassify(pid, page, 12, true, false, false);
        } else {
            AppUtil.showToast(ChildActivity.this, "没有更多数据了！");
            // The footer indicator must be reset here because no request runs to reset it.
            parentanchild_refresh_view.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view){
        // Reloads page 0 with a page size equal to the number of items already shown, so
        // everything loaded so far comes back in one request. At least 12 are asked for.
        getChildClassify(pid, 0, Math.max(childObj1.size(), 12), false, true, false);
    }

}
