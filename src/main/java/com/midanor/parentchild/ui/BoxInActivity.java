/*
 * Shows the audio items of one box as a paged, pull-to-refresh list, with a row of tabs on top
 * that switches between boxes. Pages are fetched on a background thread by getBabyInList, and the
 * result is posted to a Handler that updates the list on the main thread. The fields page, rows
 * and babyObj are shared by the tab clicks, the scroll listener, onRefresh and that Handler, and
 * together they decide which page is asked for next. init must run before setTopLayout, because
 * the tab widths use the screen width that init reads. setMusicListLayout builds inline player
 * rows that share one MediaPlayer and one Timer, which sends a progress tick once per second.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BoxInAdapter;
import com.midanor.parentchild.adapter.BoxInAdapter3;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageAsyncTaskLeftCorner;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.MusicUtil;
import com.midanor.parentchild.util.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoxInActivity extends Activity implements XListView.IXListViewListener {
	List<LinearLayout> layouts = new ArrayList<>();
	public MediaPlayer mediaPlayer;
	XListView boxin_listview;
	List<ImageView> boxin_playbtn1s = new ArrayList<>();
	private View vFooter;
	/**
	 * Index of the item whose row most recently started playback.
	 */
	int isPlayingId;
	/**
	 * Shared by every player row: the start/pause button flips it, and the timer task sends
	 * progress ticks only while it is true.
	 */
	boolean isPlaying = false;
	boolean netOk;
	boolean isNetOK = false;
	ProgressDialog progressDialog;
	int mPercent = 0;
	boolean isPressing = false;
	/**
	 * While true, the per-row handlers skip progress updates; it is set on pause, on stop, on
	 * completion and while the user drags a seek bar.
	 */
	boolean isCompleted = false;
	/**
	 * At most one timer and one task exist at a time. Both are cancelled and nulled before a row
	 * starts a new track.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	LinearLayout boxin_linearList;
	TextView boxin_totaltime, boxin_nowtime;
	List<TextView> textViews = new ArrayList<>();
	LinearLayout storytop_option;
	/**
	 * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
	 * keeps seeing the same list object.
	 */
	List<BabyObj> babyObj = new ArrayList<>();
	BoxInAdapter3 adapter;
	BoxInAdapter boxInAdapter;
	BabyListObj babyListObj;
	int srcWidth, srcHeight;
	TextView top_title;
	String boxid, boxtitle;
	/**
	 * page is the zero-based index of the last page requested, and num is the page size. rows
	 * comes from each server reply and is compared with page + 1, so it acts as the page count.
	 */
	int page = 0, num = 12, rows;
	MainList mainList;
	int number;
	MyApplication myApplication;
	ImageView top_leftImg, storyin_image1, storyin_image2, storyin_image3;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storyin);
		myApplication = (MyApplication) this.getApplication();
		this.mainList = (MainList) getIntent().getSerializableExtra("mainList");
		// Falls back to -1 when the intent carries no box number.
		this.number = getIntent().getIntExtra("boxnumber", -1);
		this.boxid = getIntent().getStringExtra("boxid");
		this.boxtitle = getIntent().getStringExtra("boxtitle");
		init();
		// Must follow init; until then srcWidth is 0 and every tab would get zero width.
		setTopLayout(mainList.getList());
		netOk = AppUtil.checkNetWork(this);
		if (netOk) {
			// The first page (index 0, 12 items) is requested as a first load, which shows the
			// progress dialog.
			getBabyInList(boxid, 0, 12, false, true, false);
		} else {
			AppUtil.showToast(this, "请打开网络连接！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen keeps the page the list has reached; only an empty list restarts
		// paging from the first page.
		if (babyObj.isEmpty()) {
			page = 0;
		}
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		storytop_option = (LinearLayout) findViewById(R.id.storytop_option);
		boxin_listview = (XListView) findViewById(R.id.boxin_listview);
		top_leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activityleft_in,
						R.anim.activityright_out);
			}
		});
		top_title.setText(boxtitle);
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		srcHeight = dm.heightPixels;
		srcWidth = dm.widthPixels;

		// Inflated once and reused: the scroll listener adds it before each append request, and
		// getBabyInList removes it at the start of an append call.
		vFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		// 设置没有回弹
		boxin_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		boxin_listview.setXListViewListener(this);
		// 给listView设置滚动监听事件
		boxin_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last item visible. For example, with
				// rows = 3 and page = 1 the check 3 > 2 passes and page 2 is fetched; at page 2
				// the check 3 > 3 fails and paging stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// rows stays 0 until a reply arrives, so no append can be requested before
						// a first load or refresh has set rows and created the adapter.
						if ((rows) > (page + 1)) {
							boxin_listview.addFooterView(vFooter);
							// page is advanced before the request and is not rolled back if the
							// fetch fails.
							page++;
							getBabyInList(boxid, page, num, true, false, false);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void setTopLayout(final List<MainList> mainList) {
		// An empty tab list skips the loop, so the width division never runs with a zero divisor.
		for (int i = 0; i < mainList.size(); i++) {
			final int flag = i;
			LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_parenttop, null);
			final TextView name = (TextView) linearLayout
					.findViewById(R.id.top_item);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
			// Tabs split the screen width evenly using integer division; for example, 1080 px
			// across 4 tabs gives each tab 270 px.
			params.width = srcWidth / mainList.size();
			name.setText(mainList.get(i).getName());
			storytop_option.addView(linearLayout);
			// The first tab starts highlighted, before any click.
			if (i == 0) {
				name.setTextColor(Color.parseColor("#e76049"));
			}
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching tabs changes the box and reloads from page 0 as a first load; the
					// list is told at once that its items are gone.
					page = 0;
					boxid = mainList.get(flag).getId();
					babyObj.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// textViews holds every tab label, so a click can reset all of them to black
					// before highlighting its own.
					for (TextView textView : textViews) {
						textView.setTextColor(Color.BLACK);
					}
					name.setTextColor(Color.parseColor("#e76049"));
					if (AppUtil.checkNetWork(BoxInActivity.this)) {
						getBabyInList(boxid, 0, 12, false, true, false);
					} else {
						AppUtil.showToast(BoxInActivity.this, "请打开网络连接！");
					}
				}
			});
			textViews.add(name);
		}
	}

	/**
	 * The loop count comes from babyListObj, but the row data is read from the parameter at the
	 * same index, so the parameter needs at least as many items as babyListObj. Each row's play
	 * background and play button are recorded in layouts and boxin_playbtn1s, so a later row click
	 * can reset every row at once.
	 */
	public void setMusicListLayout(final List<BabyObj> babyObj) {
		for (int i = 0; i < babyListObj.getBabyObjs().size(); i++) {
			final int musicID = i;
			FrameLayout framelayout = (FrameLayout) getLayoutInflater()
					.inflate(R.layout.item_boxin, null);
			TextView name = (TextView) framelayout
					.findViewById(R.id.boxin_name);
			TextView time = (TextView) framelayout
					.findViewById(R.id.boxin_time);
			final TextView boxin_nowtime1 = (TextView) framelayout
					.findViewById(R.id.boxin_nowtime1);
			final TextView boxin_totaltime1 = (TextView) framelayout
					.findViewById(R.id.boxin_totaltime1);
			final ImageView img = (ImageView) framelayout
					.findViewById(R.id.boxin_image1);
			final SeekBar seekBar1 = (SeekBar) framelayout
					.findViewById(R.id.seekBar1);
			final LinearLayout boxin_layoutplaybg1 = (LinearLayout) framelayout
					.findViewById(R.id.boxin_layoutplaybg1);
			final LinearLayout boxin_layout1 = (LinearLayout) framelayout
					.findViewById(R.id.boxin_layout1);
			final ImageView boxin_playbtn1 = (ImageView) framelayout
					.findViewById(R.id.boxin_playbtn1);
			final ImageView boxin_startPausebtn1 = (ImageView) framelayout
					.findViewById(R.id.boxin_startPausebtn1);
			final ImageView boxin_stopbtn1 = (ImageView) framelayout
					.findViewById(R.id.boxin_stopbtn1);
			// 每次收到消息时刷新进度条和播放时间
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()
							&& !isCompleted) {
						int position = mediaPlayer.getCurrentPosition();
						int duration = mediaPlayer.getDuration();
						seekBar1.setMax(duration);
						seekBar1.setProgress(position);

						String nowTime = MusicUtil.parseMusicLong(position), totalTime = MusicUtil
								.parseMusicLong(duration);
						boxin_nowtime1.setText(nowTime);
						boxin_totaltime1.setText(totalTime);
					}
				};
			};
			seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Dragging ends: ticks resume, and the player seeks to the bar position, which
					// is in milliseconds because the max was set to the duration. Requires a
					// player to exist.
					isCompleted = false;
					int progress = seekBar.getProgress();
					mediaPlayer.seekTo(progress);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Pauses tick updates so the timer does not move the bar while the user drags
					// it.
					isCompleted = true;
					int progress = seekBar.getProgress();
					seekBar1.setProgress(progress);
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}
			});
			boxin_startPausebtn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boxin_layoutplaybg1.setVisibility(View.VISIBLE);
					boxin_playbtn1.setVisibility(View.INVISIBLE);
					// isPlaying decides whether this tap pauses or resumes; either branch then
					// flips it.
					if (isPlaying) {
						isCompleted = true;
						mediaPlayer.pause();
						Log.e("=====>>mediaPlayer", "onPaused");
						boxin_startPausebtn1
								.setImageResource(R.drawable.pause_button);
						isPlaying = !isPlaying;
					} else {
						isCompleted = false;
						mediaPlayer.start();
						Log.e("=====>>mediaPlayer", "play");
						boxin_startPausebtn1
								.setImageResource(R.drawable.play_button);
						isPlaying = !isPlaying;
					}
				}
			});
			boxin_stopbtn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isPlaying = false;
					boxin_layoutplaybg1.setVisibility(View.GONE);
					boxin_playbtn1.setVisibility(View.VISIBLE);
					boxin_startPausebtn1
							.setImageResource(R.drawable.play_button);
					// Cancelling the timer here stops further ticks for the stopped track.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
					isCompleted = true;
					if (mediaPlayer != null) {
						mediaPlayer.stop();
					}
					Log.e("=====>>mediaPlayer", "onStoped");
				}
			});
			boxin_layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collapses the controls of every row and shows every play button, then
					// reveals this row's controls further below.
					setLayoutHide();
					setImagePlayShow();
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
					isNetOK = AppUtil.checkNetWork(BoxInActivity.this);
					if (isNetOK) {
						// One player is reused across rows. Its listeners are replaced on each
						// click, so completion and preparation act on the views of the row clicked
						// last.
						if (mediaPlayer == null) {
							mediaPlayer = new MediaPlayer();
						}
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										isCompleted = true;
										boxin_nowtime1.setText("00:00");
										isPlaying = !isPlaying;
										seekBar1.setProgress(0);
										boxin_startPausebtn1
												.setImageResource(R.drawable.pause_button);
										Log.e("=====>>mediaPlayer",
												"onCompletion");
									}
								});
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.start();
										isCompleted = false;
										Log.e("=====>>mediaPlayer",
												"onPrepared+start");
									}
								});
						isPlaying = true;
						// The timer and task were just cancelled and nulled above, so this always
						// creates a fresh pair, which is then scheduled at once and repeats every
						// 1000 ms.
						if (timer == null && timerTask == null) {
							timer = new Timer();
							timerTask = new TimerTask() {
								@Override
								public void run() {
									if (isPlaying) {
										handler.sendEmptyMessage(0);
									}
								}
							};
						}
						if (timer != null && timerTask != null)
							timer.schedule(timerTask, 0, 1000);
						isPlayingId = musicID;
						boxin_layoutplaybg1.setVisibility(View.VISIBLE);
						boxin_playbtn1.setVisibility(View.INVISIBLE);
						// reset returns the player to the idle state, the only state in which
						// MediaPlayer accepts setDataSource.
						mediaPlayer.reset();
						try {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
							mediaPlayer.setDataSource(babyObj.get(musicID)
									.getUrl());
							// Playback starts in onPrepared once the asynchronous prepare
							// finishes. If any step throws, the exception is only printed, and the
							// row keeps showing its controls.
							mediaPlayer.prepareAsync();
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
					} else {
						AppUtil.showToast(BoxInActivity.this, "请链接网络！");
					}
				}
			});
			name.setText(babyObj.get(musicID).getName());
			time.setText(babyObj.get(musicID).getTime());
			// Only items with a non-empty image address start an image download; getImg must not
			// return null.
			if (!(babyObj.get(musicID).getImg().isEmpty())) {
				ImageAsyncTaskLeftCorner asyncTask = new ImageAsyncTaskLeftCorner(
						this, img);
				asyncTask.execute(babyObj.get(musicID).getImg());
			}
			layouts.add(boxin_layoutplaybg1);
			boxin_playbtn1s.add(boxin_playbtn1);
			boxin_linearList.addView(framelayout);
		}
	}

	public void setLayoutHide() {
		for (LinearLayout layout : layouts) {
			layout.setVisibility(View.GONE);
		}
	}

	public void setImagePlayShow() {
		for (ImageView layout : boxin_playbtn1s) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each shown caller sets exactly one of isAdd (append the next page), isFirst (first load,
	 * with a dialog) or isRefresh (replace the list after a pull).
	 */
	public void getBabyInList(final String boxid, final int page,
			final int num, final boolean isAdd, final boolean isFirst,
			final boolean isRefresh) {
		if (isAdd) {
			boxin_listview.removeFooterView(vFooter);
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					AppUtil.showToast(BoxInActivity.this, "服务器异常！");
					if (isAdd || isRefresh) {
						boxin_listview.stopRefresh();
						boxin_listview.stopLoadMore();
						boxin_listview.setRefreshTime(new Date()
								.toLocaleString());
					} else if (isFirst) {
						progressDialog.dismiss();
					}
					break;
				case 1:
					babyListObj = (BabyListObj) msg.obj;
					// rows is taken from every successful reply, so the page limit follows the
					// latest box loaded.
					rows = babyListObj.getRows();
					if (isFirst || isRefresh) {
						babyObj.clear();
						babyObj.addAll(babyListObj.getBabyObjs());
						// The adapter gets the player reference held at this moment, which may be
						// null, and does not see a later replacement. The adapter it replaces
						// releases its player first.
						if (adapter != null) {
							adapter.release();
						}
						adapter = new BoxInAdapter3(BoxInActivity.this, mediaPlayer,babyObj);
						boxin_listview.setAdapter(adapter);
					} else if (isAdd) {
						babyObj.addAll(babyListObj.getBabyObjs());
						// An append assumes the adapter already exists from an earlier first load
						// or refresh.
						adapter.notifyDataSetChanged();
					}
					if (isAdd || isRefresh) {
						boxin_listview.stopRefresh();
						boxin_listview.stopLoadMore();
						boxin_listview.setRefreshTime(new Date()
								.toLocaleString());
					} else if (isFirst) {
						progressDialog.dismiss();
					}
					break;
				}
			};
		};
		// The dialog is shown only for first loads with a network; the request thread below starts
		// either way.
		if (isFirst) {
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
		// The network call runs off the main thread. This local babyListObj shadows the field,
		// which is written only in the Handler on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				BabyListObj babyListObj = JsonUtil.getBoxList(boxid, page, num);
				Message msg = new Message();
				// Only a return code of 1 counts as success; no reply or anything else goes to
				// the server-error branch.
				if (babyListObj != null && babyListObj.getReturns() == 1) {
					msg.what = 1;
					msg.obj = babyListObj;
					handler.sendMessage(msg);// 将msg的值传给handler在主线程中进行UI处理
				} else {
					msg.what = 0;
					handler.sendMessage(msg);// 将msg的值传给handler在主线程中进行UI处理
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter releases the player it made. Stop before release, then null the field so
		// later null checks treat the player as gone.
		if (adapter != null) {
			adapter.release();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh requests page 0 again, which replaces the list, and paging starts again from there.
		page = 0;
		getBabyInList(boxid, page, num, false, false, true);
	}

}
