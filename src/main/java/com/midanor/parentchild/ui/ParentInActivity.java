/*
 * Shows one parenting article in a WebView with its author, counts, cover photo and up to three
 * newest comments, and lets the user go back, share, favorite, like, write a comment, open the
 * full comment list or report a commenter. Loading starts in onResume: getParentInfo fetches the
 * article on a worker thread and posts the result to a main-thread Handler, which fills the views,
 * loads the HTML and only then calls getCommList. The fields myzan, myshoucang and commListObj
 * hold state from the last load, and onClick reads them to decide whether to like again and whom
 * to report.
 */
package com.midanor.parentchild.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.ParentShopAdapter;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.CommListActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageAsyncTask;
import com.midanor.parentchild.util.ImageAsyncTaskWhere;
import com.midanor.parentchild.util.JsonUtil;

/**
 * 育儿详情内容页
 */
public class ParentInActivity extends Activity implements View.OnClickListener {
	//页面加载完成后给所有embed标签注册点击监听，点击时跳转到 images: 开头的地址，并给embed加上播放图标样式
	private static final String embedScript =
			"<script>window.onload=function(){"+
					"var embed=document.getElementsByTagName('embed');"+
					"for(i=0;i<embed.length;i++){var obj=embed[i];"+
					"obj.addEventListener('click',function(){location='images:'+this.src})}}"+
					"</script>"+
					"<style>embed{background:#999 url(file:///android_asset/play.png) no-repeat 0 center; "+
							"background-size:100% auto; height:200px; }</style>";

	ImageView top_leftImg, top_rightImg1,top_rightImg2,//头部单独出来的两个ImageView
			photo, parent_huifuimg1, parent_huifuimg2,parent_huifuimg3;
	TextView top_title, name,browse_num, time, zan_num, parent_huifu, pinglun_num,
			parent_dianzan,parent_noPinglun,parentin_jubao1,parentin_jubao2,parentin_jubao3,
			parent_huifuname1,parent_huifuname2,parent_huifuname3,
			parent_huifutime1,parent_huifutime2,parent_huifutime3,
			parent_huifucontent1,parent_huifucontent2,parent_huifucontent3,
			parentinshop_name,parentinshop_time;
	RelativeLayout parent_commtop;

	/**
	 * Reused for each screen opened from onClick; each navigation overwrites it.
	 */
	Intent intent;
	WebView content;
	/**
	 * Holds only the most recently started avatar download; each comment row with a photo replaces
	 * the reference.
	 */
	ImageAsyncTask asyncTask1;
	/**
	 * progressDialog is replaced with a new dialog by both getParentInfo and toDianZan, so each
	 * handler dismisses whichever dialog was created last.
	 */
	ProgressDialog progressDialog, progressDialog2;
	/**
	 * Article id sent with every server call on this screen and passed as the "id" extra to the
	 * comment screens.
	 */
	String parentId;
	ParentContentObj parentContentObj;
	/**
	 * Set by getCommList's handler on success or failure; the report cases in onClick index into
	 * its item list by comment row.
	 */
	CommListObj commListObj;

	LinearLayout parent_huifu1,parent_huifu2,parent_huifu3;
	LinearLayout parent_inshopLinear1,parent_inshopLinear2,parent_inshopLinear3,parent_inshopLinear4,parent_inshopLinear5;

	ParentShopAdapter parentShopAdapter;

	MyApplication myApplication;
	Handler handler = new Handler(),mHandler = new Handler();
	/**
	 * Both stay -1 until an article load succeeds; a value above 0 means the logged-in user has
	 * already liked or favorited the article.
	 */
	int myzan = -1,myshoucang = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_parentinnews1);

		myApplication = (MyApplication) this.getApplication();
		// The article id comes from the "parentId" extra when present, otherwise from "aboutMeId",
		// so the screen can be opened from either route.
		if (this.getIntent().getStringExtra("parentId") != null) {
			parentId = this.getIntent().getStringExtra("parentId");
		}else{
			parentId = this.getIntent().getStringExtra("aboutMeId");
		}
		// Views must be bound here before onResume runs, because onResume touches parent_dianzan
		// and parent_huifu directly.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both buttons get the default background on every resume; a successful reload then greys
		// the like button again if the server reports the user already liked it.
		parent_dianzan.setBackgroundColor(Color.parseColor("#fdefec"));
		parent_huifu.setBackgroundColor(Color.parseColor("#fdefec"));
		boolean netOk = AppUtil.checkNetWork(ParentInActivity.this);
		if(netOk){
			// With no login a null token is sent, so the request is made without user-specific
			// state.
			if (myApplication.getLoginObj() == null) {
				getParentInfo(parentId, null);
			}else{
				getParentInfo(parentId, myApplication.getLoginObj().getToken());
			}
		}
		else{
			AppUtil.showToast(ParentInActivity.this, "请打开网络连接！");
		}
	}

	public void init(){
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		top_rightImg2 = (ImageView) findViewById(R.id.top_rightImg2);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		name = (TextView) findViewById(R.id.parentinshop_name);
		time = (TextView) findViewById(R.id.parentinshop_time);
		zan_num = (TextView) findViewById(R.id.zan_num);
		content = (WebView) findViewById(R.id.parentinshop_content);
		photo = (ImageView) findViewById(R.id.parentinshop_photo);
		parent_commtop = (RelativeLayout) findViewById(R.id.parent_commtop);
		parent_huifu = (TextView) findViewById(R.id.parent_huifu);
		pinglun_num = (TextView) findViewById(R.id.pinglun_num);
		browse_num = (TextView) findViewById(R.id.browse_num);
		parent_dianzan = (TextView) findViewById(R.id.parent_dianzan);
		parent_noPinglun = (TextView) findViewById(R.id.parent_noPinglun);
		parentin_jubao1 = (TextView) findViewById(R.id.parentin_jubao1);
		parentin_jubao2 = (TextView) findViewById(R.id.parentin_jubao2);
		parentin_jubao3 = (TextView) findViewById(R.id.parentin_jubao3);//评论中的举报

		parent_huifu1 = (LinearLayout) findViewById(R.id.parent_huifu1);
		parent_huifu2 = (LinearLayout) findViewById(R.id.parent_huifu2);
		parent_huifu3 = (LinearLayout) findViewById(R.id.parent_huifu3);//整个评论的布局，一到三
		parent_huifuname1 = (TextView) findViewById(R.id.parent_huifuname1);
		parent_huifuname2 = (TextView) findViewById(R.id.parent_huifuname2);
		parent_huifuname3 = (TextView) findViewById(R.id.parent_huifuname3);//评论人名字，一到三
		parent_huifuimg1 = (ImageView) findViewById(R.id.parent_huifuimg1);
		parent_huifuimg2 = (ImageView) findViewById(R.id.parent_huifuimg2);
		parent_huifuimg3 = (ImageView) findViewById(R.id.parent_huifuimg3);//评论人头像图片，一到三
		parent_huifutime1 = (TextView) findViewById(R.id.parent_huifutime1);
		parent_huifutime2 = (TextView) findViewById(R.id.parent_huifutime2);
		parent_huifutime3 = (TextView) findViewById(R.id.parent_huifutime3);//评论时间，一到三
		parent_huifucontent1 = (TextView) findViewById(R.id.parent_huifucontent1);
		parent_huifucontent2 = (TextView) findViewById(R.id.parent_huifucontent2);
		parent_huifucontent3 = (TextView) findViewById(R.id.parent_huifucontent3);//评论内容，一到三


		top_title.setText("潮妈潮爸");
		top_rightImg1.setImageResource(R.drawable.share_btn);
		top_rightImg2.setImageResource(R.drawable.favorite_btn);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		parent_commtop.setOnClickListener(this);
		parent_dianzan.setOnClickListener(this);
		top_rightImg2.setOnClickListener(this);
		parent_huifu.setOnClickListener(this);
		parentin_jubao1.setOnClickListener(this);//举报，一到三
		parentin_jubao2.setOnClickListener(this);
		parentin_jubao3.setOnClickListener(this);

		top_rightImg1.setOnClickListener(this);

		// SINGLE_COLUMN makes the WebView lay the article HTML out to the screen width.
		content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * 播放视频
	 * @param url
	 */
	public void openImage(String url) {
		System.out.println("strstr----- "+url);
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		// The URL is handed to any app that accepts video MIME types; startActivity throws
		// ActivityNotFoundException if no app on the device handles this intent.
		Uri uri1 = Uri.parse(url);
		intent1.setDataAndType(uri1, "video/*");
		startActivity(intent1);
	}

	public void getParentInfo(final String id,final String  token){
		// Created on the calling main thread, so handleMessage runs on the UI thread and may touch
		// views posted from the worker thread below.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler(){

			@SuppressLint("JavascriptInterface")
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// what 0 means the server did not return success; its message is shown and the
				// page keeps whatever it showed before.
				case 0:
					parentContentObj = (ParentContentObj) msg.obj;
					AppUtil.showToast(ParentInActivity.this, parentContentObj.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					parentContentObj = (ParentContentObj) msg.obj;
					System.out.println("------parentObjs------->"+parentContentObj.toString());
					time.setText(parentContentObj.getTime());
					zan_num.setText(parentContentObj.getMyzan()+"");
					pinglun_num.setText(parentContentObj.getPinglun());
					browse_num.setText(parentContentObj.getClick()+"");
					name.setText(parentContentObj.getName());


					// Cached for onClick: the like case checks myzan to avoid sending a second
					// like.
					myzan = parentContentObj.getMyzan();
					myshoucang = parentContentObj.getMyshoucang();
					// Only a positive flag changes the views; zero or less leaves the button
					// styles set in onResume.
					if(myzan > 0){
						parent_dianzan.setBackgroundColor(Color.parseColor("#cccccc"));
						parent_dianzan.setTextColor(Color.WHITE);
						parent_dianzan.setText("已赞");
					}
					if(myshoucang > 0){
						top_rightImg2.setImageResource(R.drawable.collection_button);
					}
					//获取WebSettings
					content.getSettings().setJavaScriptEnabled(true);
					//增加点击跳转
					content.setWebViewClient(new WebViewClient(){
						// Catches every navigation from the article page. The embedScript click
						// handler sets location to "images:" plus the embed src, e.g. src "a.mp4"
						// becomes "images:a.mp4", which is stripped back to "a.mp4" and opened as
						// video.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if (url.indexOf("images:") != -1) {
								openImage(url.replace("images:", ""));
								return true;
							}
							// Any other link is loaded inside this WebView, and true is returned
							// so the system does not also open it.
							view.loadUrl(url);
							return true;
						}
					});

					// embedScript is appended after the server HTML so its window.onload hook and
					// embed styling apply to the article's embed tags; the base URL and history
					// URL are empty.
					content.loadDataWithBaseURL("",
							parentContentObj.getContent()+embedScript,   "text/html", "UTF-8","");

					// An empty photo string skips the download and leaves the layout's default
					// image in place.
					if(!parentContentObj.getPhoto().isEmpty()){
						ImageAsyncTaskWhere asyncTaskWhere = new ImageAsyncTaskWhere(ParentInActivity.this,photo);
						asyncTaskWhere.execute(parentContentObj.getPhoto());
					}
					// Comments are requested only after the article loaded successfully, so a
					// failed article load leaves the comment rows untouched.
					getCommList(parentId);
					progressDialog.dismiss();
					break;

				default:
					break;
				}
			};
		};

		boolean netOk = AppUtil.checkNetWork(ParentInActivity.this);
		if(netOk){
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}	
		else{
			AppUtil.showToast(ParentInActivity.this, "请打开网络连接！");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// JsonUtil.getParentShop blocks on the network, which is why it runs on this
				// worker thread rather than in the handler.
				ParentContentObj parentContentObj= JsonUtil.getParentShop(id,token);
				Message msg = new Message();
				// Here returns 1 maps to what 1 (success); getCommList uses the opposite codes,
				// with what 0 for success.
				if(parentContentObj.getReturns()==1){
					msg.what = 1;
					msg.obj = parentContentObj;
					handler.sendMessage(msg);
				}else {
					msg.what = 0;
					msg.obj = parentContentObj;
					handler.sendMessage(msg);
				}

			}
		}).start();

	}

	public void getCommList(final String id){
		// Created on the main thread like the article handler, so comment rows are filled on the
		// UI thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// what 0 is success in this method. The branches handle lists of size 0 to 3 only;
				// any other size matches no branch and leaves the rows as they were.
				case 0:
					commListObj = (CommListObj) msg.obj;
					Log.i("----commListObj----->>>", commListObj.getCommItemObjs().toString()+"");

					// An empty list hides all three rows and shows the no-comment text instead.
					if(commListObj.getCommItemObjs().size() == 0){
						parent_huifu1.setVisibility(View.GONE);
						parent_huifu2.setVisibility(View.GONE);
						parent_huifu3.setVisibility(View.GONE);
						parent_noPinglun.setVisibility(View.VISIBLE);

					}
					else if(commListObj.getCommItemObjs().size() == 1){
						parent_huifu1.setVisibility(View.VISIBLE);
						parent_huifu2.setVisibility(View.GONE);
						parent_huifu3.setVisibility(View.GONE);
						parent_noPinglun.setVisibility(View.GONE);
						// A photo that is empty or the literal text "null" counts as missing and
						// gets the default head image; otherwise the avatar is downloaded into the
						// row's ImageView.
						if(!commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg1);
							asyncTask1.execute(commListObj.getCommItemObjs().get(0).getPhoto());
						}else{
							parent_huifuimg1.setImageResource(R.drawable.headimg);
						}
						parent_huifuname1.setText(commListObj.getCommItemObjs().get(0).getName());
						parent_huifutime1.setText(commListObj.getCommItemObjs().get(0).getTime());
						parent_huifucontent1.setText(commListObj.getCommItemObjs().get(0).getMessage());
					}
					else if(commListObj.getCommItemObjs().size() == 2){
						parent_huifu1.setVisibility(View.VISIBLE);
						parent_huifu2.setVisibility(View.VISIBLE);
						parent_huifu3.setVisibility(View.GONE);
						parent_noPinglun.setVisibility(View.GONE);
						if(!commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg1);
							asyncTask1.execute(commListObj.getCommItemObjs().get(0).getPhoto());
						}else{
							parent_huifuimg1.setImageResource(R.drawable.headimg);
						}
						parent_huifuname1.setText(commListObj.getCommItemObjs().get(0).getName());
						parent_huifutime1.setText(commListObj.getCommItemObjs().get(0).getTime());
						parent_huifucontent1.setText(commListObj.getCommItemObjs().get(0).getMessage());

						if(!commListObj.getCommItemObjs().get(1).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(1).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg2);
							asyncTask1.execute(commListObj.getCommItemObjs().get(1).getPhoto());
						}else{
							parent_huifuimg2.setImageResource(R.drawable.headimg);
						}
						parent_huifuname2.setText(commListObj.getCommItemObjs().get(1).getName());
						parent_huifutime2.setText(commListObj.getCommItemObjs().get(1).getTime());
						parent_huifucontent2.setText(commListObj.getCommItemObjs().get(1).getMessage());
					}
					else if(commListObj.getCommItemObjs().size() == 3){
						parent_huifu1.setVisibility(View.VISIBLE);
						parent_huifu2.setVisibility(View.VISIBLE);
						parent_huifu3.setVisibility(View.VISIBLE);
						parent_noPinglun.setVisibility(View.GONE);
						if(!commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg1);
							asyncTask1.execute(commListObj.getCommItemObjs().get(0).getPhoto());
						}else{
							parent_huifuimg1.setImageResource(R.drawable.headimg);
						}
						parent_huifuname1.setText(commListObj.getCommItemObjs().get(0).getName());
						parent_huifutime1.setText(commListObj.getCommItemObjs().get(0).getTime());
						parent_huifucontent1.setText(commListObj.getCommItemObjs().get(0).getMessage());

						if(!commListObj.getCommItemObjs().get(1).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(1).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg2);
							asyncTask1.execute(commListObj.getCommItemObjs().get(1).getPhoto());
						}else{
							parent_huifuimg2.setImageResource(R.drawable.headimg);
						}
						parent_huifuname2.setText(commListObj.getCommItemObjs().get(1).getName());
						parent_huifutime2.setText(commListObj.getCommItemObjs().get(1).getTime());
						parent_huifucontent2.setText(commListObj.getCommItemObjs().get(1).getMessage());

						if(!commListObj.getCommItemObjs().get(2).getPhoto().isEmpty()&&!"null".equals(commListObj.getCommItemObjs().get(2).getPhoto())){
							asyncTask1 = new ImageAsyncTask(ParentInActivity.this, parent_huifuimg3);
							asyncTask1.execute(commListObj.getCommItemObjs().get(2).getPhoto());
						}else{
							parent_huifuimg3.setImageResource(R.drawable.headimg);
						}
						parent_huifuname3.setText(commListObj.getCommItemObjs().get(2).getName());
						parent_huifutime3.setText(commListObj.getCommItemObjs().get(2).getTime());
						parent_huifucontent3.setText(commListObj.getCommItemObjs().get(2).getMessage());
					}
					break;

				case 1:
					// On failure all rows are hidden and the server message is shown; commListObj
					// still holds the failed result, so its item list is what the report buttons
					// would read.
					parent_huifu1.setVisibility(View.GONE);
					parent_huifu2.setVisibility(View.GONE);
					parent_huifu3.setVisibility(View.GONE);
					parent_noPinglun.setVisibility(View.VISIBLE);
					commListObj = (CommListObj) msg.obj;
					AppUtil.showToast(ParentInActivity.this, commListObj.getMessage()+"");
					break;

				default:
					break;
				}
			};
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// Asks for comments of type "news" for this article with arguments 0 and 3,
				// matching the handler's three display rows.
				CommListObj commListObj = JsonUtil.toGetCommList(id, "news", 0, 3);

				if(commListObj.getReturns()==1){
					msg.what = 0;
					msg.obj = commListObj;
					handler.sendMessage(msg);
				}else {
					msg.what = 1;
					msg.obj = commListObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Sends a like for article pid with the user's token on a worker thread, showing a
	 * non-cancelable dialog until the handler receives the result.
	 */
	public void toDianZan(final Context context,final String pid,final String token){

		final Handler handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				Base base;
				switch (msg.what) {
				// Failure shows the server message and keeps myzan unchanged, so the user can tap
				// again.
				case 0:
					base = (Base) msg.obj;
					AppUtil.showToast(context, base.getMessage());
					progressDialog.dismiss();
					break;

				case 1:
					// Setting myzan to 1 makes later taps in onClick skip the request, and the
					// button is greyed just as a load does for an already liked article.
					myzan = 1;
					AppUtil.showToast(context, "点赞成功！");
					parent_dianzan.setBackgroundColor(Color.parseColor("#cccccc"));
					parent_dianzan.setTextColor(Color.WHITE);
					parent_dianzan.setText("已赞");
					progressDialog.dismiss();
					break;

				default:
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

			@Override
			public void run() {
				// The like is recorded under type "news", the same type used for comments and
				// favorites here.
				Base base = JsonUtil.toDianZan(pid, token, "news");		//点赞
				Message msg = new Message();
				if(base.getReturns()==1){
					msg.what = 1;
					msg.obj = base;
					handler.sendMessage(msg);
				}else {
					msg.what = 0;
					msg.obj = base;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			// The slide-out animation is applied right after finish so it replaces the default
			// exit transition.
			this.finish();
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			break;
		case R.id.top_rightImg1:			
			// Both extra arguments are null; what AppUtil.shareMsg shares from them is decided
			// inside that utility.
			AppUtil.shareMsg(this , null, null);

			break;
					//收藏事件--
		case R.id.top_rightImg2:
					// Without a login the user is sent to the login screen and the break inside
					// this block ends the whole switch case, so no favorite request is made.
					if (myApplication.getLoginObj() == null) {
						intent = new Intent(this, UserLoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
						AppUtil.showToast(this, "请先登录！");
						break;
					}
			ShareService shareService = new ShareService();
			// Sends an "add" favorite for this article under type "news"; top_rightImg2 is passed
			// along for ShareService to use.
			shareService.toSouCang(this, myApplication.getLoginObj().getToken(),"news",parentId, "add", top_rightImg2);
					break;
		case R.id.parent_dianzan:
			if (myApplication.getLoginObj() == null) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else{
				// Only a value of 0 or below sends a like, which includes -1 before any article
				// load has succeeded.
				if(myzan <= 0){
					toDianZan(ParentInActivity.this, parentId, myApplication.getLoginObj().getToken());
				}				
			}
			break;
		case R.id.parent_huifu:
			intent = new Intent(ParentInActivity.this,CommActivity.class);
			// CommActivity receives the article id and type "news" to post a new comment.
			intent.putExtra("id", parentId);
			intent.putExtra("type", "news");
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		case R.id.parent_commtop:
			// Tapping the comment header opens the full list for the same id and type.
			intent = new Intent(ParentInActivity.this,CommListActivity.class);
			intent.putExtra("id", parentId);
			intent.putExtra("type", "news");
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			break;
		case R.id.parentin_jubao1:
			if (myApplication.getLoginObj() == null) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else {
				ShareService commService = new ShareService();
				// Reports the user id of the comment at index 0 with type "newsFeedback"; the
				// button sits in row one, which is visible only when at least one comment was
				// loaded.
				commService.toJuBao(ParentInActivity.this, myApplication.getLoginObj().getToken(), "newsFeedback", commListObj.getCommItemObjs().get(0).getUid());
			}
			break;
		case R.id.parentin_jubao2:
			if (myApplication.getLoginObj() == null) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else {
				ShareService commService = new ShareService();
				// Same as the first report button but for the comment at index 1, shown only when
				// two or more comments loaded.
				commService.toJuBao(ParentInActivity.this, myApplication.getLoginObj().getToken(), "newsFeedback", commListObj.getCommItemObjs().get(1).getUid());
			}
			break;
		case R.id.parentin_jubao3:
			if (myApplication.getLoginObj() == null) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				AppUtil.showToast(this, "请先登录！");
			}else {
				ShareService commService = new ShareService();
				// Uses the comment at index 2, whose row is visible only when all three comments
				// loaded.
				commService.toJuBao(ParentInActivity.this, myApplication.getLoginObj().getToken(), "newsFeedback", commListObj.getCommItemObjs().get(2).getUid());
			}
			break;

		default:
			break;
		}

	}


}
