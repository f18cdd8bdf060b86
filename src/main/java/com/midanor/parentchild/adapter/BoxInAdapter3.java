/*
 * Binds each BabyObj to a newly inflated item_boxin row that shows its name, time and cover image,
 * and plays the item's audio URL through one MediaPlayer that all rows share. Tapping a row's
 * boxin_layout1 hides the progress panels and shows the play icons of every row bound so far,
 * using the layouts and boxin_playbtn1s lists that getView fills. If the network is up, it then
 * resets the player, sets the URL and prepares it asynchronously, and onPrepared starts playback.
 * A Timer fires once a second and posts to that row's Handler, which copies the position and
 * duration onto the row's SeekBar and time labels. The start/pause and stop buttons flip isPlaying
 * and isCompleted, which together gate those updates, and release() cancels the timer and frees
 * the player.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.MusicUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放view出现和消失适配器
 */
public class BoxInAdapter3 extends BaseAdapter {
    AsyncImageSoft asyncImageSoft = new AsyncImageSoft("left");
    Activity context;
    List<BabyObj> babyObj;
    LayoutInflater inflater;

    private ImageDownLoader mImageDownLoader;
    /**
     * One player serves every row. It stays null until the first row tap when the constructor got
     * null, so the seek, start and pause handlers below assume a row has been tapped first.
     */
    MediaPlayer mediaPlayer;
    /**
     * Overwritten at the top of every getView call, so within one call it equals position and is
     * used below to read the bound item.
     */
    int positionId;

    /**
     * While true, the Handler ignores ticks. It is set on pause, stop, track end and while the
     * thumb is held, and cleared on start, prepare and thumb release.
     */
    boolean isCompleted = false;//		是否播放完成
    /**
     * The timer task posts a tick only while this is true, and the start/pause button chooses
     * pause or start by it.
     */
    boolean isPlaying = false;//		是否播放了
    /**
     * Position of the row most recently tapped to play.
     */
    int isPlayingId;//播放的音频ItemId
    boolean isNetOK;
    /**
     * At most one timer and task exist at a time. Both are cancelled and nulled before each new
     * play and on stop, because a cancelled Timer cannot be scheduled again.
     */
    Timer timer=null;
    TimerTask timerTask=null;

    /**
     * Every progress panel getView has handed out, appended once per call. setLayoutHide walks the
     * whole list, including rows no longer on screen.
     */
    List<LinearLayout> layouts = new ArrayList<LinearLayout>();
    /**
     * Play icons, collected the same way as layouts and shown again together by setImagePlayShow.
     */
    List<ImageView> boxin_playbtn1s = new ArrayList<ImageView>();

    /**
     * mediaPlayer may be null; it is then created on the first tap. The created player is kept
     * only in this adapter, and the caller's reference is not updated; release() frees it.
     */
    public BoxInAdapter3(Activity context, MediaPlayer mediaPlayer,
                         List<BabyObj> babyObj) {
        this.context = context;
        this.mediaPlayer=mediaPlayer;
        this.babyObj = babyObj;
        inflater = LayoutInflater.from(context);
        mImageDownLoader = new ImageDownLoader(context);
    }

    @Override
    public int getCount() {
        return babyObj.size();
    }

    @Override
    public Object getItem(int position) {
        return babyObj.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        positionId = position;
        // A fresh row is inflated on every call and convertView is not reused, so the handler and
        // listeners below close over this row's own views.
        View view = inflater.inflate(R.layout.item_boxin, null);
        TextView name = (TextView) view.findViewById(R.id.boxin_name);
        TextView time = (TextView) view.findViewById(R.id.boxin_time);

        final TextView boxin_nowtime1=(TextView)view.findViewById(R.id.boxin_nowtime1);
        final TextView boxin_totaltime1=(TextView)view.findViewById(R.id.boxin_totaltime1);
        ImageView img=(ImageView)view.findViewById(R.id.boxin_image1);

        final SeekBar seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);

        final LinearLayout boxin_layoutplaybg1=(LinearLayout)view.findViewById(R.id.boxin_layoutplaybg1);
        final LinearLayout boxin_layout1=(LinearLayout)view.findViewById(R.id.boxin_layout1);
        final ImageView boxin_playbtn1=(ImageView)view.findViewById(R.id.boxin_playbtn1);

        final ImageView boxin_startPausebtn1=(ImageView)view.findViewById(R.id.boxin_startPausebtn1);
        final ImageView boxin_stopbtn1=(ImageView)view.findViewById(R.id.boxin_stopbtn1);

        // The Handler is made on the thread running getView, the UI thread, so handleMessage may
        // touch views even though the Timer posts from its own thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // A tick is dropped when no player exists, the player is not running, or
                // isCompleted blocks updates, for example while the thumb is held.
                if (mediaPlayer!=null&&mediaPlayer.isPlaying()&&!isCompleted) {
                    int mCurrentPosition = mediaPlayer.getCurrentPosition();
                    int mTotalPosition = mediaPlayer.getDuration();
                    // The max is reset on each tick to the duration in milliseconds, so progress
                    // and max share that unit and a thumb position can be passed straight to
                    // seekTo.
                    seekBar1.setMax(mTotalPosition);
                    seekBar1.setProgress(mCurrentPosition);
                    String playedTime = MusicUtil.parseMusicLong(mCurrentPosition);
                    String totalTime = MusicUtil.parseMusicLong(mTotalPosition);
                    boxin_nowtime1.setText(playedTime);
                    boxin_totaltime1.setText(totalTime);
                }
            }
        };

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Releasing the thumb lets ticks resume and seeks to the chosen millisecond. For
            // example, a thumb at progress 30000 seeks to 30 s.
            public void onStopTrackingTouch(SeekBar seekBar) {
                isCompleted = false;
                int currentposition = seekBar.getProgress();
                mediaPlayer.seekTo(currentposition);
            }

            // Holding the thumb blocks ticks so the timer does not move it under the finger.
            public void onStartTrackingTouch(SeekBar seekBar) {
                isCompleted = true;
                int currentposition = seekBar.getProgress();
                seekBar1.setProgress(currentposition);
            }


            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


            }
        });



        //播放暂停按钮
        boxin_startPausebtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                boxin_playbtn1.setVisibility(View.INVISIBLE);
                if (isPlaying) {
                    //pause Music
                    isCompleted = true;
                    mediaPlayer.pause();

                    Log.e("=====>>mediaPlayer", "onPaused");
                    boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
                    // The expression is plain negation; here it turns isPlaying from true to
                    // false.
                    isPlaying = !isPlaying ? true : false;
                } else {
                    isCompleted = false;
                    // start() needs a non-null, prepared or paused player, which the row tap sets
                    // up.
                    mediaPlayer.start();
                    Log.e("=====>>mediaPlayer", "play");
                    boxin_startPausebtn1.setImageResource(R.drawable.play_button);
                    isPlaying = !isPlaying ? true : false;
                }
            }
        });
        //停止按钮
        boxin_stopbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides clearing isPlaying, stop cancels the timer. The stopped player can only
                // be played again through a row tap, which resets and prepares it anew.
                isPlaying = false;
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
                isCompleted = true;
                if(mediaPlayer!=null){
                    mediaPlayer.stop();
                }
                Log.e("=====>>mediaPlayer", "onStoped");
            }
        });


        //开始播放解析url
        boxin_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLayoutHide();//底部显示时间和进度条的所有Layout全部隐藏，当点前这一个显示
                setImagePlayShow();//所有播放按钮图片全部显示，当前这一个随后隐藏
                // The bar starts from zero for the newly chosen item before any tick arrives.
                seekBar1.setProgress(0);

                // The previous row's timer is cancelled so that only one ticks at a time and no
                // stale tick updates another row's views.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

                isNetOK  =  AppUtil.checkNetWork(context);
                // Without a network nothing is played, and all panels stay hidden because
                // setLayoutHide has already run.
                if(!isNetOK) {
                    AppUtil.showToast(context,"请链接网络！");

                }else {
                    // The player is created once, on the first tap that has a network, and reused
                    // for later items.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    }

                    // The listeners are replaced on each tap so that the completion and prepared
                    // callbacks update this row's views.
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isCompleted = true;

                                    boxin_nowtime1.setText("00:00");
                                    // At the end of a track isPlaying is normally true, so this
                                    // flip stops further ticks.
                                    isPlaying=!isPlaying;
                                    seekBar1.setProgress(0);
                                    boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
                                    Log.e("=====>>mediaPlayer", "onCompletion");
                                }
                            });

                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts only here, once the asynchronous prepare has
                                    // finished.
                                    mp.start();
                                    isCompleted = false;
                                    Log
                                            .e("=====>>mediaPlayer",
                                                    "onPrepared+start");
                                }
                            });

                    // isPlaying is set before the timer is created so that the first tick, which
                    // runs at once, posts an update.
                    isPlaying = true;
                    // Both were nulled above, so a new timer and task are always made on this
                    // path.
                    if (timer == null
                            && timerTask == null) {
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
                    // The first tick runs with no delay, then one every 1000 ms.
                    if (timer != null && timerTask != null)
                        timer.schedule(timerTask, 0, 1000);

                    isPlayingId=position;
                    boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                    boxin_playbtn1.setVisibility(View.INVISIBLE);
                    // reset() returns the player to its idle state whether it was playing, paused,
                    // stopped or prepared, which setDataSource requires.
                    mediaPlayer.reset();
                    try {
                        if(mediaPlayer.isPlaying()) mediaPlayer.stop();
                        mediaPlayer.setDataSource(babyObj.get(position).getUrl());

                        // prepareAsync returns at once. If any step fails, the exception is only
                        // printed and the panel stays visible with no playback.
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

        name.setText(babyObj.get(positionId).getName());
        time.setText(babyObj.get(positionId).getTime());

        final String img_url=babyObj.get(positionId).getImg();
        // The URL tag lets the download callback check that this ImageView still expects the same
        // image.
        img.setTag(img_url);

        // getImg() must be non-null here; an empty URL keeps the layout's default image and starts
        // no download.
        if (!babyObj.get(positionId).getImg().isEmpty()) {
            mImageDownLoader.downloadImage(img,babyObj.get(positionId).getImg() ,new ImageDownLoader.onImageLoaderListener() {
                @Override
                public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
                    // A bitmap is applied only when it is non-null and the tag still matches; it
                    // is passed through ImageUtil.setCornerPicLeft first.
                    if(imageView.getTag() != null && imageView.getTag().equals(img_url) && bitmap !=null) {
                        ImageUtil imageUtil = new   ImageUtil();
                        imageView.setImageBitmap(imageUtil.setCornerPicLeft(bitmap));
                    }
                }
            });
        }


        // Registering the panel and icon lets a later row tap hide and reset them together with
        // every other row's.
        layouts.add(boxin_layoutplaybg1);
        boxin_playbtn1s.add(boxin_playbtn1);
        return view;
    }

    // The screen calls this when it drops the adapter or closes: the progress ticks end and the
    // player, which may be the one made here, is released.
    public void release() {
        // The timer is cancelled and the player freed. The field is nulled so that a later row tap
        // builds a new player.
        if (timer != null) timer.cancel();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    //布局显示播放进度，播放时间都隐藏，当前点击的这个显示
    public void setLayoutHide() {
        for (LinearLayout layout : layouts) {
            layout.setVisibility(View.GONE);
        }
    }

    //所有播放按钮图片都显示
    public void setImagePlayShow() {
        for (ImageView imageView : boxin_playbtn1s) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
    public class Holder{
        TextView name;
        TextView time;
        ImageView img;

        TextView boxin_nowtime1;//正在播放时间
        TextView boxin_totaltime1;//总播放时间
        SeekBar seekBar1;
        LinearLayout boxin_layoutplaybg1;//显示时间和音频播放进度图片

        LinearLayout boxin_layout1;//显示播放机image和下面的时间布局
        ImageView boxin_playbtn1;
        ImageView boxin_startPausebtn1;//开始暂停
        ImageView boxin_stopbtn1;//播放停止
    }
}
