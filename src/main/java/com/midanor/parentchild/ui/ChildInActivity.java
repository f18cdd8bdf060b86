/*
 * Shows one forum post from the parent-child section or the mother section, with its paged comment
 * list, and lets the user like it, follow the poster, favorite it, share it, reply or start a new
 * post. onCreate reads the post id and section from the Intent, init wires the views, and
 * getChildInfo loads the post into a header view. onResume then loads the comment list, adding
 * that header on the first load only. Every network call runs on a new Thread and hands its result
 * to a Handler created on the UI thread, which applies it to the views. The fields page,
 * commListObj, myzan and progressDialog are shared by the loaders and onClick.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.CommListChildAdapter;
import com.midanor.parentchild.adapter.ParentShopAdapter;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.ChildInObj;
import com.midanor.parentchild.data.CommChildItemObj;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.data.MainChild;
import com.midanor.parentchild.data.MainMother;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.IssueActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildInActivity extends Activity implements View.OnClickListener{
	/**
	 * Loads the poster's avatar asynchronously; the listener sets the bitmap only when one
	 * arrives.
	 */
	private ImageDownLoader mImageDownLoader;
	View top_view;//头部id
	MyApplication myApplication;//全局变量
	ParentShopAdapter parentShopAdapter;//适配器
	Base base;
	ChildInObj childInObj;
	Intent intent;
	LinearLayout parent_inshopLinear1,parent_inshopLinear2,
	parent_inshopLinear3,parent_inshopLinear4,parent_inshopLinear5,child_huifu1,child_huifu2,child_huifu3;
	RelativeLayout childin_replayUserRelative1,childin_replayUserRelative2,childin_replayUserRelative3;
	ImageView top_rightImg2,child_huifuimg1,child_huifuimg2,child_huifuimg3;
	TextView childin_dianzan,childin_fabu,childin_huifu,child_noPinglun;
	String tid=null;
	/**
	 * Chosen in onCreate before init runs, so init's title and the extra passed to IssueActivity
	 * both follow it; the aboutMeId path leaves it at 0.
	 */
	int flag=0;//0:请求亲子场,1:妈咪帮
	/**
	 * Set from the server in getChildInfo and to 1 after a successful like; onResume and onClick
	 * read it, and a value above 0 stops a second like request.
	 */
	int myzan=-1; //是否已经点赞大于0:点赞,小于0:没点赞
	int myshoucang=-1;//是否已经收藏
	ProgressDialog progressDialog;
	/**
	 * Zero-based page index sent to the server; the label shows page+1.
	 */
	int page=0;
	/**
	 * Page size passed with every comment-list request.
	 */
	int num=12;
	WebView photo;
	//listView表头中的控件
	ImageView user_photo,top_leftImg,top_rightImg1,image_back,image_forward;
	TextView childinfo_attention,user_name,current_page,total_page,top_title;
	TextView name,time,zan_num,pinglun_num,click_num;
	/**
	 * Holds the rows from the latest response, while commItemObjs2 is the list the adapter
	 * actually displays.
	 */
	List<CommChildItemObj> commItemObjs=new ArrayList<CommChildItemObj>();
	List<CommChildItemObj> commItemObjs2=new ArrayList<CommChildItemObj>();
	String id;
	CommListChildAdapter adapter;
	ListView childin_listView;
	ImageButton childin_refresh;
	CommListObj commListObj;
	MainChild mainChild;//亲子场,点击发布传过来的数据
	MainMother mainMother;//妈咪帮,点击发布传过来的数据
	String uid;
	/**
	 * True until the first onResume, so the list header is added exactly once.
	 */
	boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childin);
		myApplication=(MyApplication)getApplication();
		mImageDownLoader=new ImageDownLoader(this);
		// Extras are checked in order: aboutMeId, then childId, and otherwise motherId is used.
		if(getIntent().getStringExtra("aboutMeId")!=null){
			//从aboutMe跳过来的
			id=getIntent().getStringExtra("aboutMeId");
		}else {
			if (getIntent().getStringExtra("childId") != null) {
				flag=0;
				id=getIntent().getStringExtra("childId");
				mainChild=(MainChild)getIntent().getSerializableExtra("mainChild");
			}else {
				flag=1;
				id=getIntent().getStringExtra("motherId");
				mainMother=(MainMother)getIntent().getSerializableExtra("mainMother");
			}
		}
		//获取控件的id
		init();
		// The token is null when nobody is logged in, and the post is then requested without it.
		boolean netOk = AppUtil.checkNetWork(ChildInActivity.this);
		if (netOk) {
			if(myApplication.getLoginObj()==null){
				getChildInfo(id,null);
			}else {
				getChildInfo(id, myApplication.getLoginObj().getToken());
			}
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, such as coming back from IssueActivity or
		// CommActivity, so the action buttons are repainted from current state.
		childin_fabu.setBackgroundColor(Color.parseColor("#fdefec"));
		childin_huifu.setBackgroundColor(Color.parseColor("#fdefec"));
		if(myzan>0){
			childin_dianzan.setBackgroundColor(Color.parseColor("#cccccc"));
			childin_dianzan.setTextColor(Color.WHITE);
		}else {
			childin_dianzan.setBackgroundColor(Color.parseColor("#fdefec"));
		}
		// The first resume passes isFirst so the handler adds the header before the adapter is
		// set, which older ListView versions require. Later resumes reload the current page as a
		// refresh, picking up replies made elsewhere.
		if(isFirst){
			getCommList(this.id, page,num,false,false,true);
			isFirst=isFirst?false:true;
		}else {
			getCommList(this.id, page,num,false,true,false);
		}
		Log.i("--亲子详情id-->",this.id+"");;
	}
	public void init() {
		// Inflated without a parent because it becomes the ListView header; its child views are
		// therefore looked up on top_view, not on the activity.
		top_view=LayoutInflater.from(this).inflate(R.layout.item_childtop, null);
		childin_listView=(ListView)findViewById(R.id.childin_listView);
		top_title=(TextView)findViewById(R.id.top_title);
		top_rightImg1=(ImageView)findViewById(R.id.top_rightImg1);
		top_rightImg2=(ImageView)findViewById(R.id.top_rightImg2);
		top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
		image_back=(ImageView)findViewById(R.id.image_back);
		image_forward=(ImageView)findViewById(R.id.image_forward);
		childin_refresh=(ImageButton)findViewById(R.id.childin_refresh);
		current_page=(TextView)findViewById(R.id.current_page);
		total_page=(TextView)findViewById(R.id.total_page);
		user_photo=(ImageView)top_view.findViewById(R.id.user_photo);
		user_name=(TextView)top_view.findViewById(R.id.user_name);
		name=(TextView)top_view.findViewById(R.id.name);
		time=(TextView)top_view.findViewById(R.id.time);
		zan_num=(TextView)top_view.findViewById(R.id.zan_num);
		pinglun_num=(TextView)top_view.findViewById(R.id.pinglun_num);
		click_num=(TextView)top_view.findViewById(R.id.click_num);
		childin_dianzan=(TextView)top_view.findViewById(R.id.childin_dianzan);
		childin_fabu=(TextView)top_view.findViewById(R.id.childin_fabu);
		childin_huifu=(TextView)top_view.findViewById(R.id.childin_huifu);
		child_noPinglun=(TextView)top_view.findViewById(R.id.child_noPinglun);
		childinfo_attention=(TextView)top_view.findViewById(R.id.childinfo_attention);
		photo=(WebView)top_view.findViewById(R.id.photo);
		if(flag==0){
			top_title.setText("亲子场");
		}else{
			top_title.setText("妈咪帮");
		}
		top_rightImg1.setImageResource(R.drawable.share_btn);
		top_rightImg2.setImageResource(R.drawable.favorite_btn);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		top_rightImg1.setOnClickListener(this);
		top_rightImg2.setOnClickListener(this);
		childinfo_attention.setOnClickListener(this);
		childin_dianzan.setOnClickListener(this);
		childin_fabu.setOnClickListener(this);
		childin_huifu.setOnClickListener(this);
		image_back.setOnClickListener(this);
		image_forward.setOnClickListener(this);
		childin_refresh.setOnClickListener(this);
		// Reflows the post HTML into one column so it fits the screen width.
		photo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//折叠显示
	}
	public void getChildInfo(final String id,final String token){
		// Built on the UI thread, so handleMessage can touch views; the worker sends what=1 on
		// success and what=0 with the server message otherwise.
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					childInObj=(ChildInObj)msg.obj;
					AppUtil.showToast(ChildInActivity.this, childInObj.getMessage());
					break;
				case 1:
					childInObj=(ChildInObj)msg.obj;
					name.setText(childInObj.getName());//宝宝姓名
					user_name.setText(childInObj.getUser_name());//妈妈的昵称
					time.setText(childInObj.getTime());//时间
					zan_num.setText(childInObj.getZan());//赞的人数
					pinglun_num.setText(childInObj.getPinglun());//评论的人数
					click_num.setText(childInObj.getClick());//点击的次数
					uid=childInObj.getUid();
					//用户头像
					if(!childInObj.getUser_poto().isEmpty() && 
							!"null".equals(childInObj.getUser_poto())){
						mImageDownLoader.downloadImage(user_photo,childInObj.getUser_poto(), new ImageDownLoader.onImageLoaderListener(){
							@Override
							public void onImageLoader(Bitmap bitmap, String url,
									ImageView imageView) {
								if(bitmap!=null){
									imageView.setImageBitmap(bitmap);
								}
							}
						});
					}
					//在获取childInObj的同时也把是否点赞，是否收藏的标志获取过来
					myzan=childInObj.getMyzan();
					myshoucang=childInObj.getMyshoucang();
					//点赞
					if(myzan>0){	
						childin_dianzan.setBackgroundColor(Color.parseColor("#cccccc"));
						childin_dianzan.setTextColor(Color.WHITE);
					}
					//收藏
					if(myshoucang>0){
						top_rightImg2.setImageResource(R.drawable.collection_button);
					}
					// Wraps the text in a div and appends each photo as an img tag, so two photos
					// a and b give "<div>text</div><br><img src='a'/><br/><br><img
					// src='b'/><br/>".
					String html="<div>"+childInObj.getContent()+"</div>";
					for(int i=0;i<childInObj.getPhoto().size();i++){
						html=html+"<br>"+"<img src='"+childInObj.getPhoto().get(i)+"'/><br/>";
					}
					photo.loadDataWithBaseURL("", html, "text/html", "UTF-8","");//显示数据
					// Closes the dialog opened below in this same call, once the content is in
					// place.
					progressDialog.dismiss();
					
					//是否已经收藏
					myshoucang=childInObj.getMyshoucang();
					if(myshoucang>0){
						top_rightImg2.setImageResource(R.drawable.collection_button);
					}
					break;
				}
			};
		};
		// The dialog is shown only when the network check passes, while the request thread below
		// is started either way.
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking fetch off the main thread; returns==1 marks success.
				ChildInObj childInObj=JsonUtil.getChildIn(id, token);
				Message msg=new Message();
				if(childInObj.getReturns()==1){
					msg.what=1;
					msg.obj=childInObj;
					handler.sendMessage(msg);
				}else {
					msg.what=0;
					msg.obj=childInObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * Exactly one mode flag is set by each caller: isFirst adds the header and replaces the data,
	 * isRefresh stops the spin animation, replaces the data and scrolls to the first comment, and
	 * isAdd appends. The page parameter shadows the field and is used for the labels.
	 */
	public void getCommList(final String id,final int page,final int num,final boolean isAdd,final boolean isRefresh,final boolean isFirst){
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				// Runs before the result is checked, so the spin stops and the header is added
				// even when the request fails.
				if(isRefresh){					
					childin_refresh.clearAnimation();	
				}else if(isFirst){
					childin_listView.addHeaderView(top_view, null, false);
				}
				switch (msg.what) {
				case 0:
					commListObj=(CommListObj) msg.obj;
					// Replacing the data builds a new adapter over commItemObjs2 rather than
					// notifying the old one.
					if(isRefresh||isFirst){
						commItemObjs2.clear();
						commItemObjs=commListObj.getCommChildItemObjs();
						commItemObjs2.addAll(commItemObjs);
						adapter=new CommListChildAdapter(commItemObjs2,ChildInActivity.this,myApplication,id,"forumFeedback",childInObj,0);
						childin_listView.setAdapter(adapter);
					}else if(isAdd){
						commItemObjs.addAll(commListObj.getCommChildItemObjs());
						commItemObjs2.addAll(commItemObjs);
						adapter.notifyDataSetChanged();
					}
					// getRows is used as the total page count. With rows=3 and page=1 the labels
					// read "2" and "3" and both arrows are on; at page=2 forward turns off; rows=0
					// shows "0/0" with both arrows off.
					if(commListObj.getRows()==0){
						current_page.setText("0");
						total_page.setText("0");
						image_back.setBackgroundResource(R.drawable.pageup_off);
						image_forward.setBackgroundResource(R.drawable.pagedown_off);
					}else {
						current_page.setText((page+1)+"");
						total_page.setText(commListObj.getRows()+"");
						if(commListObj.getRows()>page+1){
							image_forward.setBackgroundResource(R.drawable.pagedown_on);
						}else {
							image_forward.setBackgroundResource(R.drawable.pagedown_off);
						}
						if(page==0){
							image_back.setBackgroundResource(R.drawable.pageup_off);
						}else {
							image_back.setBackgroundResource(R.drawable.pageup_on);
						}
				}
					if(isRefresh){
						// Position 0 is the header, so 1 is the first comment.
						childin_listView.setSelection(1);
					}
					// Shows the no-comments note when the current page came back empty.
					if(commListObj.getCommChildItemObjs().size()==0){
						child_noPinglun.setVisibility(View.VISIBLE);
					}else {
						child_noPinglun.setVisibility(View.GONE);
					}
					
					// progressDialog is a shared field, so this dismisses whichever dialog was
					// created last, such as the one from getChildInfo. Opened offline, the screen
					// has made none.
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					break;
				case 1:
					commListObj=(CommListObj) msg.obj;
					AppUtil.showToast(ChildInActivity.this, commListObj.getMessage()+"");
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					break;
				}
			};
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				CommListObj commListObj=JsonUtil.toGetCommListChild(id,page,num);
				// In this handler what=0 means success and what=1 failure, the reverse of the
				// other loaders in this class.
				if(commListObj.getReturns()==1){
					msg.what=0;
					msg.obj=commListObj;
					handler.sendMessage(msg);
				}else{
					msg.what=1;
					msg.obj=commListObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	//点赞
	public void toDianZan(final Context context,final String pid,final String token){
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 0:
						Base result=(Base)msg.obj;
						AppUtil.showToast(context, result.getMessage());
						progressDialog.dismiss();
						break;
					case 1:
						myzan=1;
						childin_dianzan.setBackgroundColor(Color.parseColor("#cccccc"));
						childin_dianzan.setTextColor(Color.WHITE);
						AppUtil.showToast(context, "点赞成功！");
						progressDialog.dismiss();
						break;
				}
			};
		};
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				Base base=JsonUtil.toDianZan(pid,token,"forum");
				Message msg=new Message();
				if(base.getReturns()==1){
					msg.what=1;
					msg.obj=base;
					handler.sendMessage(msg);
				}else{
					msg.what=0;
					msg.obj=base;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	//关注
	public void toGetGuanZhu(final String uid,final String token,final String type){
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 0:
						Base result=(Base)msg.obj;
						AppUtil.showToast(ChildInActivity.this, result.getMessage()+"");
						progressDialog.dismiss();
						break;
					case 1:
						AppUtil.showToast(ChildInActivity.this, "关注成功");
						// Only the label and background change; no follow state is kept in a
						// field.
						childinfo_attention.setText("已关注");//btn上的文字
						childinfo_attention.setBackgroundResource(R.drawable.mother_infoattention2);//背景图片
						progressDialog.dismiss();
						break;
				}
			};
		};
		boolean netOk=AppUtil.checkNetWork(this);
		if(netOk){
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
		new Thread(new Runnable() {
			public void run() {
				Base base=JsonUtil.toGetGuanZhu(uid,token,type);
				Log.i("base--->",base.toString());
				Message msg=new Message();
				if(base.getReturns()==1){
					msg.what=1;
					msg.obj=base;
					handler.sendMessage(msg);
				}else{
					msg.what=0;
					msg.obj=base;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id; every view that reaches here was given this listener in init.
		switch (v.getId()) {
		case R.id.childin_refresh:
			childin_refresh.startAnimation(AnimationUtils.loadAnimation(this, R.anim.childin_refreshrotate));
			// Refresh always restarts from the first page, and the handler stops the animation
			// started here.
			page=0;
			getCommList(this.id, 0,num,false,true,false);
			break;
		case R.id.image_back:
			// Going back is possible only from page 1 or later; the arrow is updated at once here
			// and again by the handler when the page arrives.
			if(page!=0){
				page--;
				getCommList(this.id,page, num,false,true,false);
			}
			if(page==0){
				image_back.setBackgroundResource(R.drawable.pageup_off);
			}else {
				image_back.setBackgroundResource(R.drawable.pageup_on);
			}
			break;
		case R.id.image_forward:
			// Reads the last loaded page; before the first list load ends a tap does nothing. page
			// never goes past getRows()-1.
			if(commListObj!=null&&commListObj.getRows()>page+1){
				page++;
				getCommList(this.id,page,num,false,true,false);
			} 
			if(commListObj!=null&&commListObj.getRows()>page+1){
				image_forward.setBackgroundResource(R.drawable.pagedown_on);
			}else {
				image_forward.setBackgroundResource(R.drawable.pagedown_off);
			}
			break;
		case R.id.childinfo_attention://关注
			// Follow, like and favorite each send a logged-out user to UserLoginActivity instead
			// of making a request.
			if(myApplication.getLoginObj()==null){
				intent=new Intent(this,UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else {
				toGetGuanZhu(uid, myApplication.getLoginObj().getToken(), "add");	//关注		
			}
			break;
		case R.id.childin_dianzan://点赞
			if(myApplication.getLoginObj()==null){
				intent=new Intent(this,UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else if(myzan<=0){
				toDianZan(this,this.id,myApplication.getLoginObj().getToken());
			}
			break;
		case R.id.childin_fabu:
			intent=new Intent(this,IssueActivity.class);
			// The section chosen in onCreate decides which object IssueActivity receives; on the
			// aboutMeId path both are null.
			if(flag==0){
				intent.putExtra("mainChild",mainChild);
			}else{
				intent.putExtra("mainMother",mainMother);
			}
			
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;
		case R.id.childin_huifu://回复
			intent=new Intent(this,CommActivity.class);
			// CommActivity gets the post id to reply to; onResume reloads the comments afterwards.
			intent.putExtra("id",id);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			break;

		case R.id.top_leftImg://返回
			finish();
			// Uses the reverse of the slide animation used when opening other screens.
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		case R.id.top_rightImg1:
			//分享
			AppUtil.shareMsg(this, null, null);
			break;
		case R.id.top_rightImg2://收藏
			if(myApplication.getLoginObj()==null){
				intent=new Intent(this,UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else {
				// Favoriting is handed to ShareService with type "forum" and the button image so
				// it can update the icon itself.
				ShareService shareService=new ShareService();
				Log.i("user_id", myApplication.getLoginObj().getId());
				shareService.toSouCang(this, myApplication.getLoginObj().getToken(), "forum",id,"add",top_rightImg2);
			}
			break;
		default:
			break;
		}
	}
}
