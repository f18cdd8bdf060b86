/*
 * Shows the detail screen for one item, identified by the "id" intent extra, together with its
 * first three comments. onCreate binds the views through init and, when the network is up, calls
 * getTypeInContent. That method fetches the content on a worker thread and posts it to a Handler,
 * which fills the WebView, counters and buttons on the main thread. onResume calls getCommList
 * whenever the screen comes to the front, so the three comment rows are redrawn after returning
 * from the comment screens. toDianZan follows the same thread-plus-Handler pattern, and the fields
 * myzan, commListObj and progressDialog are shared between these callbacks and onClick.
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
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.data.ToWhereTypeInObj;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.CommListActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageAsyncTask;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;

/**
 * One activity instance acts as the click listener for every tappable view, and onClick dispatches
 * on the view id, so a new button needs both a setOnClickListener call in init and a case in
 * onClick.
 */
public class ToWhereInActivity extends Activity implements View.OnClickListener {
	ImageAsyncTask asyncTask1;
	TextView top_title;
	ImageView top_rightImg1;
	ImageView top_leftImg, towherein_topImg;
	ImageView towhere_huifuimg1, towhere_huifuimg2, towhere_huifuimg3;
	WebView towherein_content;
	TextView towherein_age, towherein_time;
	TextView towherein_liulan, towherein_baoming, towherein_join;
	TextView zan_num, comment_num;
	TextView towhere_dianzan, towhere_huifu, towhere_click;
	TextView towherein_checkComm, towhere_noPinglun;
	/**
	 * progressDialog is replaced by each call of getTypeInContent and toDianZan, and each handler
	 * dismisses whatever dialog the field holds when its reply arrives.
	 */
	ProgressDialog progressDialog, progressDialog2;
	ToWhereTypeInObj toWhereTypeInObj;
	Intent intent;
	String id;
	/**
	 * Holds the last result of getCommList; the report cases in onClick read the uid at index 0, 1
	 * or 2 from it, and rely on a row being visible only when its index exists in this list.
	 */
	CommListObj commListObj;
	MyApplication myApplication;
	TextView towhere_huifuname1, towhere_huifuname2, towhere_huifuname3;
	TextView towhere_huifutime1, towhere_huifutime2, towhere_huifutime3;
	TextView towhere_huifucontent1, towhere_huifucontent2,
			towhere_huifucontent3;
	/**
	 * Starts at -1 until the content reply arrives, is then set from getMyzan, and is set to 1
	 * after a successful toDianZan; onClick only sends a request while the value is zero or below.
	 */
	int myzan = -1;
	/**
	 * Read from the intent with a default of -1, and only the value 1 changes the join button in
	 * onCreate.
	 */
	int isFinished;
	/**
	 * Created once in onCreate and shared by the header image and the three comment avatars; each
	 * callback receives the ImageView it was asked to fill.
	 */
	private ImageDownLoader mImageDownLoader;
	LinearLayout towhere_huifu1, towhere_huifu2, towhere_huifu3;
	RelativeLayout comm_top;
	TextView towhere_jubao1,towhere_jubao2,towhere_jubao3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_towherein);
		// The application object carries the login state; a null getLoginObj is treated as logged
		// out throughout this class.
		myApplication = (MyApplication) getApplication();
		mImageDownLoader = new ImageDownLoader(this);
		id = getIntent().getStringExtra("id");// 要看到主题
		// A missing extra yields -1, which behaves like any other value except 1.
		isFinished = getIntent().getIntExtra("isFinished", -1);
		// init must follow setContentView, because it looks up every view by id in the layout just
		// set.
		init();
		// This styling is applied before the content request, so a later reply with getMycanyu
		// above zero replaces the join button's text and colour again.
		if (isFinished==1) {
			towherein_join.setBackgroundResource(R.drawable.review_button_bg);
			towherein_join.setText("\u6d3b\u52a8\u56de\u987e");
		}
		// Both bottom buttons start with the same light background; towhere_dianzan is switched to
		// grey once myzan is above zero.
		towhere_dianzan.setBackgroundColor(Color.parseColor("#fdefec"));
		towhere_huifu.setBackgroundColor(Color.parseColor("#fdefec"));
		// Without a network neither request is started and only a toast appears, so the views keep
		// their layout defaults.
		boolean netOk = AppUtil.checkNetWork(ToWhereInActivity.this);
		if (netOk) {// 在联网的情况下，
			// When no one is logged in the request goes out with a null token, and the reply then
			// cannot report getMyzan or getMycanyu for a user.
			if (myApplication.getLoginObj() == null) {
				getTypeInContent(id, null);
			} else {
				getTypeInContent(id, myApplication.getLoginObj().getToken());
			}
		} else {
			AppUtil.showToast(this, "\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5\uff01");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("\u53bb\u54ea\u513fonResume", "\u53bb\u54ea\u513fonResume");
		// onResume also runs right after onCreate, so the first comment request is made here and
		// not in onCreate.
		boolean netOk = AppUtil.checkNetWork(ToWhereInActivity.this);
		if (netOk) {
			getCommList(id);
		} else {
			AppUtil.showToast(this, "\u8bf7\u6253\u5f00\u7f51\u7edc\u8fde\u63a5\uff01");
		}
	}

	/**
	 * Called once from onCreate; besides finding views it wires all click listeners and sets the
	 * starting visibility of the comment area.
	 */
	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_rightImg1 = (ImageView) findViewById(R.id.top_rightImg1);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		towherein_topImg = (ImageView) findViewById(R.id.towherein_topImg);
		towherein_content = (WebView) findViewById(R.id.towherein_content);
		towherein_age = (TextView) findViewById(R.id.towherein_age);
		towherein_time = (TextView) findViewById(R.id.towherein_time);
		towherein_liulan = (TextView) findViewById(R.id.towherein_liulan);
		towherein_baoming = (TextView) findViewById(R.id.towherein_baoming);
		towherein_join = (TextView) findViewById(R.id.towherein_join);
		towhere_huifu = (TextView) findViewById(R.id.towhere_huifu);
		comm_top = (RelativeLayout) findViewById(R.id.comm_top);
		zan_num = (TextView) findViewById(R.id.zan_num);
		comment_num = (TextView) findViewById(R.id.comment_num);
		towhere_click = (TextView) findViewById(R.id.towhere_click);
		towhere_dianzan = (TextView) findViewById(R.id.towhere_dianzan);
		towhere_noPinglun = (TextView) findViewById(R.id.towhere_noPinglun);
		
		towhere_jubao1=(TextView) findViewById(R.id.towhere_jubao1);
		towhere_jubao2=(TextView) findViewById(R.id.towhere_jubao2);
		towhere_jubao3=(TextView) findViewById(R.id.towhere_jubao3);
		towhere_huifu1 = (LinearLayout) findViewById(R.id.towhere_huifu1);
		towhere_huifu2 = (LinearLayout) findViewById(R.id.towhere_huifu2);
		towhere_huifu3 = (LinearLayout) findViewById(R.id.towhere_huifu3);
		towhere_huifuname1 = (TextView) findViewById(R.id.towhere_huifuname1);
		towhere_huifuname2 = (TextView) findViewById(R.id.towhere_huifuname2);
		towhere_huifuname3 = (TextView) findViewById(R.id.towhere_huifuname3);
		towhere_huifuimg1=(ImageView)findViewById(R.id.towhere_huifuimg1);
		towhere_huifuimg2=(ImageView)findViewById(R.id.towhere_huifuimg2);
		towhere_huifuimg3=(ImageView)findViewById(R.id.towhere_huifuimg3);
		towhere_huifutime1 = (TextView) findViewById(R.id.towhere_huifutime1);
		towhere_huifutime2 = (TextView) findViewById(R.id.towhere_huifutime2);
		towhere_huifutime3 = (TextView) findViewById(R.id.towhere_huifutime3);
		towhere_huifucontent1 = (TextView) findViewById(R.id.towhere_huifucontent1);
		towhere_huifucontent2 = (TextView) findViewById(R.id.towhere_huifucontent2);
		towhere_huifucontent3 = (TextView) findViewById(R.id.towhere_huifucontent3);
		top_title.setText("\u8be6\u60c5");
		top_rightImg1.setImageResource(R.drawable.share_btn);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		towherein_checkComm = (TextView) findViewById(R.id.towherein_checkComm);
		towhere_huifu.setOnClickListener(this);

		top_leftImg.setOnClickListener(this);
		towherein_join.setOnClickListener(this);
		comm_top.setOnClickListener(this);
		towhere_dianzan.setOnClickListener(this);
		towhere_jubao1.setOnClickListener(this);
		towhere_jubao2.setOnClickListener(this);
		towhere_jubao3.setOnClickListener(this);
		
		top_rightImg1.setOnClickListener(this);
		// 要加载的，不要缩放
		towherein_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// All three reply rows and the empty-comments label start hidden, so no report button is
		// tapped before there is a comment list. getCommList shows what the list needs once it
		// arrives.
		towhere_huifu1.setVisibility(View.GONE);
		towhere_huifu2.setVisibility(View.GONE);
		towhere_huifu3.setVisibility(View.GONE);
		towhere_noPinglun.setVisibility(View.GONE);
	}

	/**
	 * 获取去哪儿该主题的内容
	 */
	public void getTypeInContent(final String id, final String token) {
		// The Handler is created on the thread calling this method, the main thread when called
		// from onCreate, so handleMessage may touch views while the worker thread below only posts
		// a Message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 0 is the failure reply here: the server's message is toasted and the dialog
				// closed, and the detail views keep their defaults.
				case 0:
					toWhereTypeInObj = (ToWhereTypeInObj) msg.obj;
					AppUtil.showToast(ToWhereInActivity.this, ""
							+ toWhereTypeInObj.getMessage());
					progressDialog.dismiss();
					break;

				case 1:
					// The reply is stored in the field before use, so later code sees the last
					// loaded object.
					toWhereTypeInObj = (ToWhereTypeInObj) msg.obj;
					// 直接加载html代码片段
					towherein_content.loadDataWithBaseURL("",
							toWhereTypeInObj.getContent(), "text/html",
							"UTF-8", "");
					towherein_age.setText(toWhereTypeInObj.getNianling());
					towherein_time.setText(toWhereTypeInObj.getStart_time()
							+ " - " + toWhereTypeInObj.getEnd_time());
					towherein_baoming.setText(toWhereTypeInObj.getBaoming());
					// getZan is set as text directly, and toDianZan later parses this label as an
					// int, so it has to be a plain number.
					zan_num.setText(toWhereTypeInObj.getZan());
					comment_num.setText(toWhereTypeInObj.getPinglun());
					// getClick is joined to an empty string, so the same count appears in both
					// towhere_click and towherein_liulan.
					towhere_click.setText("" + toWhereTypeInObj.getClick());
					towherein_liulan.setText("" + toWhereTypeInObj.getClick());
					myzan = toWhereTypeInObj.getMyzan();
					Log.i("---getMyzan--->", "" + myzan);
					Log.i("---getMycanyu--->", "" + toWhereTypeInObj.getMycanyu());
					// A positive myzan greys the button and changes its label; onClick then
					// ignores further taps on it.
					if (myzan > 0) {
						towhere_dianzan.setBackgroundColor(Color
								.parseColor("#cccccc"));
						towhere_dianzan.setTextColor(Color.WHITE);
						towhere_dianzan.setText("\u5df2\u8d5e");
					}
					// A positive getMycanyu restyles the join button, but the button keeps its
					// click listener and still opens the join screen.
					if (toWhereTypeInObj.getMycanyu() > 0) {
						towherein_join
								.setBackgroundResource(R.drawable.review_button_bg);
						towherein_join.setTextColor(Color.WHITE);
						towherein_join.setText("\u5df2\u62a5\u540d");
					}
					// The header photo is scaled by ImageUtil.setScaleImage before it is shown; a
					// null bitmap leaves the view unchanged.
					mImageDownLoader.downloadImage(towherein_topImg,
							toWhereTypeInObj.getPhoto(),
							new ImageDownLoader.onImageLoaderListener() {
								@Override
								public void onImageLoader(Bitmap bitmap,
										String url, ImageView img) {
									if (bitmap != null) {
										Bitmap bm = ImageUtil.setScaleImage(
												ToWhereInActivity.this, bitmap);
										img.setImageBitmap(bm);
									}
								}
							});
					progressDialog.dismiss();
					break;

				default:
					break;
				}
			}
		};
		// The dialog cannot be cancelled by the user and is shown before the thread starts; only
		// the handler's case 0 or case 1 dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("\u63d0\u793a\uff1a");
		progressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; getReturns equal to 1 maps to what 1 (success) and
				// anything else to what 0, the opposite coding from getCommList.
				ToWhereTypeInObj toWhereTypeInObj = JsonUtil.toGetHuoDongIn(id,
						token);
				Message msg = new Message();
				if (toWhereTypeInObj.getReturns() == 1) {
					msg.what = 1;
					msg.obj = toWhereTypeInObj;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = toWhereTypeInObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Loads the comments without a progress dialog; the handler draws lists of zero to three
	 * entries into the three fixed rows.
	 */
	public void getCommList(final String id) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// In this method what 0 is the success case.
				case 0:
					commListObj = (CommListObj) msg.obj;
					// An empty list hides all three rows and shows the empty-comments label
					// instead.
					if (commListObj.getCommItemObjs().size() == 0) {
						towhere_huifu1.setVisibility(View.GONE);
						towhere_huifu2.setVisibility(View.GONE);
						towhere_huifu3.setVisibility(View.GONE);
						towhere_noPinglun.setVisibility(View.VISIBLE);
					} else if (commListObj.getCommItemObjs().size() == 1) {
						towhere_huifu1.setVisibility(View.VISIBLE);
						towhere_huifu2.setVisibility(View.GONE);
						towhere_huifu3.setVisibility(View.GONE);
						towhere_noPinglun.setVisibility(View.GONE);
						// A photo given as an empty string or the literal text "null" is not
						// downloaded. The image view then shows the default head again.
						if (commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())) {
							towhere_huifuimg1.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg1,
									commListObj.getCommItemObjs().get(0).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											// A null bitmap leaves the view with whatever image it
											// already had, which can be an avatar from an earlier
											// refresh.
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname1.setText(commListObj
								.getCommItemObjs().get(0).getName());
						towhere_huifutime1.setText(commListObj
								.getCommItemObjs().get(0).getTime());
						towhere_huifucontent1.setText(commListObj
								.getCommItemObjs().get(0).getMessage());
					} else if (commListObj.getCommItemObjs().size() == 2) {
						// Two comments: rows one and two are filled from indices 0 and 1, using
						// the same photo rule as the one-comment branch.
						towhere_huifu1.setVisibility(View.VISIBLE);
						towhere_huifu2.setVisibility(View.VISIBLE);
						towhere_huifu3.setVisibility(View.GONE);
						towhere_noPinglun.setVisibility(View.GONE);
						if (commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())) {
							towhere_huifuimg1.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg1,
									commListObj.getCommItemObjs().get(0).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname1.setText(commListObj
								.getCommItemObjs().get(0).getName());
						towhere_huifutime1.setText(commListObj
								.getCommItemObjs().get(0).getTime());
						towhere_huifucontent1.setText(commListObj
								.getCommItemObjs().get(0).getMessage());
						if (commListObj.getCommItemObjs().get(1).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(1).getPhoto())) {
							towhere_huifuimg2.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg2,
									commListObj.getCommItemObjs().get(1).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname2.setText(commListObj
								.getCommItemObjs().get(1).getName());
						towhere_huifutime2.setText(commListObj
								.getCommItemObjs().get(1).getTime());
						towhere_huifucontent2.setText(commListObj
								.getCommItemObjs().get(1).getMessage());
					} else if (commListObj.getCommItemObjs().size() == 3) {
						// Three comments: all rows are shown and filled from indices 0, 1 and 2 in
						// order.
						towhere_huifu1.setVisibility(View.VISIBLE);
						towhere_huifu2.setVisibility(View.VISIBLE);
						towhere_huifu3.setVisibility(View.VISIBLE);
						towhere_noPinglun.setVisibility(View.GONE);
						if (commListObj.getCommItemObjs().get(0).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(0).getPhoto())) {
							towhere_huifuimg1.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg1,
									commListObj.getCommItemObjs().get(0).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname1.setText(commListObj
								.getCommItemObjs().get(0).getName());
						towhere_huifutime1.setText(commListObj
								.getCommItemObjs().get(0).getTime());
						towhere_huifucontent1.setText(commListObj
								.getCommItemObjs().get(0).getMessage());
						if (commListObj.getCommItemObjs().get(1).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(1).getPhoto())) {
							towhere_huifuimg2.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg2,
									commListObj.getCommItemObjs().get(1).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname2.setText(commListObj
								.getCommItemObjs().get(1).getName());
						towhere_huifutime2.setText(commListObj
								.getCommItemObjs().get(1).getTime());
						towhere_huifucontent2.setText(commListObj
								.getCommItemObjs().get(1).getMessage());
						if (commListObj.getCommItemObjs().get(2).getPhoto().isEmpty()
								||"null".equals(commListObj.getCommItemObjs().get(2).getPhoto())) {
							towhere_huifuimg3.setImageResource(R.drawable.headimg);
						} else {
							mImageDownLoader.downloadImage(towhere_huifuimg3,
									commListObj.getCommItemObjs().get(2).getPhoto(),
									new ImageDownLoader.onImageLoaderListener() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String url, ImageView img) {
											if (bitmap != null) {
												img.setImageBitmap(bitmap);
											}
										}
									});
						}
						towhere_huifuname3.setText(commListObj
								.getCommItemObjs().get(2).getName());
						towhere_huifutime3.setText(commListObj
								.getCommItemObjs().get(2).getTime());
						towhere_huifucontent3.setText(commListObj
								.getCommItemObjs().get(2).getMessage());
					}
					// A list longer than three matches no branch, so rows, texts and the empty
					// label keep their previous state.
					break;

				// On failure every row is hidden and the empty label shown, and commListObj is
				// still replaced by the failed result.
				case 1:
					towhere_huifu1.setVisibility(View.GONE);
					towhere_huifu2.setVisibility(View.GONE);
					towhere_huifu3.setVisibility(View.GONE);
					towhere_noPinglun.setVisibility(View.VISIBLE);
					commListObj = (CommListObj) msg.obj;
					AppUtil.showToast(ToWhereInActivity.this, ""
							+ commListObj.getMessage());
					break;

				default:
					break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// The type string passed here is the same "huodong" used by the comment, list and
				// like requests in this class.
				CommListObj commListObj = JsonUtil.toGetCommList(id, "huodong",
						0, 3);
				// getReturns equal to 1 is posted as what 0 and anything else as what 1.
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

	/**
	 * The passed context is used for the dialog and the toasts; onClick always passes this
	 * activity and the current item's id.
	 */
	public void toDianZan(final Context context, final String pid,
			final String token) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Base base = (Base) msg.obj;
					AppUtil.showToast(context, base.getMessage());
					progressDialog.dismiss();
					break;

				case 1:
					// Setting myzan to 1 makes onClick skip any further request for this screen.
					myzan = 1;
					AppUtil.showToast(context, "\u70b9\u8d5e\u6210\u529f\uff01");
					towhere_dianzan.setBackgroundColor(Color
							.parseColor("#cccccc"));
					towhere_dianzan.setTextColor(Color.WHITE);
					towhere_dianzan.setText("\u5df2\u8d5e");
					// Adds one to the shown count instead of reloading it; for example a label of
					// 12 becomes 13.
					zan_num.setText("" + (Integer.parseInt(zan_num.getText().toString()) + 1));
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("\u63d0\u793a\uff1a");
		progressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; getReturns equal to 1 is posted as what 1 (success),
				// anything else as what 0 with the server's message.
				Base base = JsonUtil.toDianZan(pid, token, "huodong");
				Message msg = new Message();
				if (base.getReturns() == 1) {
					msg.what = 1;
					msg.obj = base;
					handler.sendMessage(msg);
				} else {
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
		// The back button closes the screen and plays the reverse slide compared with the forward
		// navigations below.
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in,
					R.anim.activityright_out);
			break;

		case R.id.top_rightImg1: {
			AppUtil.shareMsg(this, null, null);
		}
			break;

		// Opens CommActivity for this item; when it closes, onResume refreshes the three comment
		// rows.
		case R.id.towhere_huifu:
			intent = new Intent(this, CommActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "huodong");
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,
					R.anim.activityleft_out);
			break;

		case R.id.towherein_join:// 报名
			// Opens the join screen with only the id; the join button's restyling does not change
			// this target.
			intent = new Intent(this, ToWhereJoinActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,
					R.anim.activityleft_out);
			break;

		case R.id.towhere_dianzan:// 点赞
			if (myApplication.getLoginObj() == null) {// 没有登录
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
				AppUtil.showToast(this, "\u8bf7\u5148\u767b\u5f55\uff01");
			} else {
				// myzan is still -1 until the content reply arrives, so a tap before then also
				// sends a request.
				if (myzan <= 0) {
					toDianZan(this, id, myApplication.getLoginObj().getToken());
				}
			}
			break;
		// Opens the full comment list for this item with the same id and type.
		case R.id.comm_top:
			intent = new Intent(this, CommListActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "huodong");
			startActivity(intent);
			overridePendingTransition(R.anim.activityright_in,
					R.anim.activityleft_out);
			break;

		// Each report button checks login first, then reports the uid of the comment in its own
		// row, index 0 for the first row.
		case R.id.towhere_jubao1:
			if (myApplication.getLoginObj() == null) {// 没有登录
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
				AppUtil.showToast(this, "\u8bf7\u5148\u767b\u5f55\uff01");
			} else {
			// A new ShareService is made for each tap; toJuBao gets this activity, the login
			// token, the fixed type "huodongFeedback" and the comment's uid.
			ShareService commService=new ShareService();
			commService.toJuBao(this, myApplication.getLoginObj().getToken(), "huodongFeedback", commListObj.getCommItemObjs().get(0).getUid());
			}
			break;

		// Same flow as the first report button, using the comment at index 1.
		case R.id.towhere_jubao2:
			if (myApplication.getLoginObj() == null) {// 没有登录
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
				AppUtil.showToast(this, "\u8bf7\u5148\u767b\u5f55\uff01");
			} else {
				ShareService commService=new ShareService();
				commService.toJuBao(this, myApplication.getLoginObj().getToken(), "huodongFeedback", commListObj.getCommItemObjs().get(1).getUid());
			}
			break;

		// Same flow as the first report button, using the comment at index 2.
		case R.id.towhere_jubao3:
			if (myApplication.getLoginObj() == null) {// 没有登录
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activityright_in,
						R.anim.activityleft_out);
				AppUtil.showToast(this, "\u8bf7\u5148\u767b\u5f55\uff01");
			} else {
				ShareService commService=new ShareService();
				commService.toJuBao(this, myApplication.getLoginObj().getToken(), "huodongFeedback", commListObj.getCommItemObjs().get(2).getUid());
			}
			break;

		default:
			break;
		}
	}
}
