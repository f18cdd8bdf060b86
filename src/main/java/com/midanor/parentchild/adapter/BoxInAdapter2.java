/*
 * Shows a list of BabyObj audio items and plays the chosen one in place through one MediaPlayer
 * shared by all rows. Tapping a row hides every row's player controls, checks the network, loads
 * that item's URL and prepares it asynchronously, and onPrepared starts playback. A
 * java.util.Timer ticks once a second and posts to a per-row Handler on the UI thread, which
 * copies the player's position and duration into that row's seek bar and time labels. The fields
 * isPlaying and isCompleted are shared by all rows: isPlaying gates the timer's posts, and
 * isCompleted freezes the display.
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

public class BoxInAdapter2 extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    /**
     * The caller passes this player in, but a row tap replaces it with a new one when it is null,
     * and release() frees it.
     */
    MediaPlayer mediaPlayer;
    List<BabyObj> babyObj;
    AsyncImageSoft asyncImageSoft = new AsyncImageSoft("left");
    /**
     * True while the progress display must not change: during a seek-bar drag, after pause, stop
     * or completion, and until onPrepared runs.
     */
    boolean isCompleted = false;
    boolean isPlaying = false;
    private ImageDownLoader mImageDownLoader;
    Timer timer = null;
    TimerTask timerTask = null;
    boolean isNetOK;
    int isPlayingId;
    /**
     * Each getView call appends the row's play background and play button, so setLayoutHide and
     * setImagePlayShow can reset every row; a recycled row's views are added again each time it is
     * bound.
     */
    List<LinearLayout> layouts = new ArrayList<LinearLayout>();
    List<ImageView> boxin_playbtn1s = new ArrayList<ImageView>();

    public BoxInAdapter2(Activity context, MediaPlayer mediaPlayer, List<BabyObj> babyObj) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's own holder and position, so its listeners and handler act on this row and
        // its item, not on the row bound last.
        final int positionId = position;
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_boxin, null);
            holder.name = (TextView) convertView.findViewById(R.id.boxin_name);
            holder.time = (TextView) convertView.findViewById(R.id.boxin_time);
            holder.boxin_nowtime1 = (TextView) convertView.findViewById(R.id.boxin_nowtime1);
            holder.boxin_totaltime1 = (TextView) convertView.findViewById(R.id.boxin_totaltime1);
            holder.img = (ImageView) convertView.findViewById(R.id.boxin_image1);
            holder.seekBar1 = (SeekBar) convertView.findViewById(R.id.seekBar1);

            holder.boxin_layoutplaybg1 = (LinearLayout) convertView.findViewById(R.id.boxin_layoutplaybg1);
            holder.boxin_layout1 = (LinearLayout) convertView.findViewById(R.id.boxin_layout1);
            holder.boxin_playbtn1 = (ImageView) convertView.findViewById(R.id.boxin_playbtn1);
            holder.boxin_startPausebtn1 = (ImageView) convertView.findViewById(R.id.boxin_startPausebtn1);
            holder.boxin_stopbtn1 = (ImageView) convertView.findViewById(R.id.boxin_stopbtn1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A new handler is made for each bind on the UI thread, so messages sent from the timer
        // thread run here and may touch this row's views. It does nothing unless the player is
        // playing and isCompleted is false.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mediaPlayer != null
                        && mediaPlayer.isPlaying()
                        && !isCompleted) {
                    int now = mediaPlayer.getCurrentPosition();
                    int total = mediaPlayer.getDuration();
                    // Max and progress are both in milliseconds, so a position of 30000 in a
                    // 180000 ms track puts the thumb one sixth of the way along.
                    holder.seekBar1.setMax(total);
                    holder.seekBar1.setProgress(now);
                    String nowTime = MusicUtil.parseMusicLong(now);
                    String totalTime = MusicUtil.parseMusicLong(total);
                    holder.boxin_nowtime1.setText(nowTime);
                    holder.boxin_totaltime1.setText(totalTime);
                }
            }

        };

        /**
         * 拖动事件处理
         */
        holder.seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Freezes the handler's updates so the ticking position doesn't pull the thumb
                // away while the user drags it.
                isCompleted = true;
                int progress = seekBar.getProgress();
                holder.seekBar1.setProgress(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is already in milliseconds because setMax used the duration, so it
                // goes straight to seekTo.
                isCompleted = false;

                int progress = seekBar.getProgress();
                mediaPlayer.seekTo(progress);
            }
        });


        holder.boxin_startPausebtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                holder.boxin_playbtn1.setVisibility(View.INVISIBLE);
                // isPlaying is shared across rows, so this button toggles whatever the player is
                // doing, not only this row's item.
                if (isPlaying) {
                    isCompleted = true;
                    mediaPlayer.pause();
                    Log.e("=====>>mediaPlayer", "onPaused");
                    holder.boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
                    isPlaying = !isPlaying;
                } else {
                    isCompleted = false;
                    mediaPlayer.start();
                    Log.e("=====>>mediaPlayer", "play");
                    holder.boxin_startPausebtn1.setImageResource(R.drawable.play_button);
                    isPlaying = !isPlaying;
                }
            }
        });


        holder.boxin_stopbtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPlaying = false;
                holder.boxin_layoutplaybg1.setVisibility(View.GONE);
                holder.boxin_playbtn1.setVisibility(View.VISIBLE);
                holder.boxin_startPausebtn1.setImageResource(R.drawable.play_button);

                //停止刷新时间
                if (timer != null) {
                    timer.cancel(); // 将原任务从队列中移除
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

        holder.boxin_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every row's controls are reset first, so only the tapped row shows its player
                // afterwards.
                setLayoutHide();
                setImagePlayShow();
                holder.seekBar1.setProgress(0);
                // The earlier progress timer is cancelled before a new one is made, so the
                // previous one stops posting updates.
                if (timer != null) {
                    timer.cancel(); // 将原任务从队列中移除
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                isNetOK = AppUtil.checkNetWork(context);
                // With no network the toast is shown and nothing else happens: the player and the
                // shared flags stay as they were.
                if (!isNetOK) {
                    AppUtil.showToast(context, "请链接网络！");
                } else {
                    if (mediaPlayer == null) { // 音乐播放器未被创建（或已被销毁）
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // 播放完成监听器
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Setting isCompleted stops the handler refreshing, and the
                                    // label and seek bar go back to the start.
                                    isCompleted = true;
                                    holder.boxin_nowtime1.setText("00:00");//初始位置
                                    isPlaying = !isPlaying;
                                    holder.seekBar1.setProgress(0);
                                    holder.boxin_startPausebtn1.setImageResource(R.drawable.pause_button);
                                    Log.e("=====>>mediaPlayer", "onCompletion");
                                }
                            });
                    // 资源文件设置完毕监听器，当异步准备完成的时候会回调此方法
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    //执行到这里，说明异步准备完毕了
                                    mp.start();
                                    isCompleted = false;
                                    Log.e("=====>>mediaPlayer", "onPrepared+start");
                                }
                            });
                    isPlaying = true;
                    //刷新时间参数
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
                    //启动刷新
                    if (timer != null && timerTask != null) {
                        // A delay of 0 and a period of 1000 ms post the first update at once and
                        // then about every second.
                        timer.schedule(timerTask, 0, 1000);
                    }
                    isPlayingId = positionId;
                    holder.boxin_layoutplaybg1.setVisibility(View.VISIBLE);
                    holder.boxin_playbtn1.setVisibility(View.INVISIBLE);
                    // reset returns the player to the idle state that setDataSource needs, whether
                    // it was playing, stopped or new.
                    mediaPlayer.reset();
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        // The URL is looked up by this row's position in the list at tap time;
                        // prepareAsync returns at once and playback begins in onPrepared.
                        mediaPlayer.setDataSource(babyObj.get(positionId).getUrl());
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


        holder.name.setText(babyObj.get(position).getName());
        holder.time.setText(babyObj.get(position).getTime());
        final String img_url = babyObj.get(position).getImg();//设置ImageView对应的URL，当监听时会比较该URL是否发生改变
        holder.img.setTag(img_url);
        // No placeholder is set, so until the download finishes, or when the URL is empty, a
        // recycled row keeps the bitmap it showed last.
        if (!babyObj.get(position).getImg().isEmpty()) {
            mImageDownLoader.downloadImage(holder.img, babyObj.get(position).getImg(), new ImageDownLoader.onImageLoaderListener() {
                @Override
                public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
                    /**这里的 imageView.getTag() 是之前设置的tag值的url(下载前后的url没变过)
                     * **/
                    if (imageView.getTag() != null && imageView.getTag().equals(img_url) && bitmap != null) {
                        ImageUtil imageUtil = new ImageUtil();
                        imageView.setImageBitmap(imageUtil.setCornerPicLeft(bitmap));
                    }
                }

            });
        }

        layouts.add(holder.boxin_layoutplaybg1);
        boxin_playbtn1s.add(holder.boxin_playbtn1);
        return convertView;
    }

    // The screen calls this when it drops the adapter or closes: the progress ticks end and the
    // player, which may be the one made here, is released.
    public void release() {
        if (timer != null) timer.cancel();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Hides the playing-controls panel of every row bound so far.
     */
    public void setLayoutHide() {
        for (LinearLayout ll : layouts) {
            ll.setVisibility(View.GONE);
        }
    }

    public void setImagePlayShow() {
        for (ImageView ll : boxin_playbtn1s) {
            ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches one inflated row's child views so listeners and the handler can reach them without
     * further lookups.
     */
    public class Holder {
        TextView name;
        TextView time;
        ImageView img;
        LinearLayout boxin_layoutplaybg1;
        LinearLayout boxin_layout1;
        ImageView boxin_playbtn1;
        TextView boxin_nowtime1;
        TextView boxin_totaltime1;
        ImageView boxin_startPausebtn1;
        ImageView boxin_stopbtn1;
        SeekBar seekBar1;
    }

}
