/*
 * Shows the items of one box as a paged, pull-to-refresh list, with a row of tabs along the top
 * that switch between the boxes taken from the incoming MainList. onCreate reads the intent
 * extras, builds the views through init and setTopLayout, then asks getBabyInList for page 0.
 * getBabyInList fetches a page on a worker thread and hands it back through a Handler, which
 * replaces or extends the shared babyObj list and the BoxInAdapter2 built on it. Scrolling to the
 * bottom, pulling to refresh and tapping a tab all call getBabyInList again with different flags,
 * and they share the page, rows and boxid fields. setMusicListLayout builds item rows with their
 * own play, pause, stop and seek controls that drive the single mediaPlayer field, and a Timer
 * pushes progress to the UI once a second.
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
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.adapter.BoxInAdapter;
import com.midanor.parentchild.adapter.BoxInAdapter2;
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

/**
 * Registered as its own XListView listener in init, so a pull-to-refresh arrives at onRefresh,
 * while further pages load from the scroll listener set up in init.
 */
public class BoxInActivity33 extends Activity implements XListView.IXListViewListener {
    TextView top_title;
    ImageView top_leftImg;
    LinearLayout storytop_option;
    int srcHeight;// 手机屏幕的高
    int srcWidth;// 手机屏幕的宽
    private View vFooter;
    XListView boxin_listview;
    Intent intent;
    MainList mainList;
    String boxtitle;
    String boxid;
    int number;
    /**
     * Set from each successful reply's getRows. The scroll listener loads another page only while
     * rows > page + 1, so it works as a page count: rows 3 allows pages 0, 1 and 2.
     */
    int rows;
    MyApplication myApplication;
    /**
     * Every row's playing panel and play button, in row order, so a tap on any row can hide all
     * panels and show all play buttons before starting its own track.
     */
    List<LinearLayout> layouts = new ArrayList<LinearLayout>();
    List<ImageView> boxin_playbtn1s = new ArrayList<ImageView>();
    boolean netOk;
    public MediaPlayer mediaPlayer;// 播放器
    /**
     * True from the moment a row starts a track until stop is pressed. The pause button flips it,
     * and the Timer task posts progress only while it is true.
     */
    boolean isPlaying = false;
    BoxInAdapter boxInAdapter;
    ProgressDialog progressDialog;
    boolean isNetOK = false;
    BoxInAdapter2 adapter;
    BabyListObj babyListObj;
    int mPercent = 0;
    boolean isPressing = false;
    /**
     * When true, the per-row handler skips progress updates. It is set on pause, stop, completion
     * and while the seek bar is dragged, and cleared when playback starts or a drag ends, so the
     * timer does not overwrite a drag.
     */
    boolean isCompleted = false;
    int isPlayingId;// 音乐列表的事件的id

    /**
     * At most one Timer and task exist at a time. Each is cancelled and nulled before a new track
     * starts, because a cancelled Timer cannot be scheduled again.
     */
    Timer timer = null;
    TimerTask timerTask = null;

    LinearLayout boxin_linearList;
    ListView boxin_listView;
    TextView boxin_nowtime, boxin_totaltime;
    ImageView storyin_image1, storyin_image2, storyin_image3;
    List<TextView> textViews = new ArrayList<TextView>();
    /**
     * The single list instance given to BoxInAdapter2. The fetch handler clears and refills it, or
     * appends to it, in place, so notifyDataSetChanged on the adapter sees the change.
     */
    List<BabyObj> babyObj = new ArrayList<BabyObj>();
    int page = 0;// 默认的页面为第一页，i、e page = 0
    int currentPositionSign;
    int num = 12;// 一页可获取的数量

    /**
     * The extras must be read before init, which puts boxtitle into the title bar. init must run
     * before setTopLayout, which divides the srcWidth that init measures. The first load asks for
     * page 0 with 12 items and isFirst set, so a progress dialog is shown. Without network only a
     * toast appears and nothing is fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storyin);
        myApplication = (MyApplication) getApplication();
        mainList = (MainList) getIntent().getSerializableExtra("mainList");
        number = getIntent().getIntExtra("boxnumber", -1);
        boxid = getIntent().getStringExtra("boxid");
        boxtitle = getIntent().getStringExtra("boxtitle");

        init();
        setTopLayout(mainList.getList());

        netOk = AppUtil.checkNetWork(this);
        if (netOk) {
            getBabyInList(boxid, 0, 12, false, true, false);
        } else {
            AppUtil.showToast(this, "请打开网络连接！");
        }

    }

    /**
     * Looks up the views, wires the back button, measures the screen and attaches the scroll
     * listener that drives paging. It relies on boxtitle being set already.
     */
    public void init() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
        storytop_option = (LinearLayout) findViewById(R.id.storytop_option);
        boxin_listview = (XListView) findViewById(R.id.boxin_listview);

        top_leftImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // The back arrow closes the activity with a left-in, right-out slide instead of
                // the default transition.
                overridePendingTransition(R.anim.activityleft_in,
                        R.anim.activityright_out);
            }
        });

        top_title.setText(boxtitle);
        top_leftImg.setImageResource(R.drawable.top_backbtn);

        // 获取屏幕的高度
        DisplayMetrics dm = new DisplayMetrics();
        // The full display width in pixels is kept in srcWidth so setTopLayout can split it evenly
        // across the tabs.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        srcHeight = dm.heightPixels;
        srcWidth = dm.widthPixels;

        // Footer shown under the list while a further page loads. The scroll listener adds it, and
        // getBabyInList removes it again as soon as that request starts.
        vFooter = LayoutInflater.from(BoxInActivity33.this).inflate(
                R.layout.list_footer, null);

        boxin_listview.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        boxin_listview.setXListViewListener(this);
        boxin_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling comes to rest and the last visible
                // position is the final one in the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (boxin_listview.getLastVisiblePosition() == (boxin_listview
                            .getCount() - 1)) {
                        // page is raised before the request. With rows 3 and page 0 the next call
                        // asks for page 1, then page 2. At page 2 the test 3 > 3 fails and no more
                        // pages are requested.
                        if (rows > page + 1) {
                            boxin_listview.addFooterView(vFooter);
                            page = page + 1;
                            // isAdd true makes the reply append to babyObj and notify the existing
                            // adapter instead of building a new one.
                            getBabyInList(boxid, page, num, true, false, false);

                        }
                    }
                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Adds one tab per entry, each an inflated item_parenttop whose label width is srcWidth
     * divided by the entry count: 1080 px over 4 tabs gives 270 px each. Integer division leaves
     * any remainder unused. An empty list adds nothing and never divides. The first tab starts in
     * the highlight colour.
     */
    public void setTopLayout(final List<MainList> mainList) {

        for (int i = 0; i < mainList.size(); i++) {
            // flag copies the loop index into a final local so each click listener keeps its own
            // tab's position.
            final int flag = i;

            LinearLayout linearLayout = (LinearLayout) this
                    .getLayoutInflater().inflate(R.layout.item_parenttop,
                            null);
            final TextView name = (TextView) linearLayout
                    .findViewById(R.id.top_item);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) name
                    .getLayoutParams();
            layoutParams.width = srcWidth / mainList.size();

            name.setText(mainList.get(i).getName());

            storytop_option.addView(linearLayout);

            if (i == 0) {
                name.setTextColor(Color.parseColor("#e76049"));
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tab switch changes the current box, clears the items, tells the list so,
                    // and reloads page 0 as a first load with the progress dialog.
                    page = 0;
                    boxid = mainList.get(flag).getId();
                    babyObj.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    for (TextView textView : textViews) {
                        textView.setTextColor(Color.BLACK);

                    }
                    name.setTextColor(Color.parseColor("#e76049"));
                    // The network is checked at click time, so a tab loads once it is back.
                    if (AppUtil.checkNetWork(BoxInActivity33.this)) {
                        getBabyInList(boxid, 0, 12, false, true, false);
                    } else {
                        AppUtil.showToast(BoxInActivity33.this, "请打开网络连接！");
                    }

                }
            });

            // textViews holds every tab label so a click can reset them all to black before
            // highlighting the chosen one.
            textViews.add(name);
        }

    }

    /**
     * Builds one item_boxin row per entry in babyListObj's items and takes names, times, images
     * and URLs from the babyObj argument at the same index, so that argument needs at least as
     * many entries. Each row is appended to boxin_linearList. Every row's controls share the
     * single mediaPlayer, timer and flag fields, so starting one row resets the player that
     * another row was using.
     */
    public void setMusicListLayout(final List<BabyObj> babyObj) {
        for (int i = 0; i < babyListObj.getBabyObjs().size(); i++) {
            // musicID fixes the row index for the listeners below, which use it to pick the track
            // URL.
            final int musicID = i;
            FrameLayout framelayout = (FrameLayout) this.getLayoutInflater()
                    .inflate(R.layout.item_boxin, null);
            TextView name = (TextView) framelayout.findViewById(R.id.boxin_name);
            TextView time = (TextView) framelayout.findViewById(R.id.boxin_time);
            final TextView boxin_nowtime1 = (TextView) framelayout
                    .findViewById(R.id.boxin_nowtime1);
            final TextView boxin_totaltime1 = (TextView) framelayout
                    .findViewById(R.id.boxin_totaltime1);
            ImageView img = (ImageView) framelayout
                    .findViewById(R.id.boxin_image1);
            final SeekBar seekBar1 = (SeekBar) framelayout
                    .findViewById(R.id.seekBar1);
            final LinearLayout boxin_layoutplaybg1 = (LinearLayout) framelayout
                    .findViewById(R.id.boxin_layoutplaybg1);
            LinearLayout boxin_layout1 = (LinearLayout) framelayout
                    .findViewById(R.id.boxin_layout1);

            final ImageView boxin_playbtn1 = (ImageView) framelayout
                    .findViewById(R.id.boxin_playbtn1);
            final ImageView boxin_startPausebtn1 = (ImageView) framelayout
                    .findViewById(R.id.boxin_startPausebtn1);
            final ImageView boxin_stopbtn1 = (ImageView) framelayout
                    .findViewById(R.id.boxin_stopbtn1);

            // 每次定时器触发时刷新进度条和播放时间
            final Handler handler = new Handler() {
                // The handler was created on the UI thread, so this runs there; the Timer's
                // background thread reaches the views only by sending it a message.
                @Override
                public void handleMessage(Message msg) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying() && !isCompleted) {
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            // Max is set to the duration on every tick, so progress and max are
                            // both in milliseconds. At 30 s into a 3-minute track the bar shows
                            // 30000 of 180000, and the two texts come from
                            // MusicUtil.parseMusicLong.
                            seekBar1.setMax(duration);
                            seekBar1.setProgress(position);

                            String sNowTime = MusicUtil.parseMusicLong(position);
                            String sTotalTime = MusicUtil
                                    .parseMusicLong(duration);
                            boxin_nowtime1.setText(sNowTime);
                            boxin_totaltime1.setText(sTotalTime);
                        }

                    }

                }
            };

            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Ending a drag seeks the player to the bar's millisecond position and lets
                    // the timer move the bar again.
                    isCompleted = false;
                    int progress = seekBar.getProgress();
                    mediaPlayer.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Starting a drag sets isCompleted so the timer stops moving the thumb while
                    // the user holds it.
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

                    // This row shows its playing panel and hides its play button whichever way the
                    // toggle goes.
                    boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                    boxin_playbtn1.setVisibility(View.INVISIBLE);

                    if (isPlaying) {
                        isCompleted = true;
                        mediaPlayer.pause();
                        Log.e("=====>>mediaPlayer", "onPaused");
                        boxin_startPausebtn1
                                .setImageResource(R.drawable.pause_button);
                        // The expression inverts isPlaying. Together with its branch, a pause sets
                        // it false and a resume sets it true.
                        isPlaying = !isPlaying ? true : false;
                    } else {
                        isCompleted = false;
                        mediaPlayer.start();
                        Log.e("=====>>mediaPlayer", "play");
                        boxin_startPausebtn1
                                .setImageResource(R.drawable.play_button);

                        isPlaying = !isPlaying ? true : false;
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

                    // Stop cancels the progress timer as well, so no further ticks are posted
                    // until a row starts again.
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
                        // A stopped player must be reset and given a data source again, which the
                        // row click below does before preparing.
                        mediaPlayer.stop();
                    }
                    Log.e("=====>>mediaPlayer", "onStoped");
                }
            });

            boxin_layout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // All rows go back to their idle look first, so only this row shows the
                    // playing panel.
                    setLayoutHide();
                    setImagePlayShow();

                    // The previous track's timer is torn down before anything else, even when
                    // there is no network.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    isNetOK = AppUtil.checkNetWork(BoxInActivity33.this);
                    if (!isNetOK) {
                        AppUtil.showToast(BoxInActivity33.this, "请链接网络！");
                    } else {
                        // One player is created on first use and reused by every row. Its
                        // listeners are set again on each click so that they update this row's
                        // views.
                        if (mediaPlayer == null)
                            mediaPlayer = new MediaPlayer();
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
                                        // prepareAsync returns at once. Playback really begins
                                        // here, when the player is ready, and isCompleted is
                                        // cleared only then.
                                        mp.start();
                                        isCompleted = false;
                                        Log.e("=====>>mediaPlayer",
                                                "onPrepared+start");
                                    }
                                });

                        // isPlaying is set before preparation finishes. The handler still checks
                        // mediaPlayer.isPlaying, so the bar does not move until the track is
                        // actually playing.
                        isPlaying = true;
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

                        if (timer != null && timerTask != null) {
                            // Ticks start immediately and repeat every 1000 ms on the Timer's own
                            // thread, which only posts an empty message to this row's handler.
                            timer.schedule(timerTask, 0, 1000);
                        }
                        isPlayingId = musicID;
                        boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                        boxin_playbtn1.setVisibility(View.INVISIBLE);

                        // reset returns the reused player to its idle state, whatever it was
                        // doing, so a new data source can be set.
                        mediaPlayer.reset();
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.setDataSource(babyObj.get(musicID)
                                    .getUrl());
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
                    }

                }
            });

            name.setText(babyObj.get(musicID).getName());
            time.setText(babyObj.get(musicID).getTime());

            // Only entries with a non-empty image string start an image download, and getImg must
            // not return null here.
            if (!babyObj.get(musicID).getImg().isEmpty()) {
                ImageAsyncTaskLeftCorner task = new ImageAsyncTaskLeftCorner(
                        this, img);
                task.execute(babyObj.get(musicID).getImg());
            }

            // Row order in these lists matches musicID, although the listeners above only ever use
            // them as a whole.
            layouts.add(boxin_layoutplaybg1);
            boxin_playbtn1s.add(boxin_playbtn1);

            boxin_linearList.addView(framelayout);
        }
    }

    public void setLayoutHide() {

        for (LinearLayout linearLayout : layouts) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public void setImagePlayShow() {
        for (ImageView linearLayout : boxin_playbtn1s) {

            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches page number page, with num items, for boxid. Each caller sets exactly one flag:
     * isFirst from onCreate and tab switches (progress dialog, list replaced), isAdd from the
     * scroll listener (items appended), isRefresh from onRefresh (list replaced, pull indicator
     * stopped). The boxid and page parameters hide the fields of the same names, so the request
     * uses the values passed in even if the fields change meanwhile.
     */
    public void getBabyInList(final String boxid, final int page,
            final int num, final boolean isAdd, final boolean isFirst,
            final boolean isRefresh) {
        if (isAdd) {
            boxin_listview.removeFooterView(vFooter);
        }

        // Created here on the calling UI thread, so handleMessage runs there and can touch views
        // after the worker thread finishes.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    AppUtil.showToast(BoxInActivity33.this, "服务器异常！");
                    // A first load closes its dialog; a refresh or load-more ends the list's
                    // indicators.
                    if (isFirst) {
                        progressDialog.dismiss();
                    } else {
                        boxin_listview.stopRefresh();
                        boxin_listview.stopLoadMore();
                    }
                    break;
                case 1:
                    babyListObj = (BabyListObj) msg.obj;
                    // rows is taken from every successful reply, so the paging limit follows the
                    // latest box and page loaded.
                    rows = babyListObj.getRows();
                    // Appends keep earlier pages. First loads and refreshes replace the contents
                    // of the same list object instead of assigning a new one, which the adapter
                    // depends on.
                    if (isAdd) {
                        babyObj.addAll(babyListObj.getBabyObjs());
                    } else {
                        if (isFirst || isRefresh) {

                            babyObj.clear();
                            babyObj.addAll(babyListObj.getBabyObjs());
                        }
                    }
                    if (isFirst || isRefresh) {
                        // A new adapter is made only when the list is replaced. Appends reuse it
                        // and only notify it of the change. The adapter it replaces releases its
                        // player first.
                        if (adapter != null) {
                            adapter.release();
                        }
                        adapter = new BoxInAdapter2(BoxInActivity33.this,
                                mediaPlayer, babyObj);
                        boxin_listview.setAdapter(adapter);
                    }
                    if (isAdd) {
                        adapter.notifyDataSetChanged();
                    }
                    if (isAdd || isRefresh) {
                        boxin_listview.stopRefresh();
                        boxin_listview.stopLoadMore();

                        // After appends and refreshes alike, the list's last-refresh label gets
                        // the current time in locale format.
                        boxin_listview.setRefreshTime(new Date()
                                .toLocaleString());
                    } else if (isFirst) {
                        progressDialog.dismiss();
                    }

                    break;
                default:
                    break;
                }

            }
        };

        // The dialog cannot be cancelled, so the screen stays blocked until the reply's handler
        // dismisses it.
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

        // Each call starts a new worker thread for the request. Its result goes back only as a
        // Message, never by touching views directly.
        new Thread(new Runnable() {

            @Override
            public void run() {
                BabyListObj babyInList = JsonUtil.getBoxList(boxid, page, num);
                Message msg = new Message();
                // A returns value of 1 means success. No reply or any other value shows the
                // server error toast.
                if (babyInList != null && babyInList.getReturns() == 1) {
                    msg.what = 1;
                    msg.obj = babyInList;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop and release the players when the activity goes away, the adapter's own included,
        // then null the field so nothing uses a released player.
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
        // A refresh reloads page 0, replaces the list with it, and paging starts again from there.
        page = 0;
        // The flags (false, false, true) make the handler clear and refill babyObj, build a fresh
        // adapter, stop both list indicators and stamp the refresh time.
        getBabyInList(boxid, page, num, false, false, true);

    }

}
