/*
 * Shows a scrollable list of audio items for one box, fetched page by page from a server, under a
 * row of tabs that switch which box is listed, and plays the chosen item's audio from its URL.
 * onCreate reads the box and tab data from the Intent, builds the views through init and
 * setTopLayout, and starts the first load with getBabyInList. That method's background thread
 * hands a parsed BabyListObj to a main-thread Handler, which fills rows through
 * setMusicListLayout. All rows share one MediaPlayer, one Timer and the isPlaying and isCompleted
 * flags, so tapping a row first collapses every row's play panel and cancels the running timer
 * before preparing its own track. Pull-up loads the next page while rows allows it, and pull-down
 * or a tab tap starts again from page 0.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BoxInAdapter;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.MusicUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoxInActivity2 extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * The one player shared by every row; the stop button and onDestroy release it and set it to
	 * null, and getMediaPlayer creates a new one on the next row tap.
	 */
	public MediaPlayer mediaPlayer;// 媒体播放器
	Intent intent;
	MyApplication myApplication;

	LinearLayout boxin_linearList;
	TextView boxin_nowtime;
	TextView boxin_totaltime;
	ImageView storyin_image1;
	ImageView storyin_image2;
	ImageView storyin_image3;
	ImageView top_leftImg;
	TextView top_title;
	PullToRefreshView main_pull_refresh_view;
	
	String boxid;
	String boxtitle;
	MainList mainList;
	boolean netOk;
	int srcHeight, srcWidth;
	/**
	 * Play panels of every row built so far, in the order added; setLayoutHide walks it to
	 * collapse all panels before one is opened.
	 */
	List<LinearLayout> layouts = new ArrayList<LinearLayout>();
	/**
	 * Play buttons of every row, in the same order as layouts; setImagePlayShow makes them all
	 * visible again.
	 */
	List<ImageView> boxin_playbtn1s = new ArrayList<ImageView>();

	LinearLayout storytop_option;
	/**
	 * True while a track is meant to be playing; the timer task only posts progress updates while
	 * it is set, and the start/pause button uses it to choose between pause and start.
	 */
	boolean isPlaying = false;//判断音乐是否播放

	private ImageDownLoader mImageDownLoader;
	int isPlayingId;
	boolean isNetOK = false;
	int mPercent = 0;
	boolean isPressing = false;
	/**
	 * When true, the row handler skips updating the seek bar and times. It is set during a seek
	 * bar drag, on pause, stop and completion, and cleared on prepare, resume and drag end, so a
	 * drag is not overwritten by the playback position.
	 */
	boolean isCompleted = false;
	/**
	 * One timer at a time drives the progress of the active row; a row tap or stop cancels both
	 * timer and task and sets them to null before a new pair is made.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	/**
	 * Tab labels from setTopLayout, kept so a tab click can reset all of them to black before
	 * marking the chosen one.
	 */
	List<TextView> textViews = new ArrayList<TextView>();
	BoxInAdapter boxInAdapter;
	BabyListObj babyListObj;
	int number;
	/**
	 * Items shown for the current box; replaced on first load and refresh, extended on load more,
	 * and cleared on a tab click.
	 */
	List<BabyObj> babyObj = new ArrayList<BabyObj>();
	int currentPositionSign;//当前音乐播放位置的标识
	ProgressDialog progressDialog;
	/**
	 * Taken from the last reply; onFooterRefresh compares it with page + 1, so it acts as the
	 * number of pages available.
	 */
	int rows;
	/**
	 * Index of the last page requested; onFooterRefresh raises it by one before each load more.
	 */
	int page = 0;

	/**
	 * Page size used by pull-down refresh; the other loads pass 12 directly.
	 */
	int num = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storyin2);
		
		myApplication = (MyApplication)this.getApplication();
		mainList = (MainList)getIntent().getSerializableExtra("mainList");
		number = getIntent().getIntExtra("boxnumber",-1);
		boxid = getIntent().getStringExtra("boxid");
		boxtitle = getIntent().getStringExtra("boxtitle");
		System.out.println("boxid-------->"+boxid);
		// init must run before setTopLayout, because init reads srcWidth from the display and
		// setTopLayout uses it to size each tab; boxtitle is read first because init sets it as
		// the title.
		init();
		setTopLayout(mainList);
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			// First load: page 0 with 12 items and isFirst set, so a progress dialog is shown and
			// the reply replaces the list.
			getBabyInList(boxid,0,12,false,true,false);
		}else{
			AppUtil.showToast(BoxInActivity2.this, "请打开网络连接！");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen keeps the page the rows have reached; only an empty list starts
		// paging again from page 0.
		if (babyObj.isEmpty()) {
			page = 0;
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		boxin_linearList = (LinearLayout) findViewById(R.id.boxin_linearList);
		storytop_option = (LinearLayout) findViewById(R.id.storytop_option);
		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mImageDownLoader = new ImageDownLoader(this);
		
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoxInActivity2.this.finish();
				BoxInActivity2.this.overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out);
			}
		});
		top_title.setText(boxtitle);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		srcHeight = dm.heightPixels;
		srcWidth = dm.widthPixels;
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		// The first and last child views of the pull view stay hidden until setMusicListLayout
		// finds more than one row.
		main_pull_refresh_view.getChildAt(0).setVisibility(View.GONE);
		main_pull_refresh_view.getChildAt(main_pull_refresh_view.getChildCount()-1).setVisibility(View.GONE);
	}
	
	//标题栏
		public void setTopLayout(final MainList mainList){
			// One tab is built per entry in mainList, and each gets an equal share of the screen
			// width: a 1080-pixel width and 4 entries gives 270 pixels each, with integer division
			// dropping any remainder. The first tab starts highlighted.
			for(int i=0;i<mainList.getList().size();i++){
				final int flag = i;
				LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_parenttop, null);
				final TextView name = (TextView)linearLayout.findViewById(R.id.top_item);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
				params.width = srcWidth / mainList.getList().size();
				name.setText(mainList.getList().get(i).getName());
				storytop_option.addView(linearLayout);
				if (i == 0) {
					name.setTextColor(Color.parseColor("#e76049"));
				}
				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tab tap starts the chosen box from scratch: page 0, rows removed, pull
						// header and footer hidden, items cleared, then a first load with the new
						// box id.
						page = 0;
						boxin_linearList.removeAllViews();
						main_pull_refresh_view.getChildAt(0).setVisibility(View.GONE);
						main_pull_refresh_view.getChildAt(main_pull_refresh_view.getChildCount()-1).setVisibility(View.GONE);
						boxid = mainList.getList().get(flag).getId();
						babyObj.clear();
						for (TextView textView : textViews) {
							textView.setTextColor(Color.BLACK);
						}
						name.setTextColor(Color.parseColor("#e76049"));	
						if (AppUtil.checkNetWork(BoxInActivity2.this)) {
							getBabyInList(boxid,0,12,false,true,false);
						}else{
							AppUtil.showToast(BoxInActivity2.this, "请打开网络连接！");
						}	
					}
				});
				textViews.add(name);
			}
		}
		
		/**
		 * Builds one row per item in the given list and appends it to boxin_linearList, so a
		 * caller that wants the rows replaced must clear the list first. musicID indexes into the
		 * list passed in, which on load more is only the new page; isAdd and isRefresh only choose
		 * which pull animation to end.
		 */
		public void setMusicListLayout(final List<BabyObj> babyObj,final boolean isAdd,final boolean isRefresh) {
			for (int i = 0; i < babyObj.size(); i++) {
				final int musicID = i;
				FrameLayout framelayout = (FrameLayout) getLayoutInflater()
						.inflate(R.layout.item_boxin, null);
				final TextView  name = (TextView) framelayout.findViewById(R.id.boxin_name);
				final TextView  time = (TextView) framelayout.findViewById(R.id.boxin_time);
				final TextView boxin_nowtime1 = (TextView) framelayout.findViewById(R.id.boxin_nowtime1);
				final TextView boxin_totaltime1 = (TextView) framelayout.findViewById(R.id.boxin_totaltime1);
				final ImageView img = (ImageView) framelayout.findViewById(R.id.boxin_image1);
				final SeekBar seekBar1 = (SeekBar) framelayout.findViewById(R.id.seekBar1);
				final LinearLayout boxin_layoutplaybg1 = (LinearLayout) framelayout.findViewById(R.id.boxin_layoutplaybg1);
				final LinearLayout boxin_layout1 = (LinearLayout) framelayout.findViewById(R.id.boxin_layout1);
				final ImageView boxin_playbtn1 = (ImageView) framelayout.findViewById(R.id.boxin_playbtn1);
				final ImageView boxin_startPausebtn1 = (ImageView) framelayout.findViewById(R.id.boxin_startPausebtn1);
				final ImageView boxin_stopbtn1 = (ImageView) framelayout.findViewById(R.id.boxin_stopbtn1);
				
				// Each row gets its own Handler, created here on the main thread, so the timer
				// thread's empty messages update this row's views on the main thread. Only the row
				// whose tap built the running TimerTask receives them.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						if (mediaPlayer != null && mediaPlayer.isPlaying() && !isCompleted) {
							int currentPosition = mediaPlayer.getCurrentPosition();
							int duration = mediaPlayer.getDuration();
							seekBar1.setMax(duration);
							seekBar1.setProgress(currentPosition);
							String currentText = MusicUtil.parseMusicLong(currentPosition);
							String durationText = MusicUtil.parseMusicLong(duration);
							boxin_nowtime1.setText(currentText);
							boxin_totaltime1.setText(durationText);
						}
					};
				};
				
				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						isCompleted = false;
						int progress = seekBar.getProgress();
						Log.i("--->SecondaryProgress", seekBar1.getSecondaryProgress()+"");
						Log.i("--->progress", progress * 100 / seekBar.getMax()+"");
						// Secondary progress holds the buffering percent (0–100) while progress is
						// in milliseconds, so the drop point is turned into a percent first. With
						// max 200000 ms and a drop at 50000, that gives 25, and the seek happens
						// only if more than 25 percent is buffered; otherwise the next tick while
						// playing moves the thumb back.
						if (seekBar1.getSecondaryProgress() > progress * 100 / seekBar.getMax()) {
							mediaPlayer.seekTo(progress);
						}
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						isCompleted = true;
						int progress = seekBar.getProgress();
						seekBar1.setProgress(progress);
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					}
				});
				
				boxin_startPausebtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("---->seekBar1.getProgress()", seekBar1.getProgress()+"");
						// Start/pause does nothing until some progress has reached this row's seek
						// bar.
						if (seekBar1.getProgress() > 0) {
							boxin_layoutplaybg1.setVisibility(View.VISIBLE);
							boxin_playbtn1.setVisibility(View.INVISIBLE);
							if (isPlaying){//判断音乐是否正在播放，true正在播放
								isCompleted= true;
								// Pausing sets isCompleted first so the handler stops moving the
								// seek bar while the player is paused.
								mediaPlayer.pause();
								Log.e("=====>>mediaPlayer", "onPaused");
								boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
								isPlaying = !isPlaying;//false暂停音乐
							}else {//进入此判断，继续播放音乐
								isCompleted= false;
								mediaPlayer.start();
								Log.e("=====>>mediaPlayer", "play");
								boxin_startPausebtn1.setImageResource(R.drawable.play_button);
								isPlaying = !isPlaying;//true继续播放音乐
							}
						}
					}
				});
				
				boxin_stopbtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stop returns the row to its idle look, ends the timer and releases the
						// player; because mediaPlayer becomes null, the next row tap builds a
						// fresh player through getMediaPlayer.
						boxin_layout1.setClickable(true);
						seekBar1.setProgress(0);
						boxin_nowtime1.setText("00:00");
						isPlaying = false;//停止后设置播放标志为false，防止播放时暂停，继续
						boxin_layoutplaybg1.setVisibility(View.GONE);
						boxin_playbtn1.setVisibility(View.VISIBLE);
						boxin_startPausebtn1.setImageResource(R.drawable.play_button);
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if (timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
						isCompleted= true;
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						Log.e("=====>>mediaPlayer", "onStoped");
					}
				});
				
				boxin_layout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("---->boxin_layout1", "进入");
						// Every row's play panel is hidden, its row made clickable and every play
						// button shown; this row's panel is shown again further down.
						setLayoutHide();//显示所有播放布局为隐藏
						setImagePlayShow();
						// The row stays unclickable while its track is active; the stop button or
						// a tap on another row makes it clickable again.
						boxin_layout1.setClickable(false);
						//取消原有的定时器，重定义定时器
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						if (timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
						//判断网络是否链接
						isNetOK = AppUtil.checkNetWork(BoxInActivity2.this);
						if(!isNetOK){
							AppUtil.showToast(BoxInActivity2.this, "请链接网络！");
						}else {
							// Reuses the shared player, or makes a new one if stop or onDestroy
							// released it; the listeners are set again on each tap so they point
							// at this row's views.
							mediaPlayer = getMediaPlayer();// 获取mediaplayer对象
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							//缓冲监听
							mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
								@Override
								public void onBufferingUpdate(MediaPlayer mp, int percent) {
									seekBar1.setSecondaryProgress(percent);
									Log.e("-----percent---->", percent+"");
								}
							});
							//完成监听
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									isCompleted= true;
									boxin_nowtime1.setText("00:00");
									isPlaying = !isPlaying;
									seekBar1.setProgress(0);
									boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
									Log.e("=====>>mediaPlayer", "onCompletion");
								}
							});
							//准备监听
							mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
									isCompleted= false;
									Log.e("=====>>mediaPlayer", "onPrepared+start");
								}
							});	
							isPlaying = true;
							// Both timer fields were set to null above, so a new pair is built on
							// every tap; the task posts to this row's handler once a second from
							// time 0 while isPlaying holds.
							if (timer == null && timerTask ==null) {
								timer = new Timer();
								timerTask = new TimerTask() {
									@Override
									public void run() {		
										if (isPlaying) 
											handler.sendEmptyMessage(0);		
									}
								};
							}
							if (timer != null && timerTask != null) {
								isPlaying = true;
								timer.schedule(timerTask, 0, 1000);
							}
							isPlayingId = musicID;
							boxin_layoutplaybg1.setVisibility(View.VISIBLE);
							boxin_playbtn1.setVisibility(View.INVISIBLE);
							// reset returns the reused player to its idle state so setDataSource
							// can be called again after an earlier track; prepareAsync then
							// buffers without blocking the main thread, and onPrepared starts
							// playback.
							mediaPlayer.reset();//把各项参数恢复到初始状态		
							try {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								}
								mediaPlayer.setDataSource(babyObj.get(musicID).getUrl());
								mediaPlayer.prepareAsync();// 缓冲
								Log.e("=====>>mediaPlayer", "playUrl");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
					}
				});

				name.setText(babyObj.get(i).getName());
				time.setText(babyObj.get(i).getTime());

				// Rows with an empty image URL keep the layout's own image; otherwise the
				// downloaded bitmap goes through ImageUtil.setCornerPicLeft before being shown,
				// and a null bitmap leaves the image unchanged.
				if (!babyObj.get(i).getImg().isEmpty()) {//自定义加载图片
					mImageDownLoader.downloadImage(img,babyObj.get(i).getImg() ,new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url,ImageView imageview) {
							if(bitmap!=null){
								ImageUtil imageUtil = new ImageUtil();
								imageview.setImageBitmap(imageUtil.setCornerPicLeft(bitmap));
							}
						}
					});
				}
				// Panels and play buttons are stored in the field lists so a later tap on any row
				// can collapse them.
				layouts.add(boxin_layoutplaybg1);
				boxin_playbtn1s.add(boxin_playbtn1);
				boxin_linearList.addView(framelayout);
			}
			//判断刷新布局的显示和隐藏
			if (boxin_linearList.getChildCount()-1 <= boxin_linearList.getVisibility()) {
				main_pull_refresh_view.getChildAt(0).setVisibility(View.GONE);
				main_pull_refresh_view.getChildAt(main_pull_refresh_view.getChildCount()-1).setVisibility(View.GONE);
			}else {
				main_pull_refresh_view.getChildAt(0).setVisibility(View.VISIBLE);
				main_pull_refresh_view.getChildAt(main_pull_refresh_view.getChildCount()-1).setVisibility(View.VISIBLE);
			}
			//刷新完成提示
			if (isRefresh) {
				main_pull_refresh_view.onHeaderRefreshComplete();
			}else if (isAdd) {
				main_pull_refresh_view.onFooterRefreshComplete();
			}
		}
		
		/**
		 * Each panel's parent holds its row's boxin_layout1, which is made clickable again so a
		 * row left unclickable by an earlier tap can be chosen once more.
		 */
		public void setLayoutHide(){
			for (LinearLayout linearLayout : layouts) {
				linearLayout.setVisibility(View.GONE);
				((View) linearLayout.getParent()).findViewById(R.id.boxin_layout1).setClickable(true);
			}	
		}
		
		public void setImagePlayShow(){
			for (ImageView imageView : boxin_playbtn1s) {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	
	/**
	 * Fetches one page for boxid on a new thread and passes the result to a Handler built here on
	 * the calling thread, so calls must come from the main thread. The calls in this class set one
	 * flag each: isFirst shows and later dismisses a progress dialog, isRefresh replaces the rows,
	 * and isAdd appends them.
	 */
	public void getBabyInList(final String boxid,final int page,final int num,final boolean isAdd,final boolean isFirst,final boolean isRefresh){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					AppUtil.showToast(BoxInActivity2.this, "服务器异常！");
					// On error, a first load dismisses its dialog, while a pull ends both the
					// header and footer animations.
					if (isFirst) {
						progressDialog.dismiss();
					}else {
						main_pull_refresh_view.onHeaderRefreshComplete();
						main_pull_refresh_view.onFooterRefreshComplete();
					}
					break;
				case 1:
					babyListObj = (BabyListObj) msg.obj;
					rows = babyListObj.getRows();
					// The first load and pull-down refresh replace the list and its rows; loading
					// more appends the new page to babyObj and adds rows for that page only.
					if (isFirst || isRefresh) {
						babyObj.clear();
						babyObj.addAll(babyListObj.getBabyObjs());
						boxin_linearList.removeAllViews();
						setMusicListLayout(babyObj,isAdd,isRefresh);
					}else if (isAdd) {
						babyObj.addAll(babyListObj.getBabyObjs());
						setMusicListLayout(babyListObj.getBabyObjs(),isAdd,isRefresh);
					}
					if (isFirst) {
						progressDialog.dismiss();
					}else {
						main_pull_refresh_view.onHeaderRefreshComplete();
						main_pull_refresh_view.onFooterRefreshComplete();
					}
					break;
				}
			}
		};
		// The dialog appears only on a first load with network; the user cannot cancel it, and the
		// handler dismisses it on success or error.
		if (isFirst) {
			boolean netOk = AppUtil.checkNetWork(this);
			if (netOk) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("提示：");
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				AppUtil.showToast(BoxInActivity2.this, "请打开网络连接！");
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BabyListObj babyListObj = JsonUtil.getBoxList(boxid,page,num);
				Message msg = new Message();
				// A returns value of 1 means success; no reply or any other value posts message 0
				// and shows the server error toast.
				if (babyListObj != null && babyListObj.getReturns() == 1) {
					msg.what = 1;
					msg.obj = babyListObj;
					handler.sendMessage(msg);
				}else {
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Lazily creates the shared player and returns the same instance until stop or onDestroy
	 * releases it and sets the field to null.
	 */
	public MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and releases the shared player when the screen is destroyed, and sets the field to
		// null.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With rows 3, a pull from page 0 loads page 1 and a pull from page 1 loads page 2; at
		// page 2 the check 3 > 3 fails, so the no-more toast shows and the footer animation is
		// ended.
		if(rows > page + 1){
			Log.i("----rows----->", rows+"");
			Log.i("----page----->", page+"");
			page++;
			getBabyInList(boxid,page,12,true,false,false);
		}else {
			AppUtil.showToast(BoxInActivity2.this, "没有更多数据了！");
			main_pull_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down refresh always reloads page 0 with the current page size, and paging starts
		// again from there.
		page = 0;
		getBabyInList(boxid,0,num,false,false,true);
	}
}
