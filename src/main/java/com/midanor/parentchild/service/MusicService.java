package com.midanor.parentchild.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import com.midanor.parentchild.util.MusicUtil;

import java.io.IOException;

/**
 * 
 * @ClassName : MusicService.java
 *
 */
public class MusicService extends Service implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener {

	public MediaPlayer mediaPlayer;
	
	TextView boxin_nowtime;
	TextView boxin_totaltime;
	
	int musicID;

	PostBroadcast postBroadcast;
	
	PostSecondaryBroadcast postSecondaryBroadcast;
	/**
	 * 当前播放器的状态
	 */
	boolean isPlaying = false;
	
	int mPercent = 0;
	
	/**
	 * Created on the service's thread, so every posted runnable and broadcast runs on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * 当前是否正在拖拽SeekBar
	 */
	boolean isPressing = false;
	
	boolean isCompleted = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 创建时初始化mediaplayer
	@Override
	public void onCreate() {
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		postBroadcast = new PostBroadcast();
		postSecondaryBroadcast = new PostSecondaryBroadcast();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restart by the system after the service was killed brings no intent, and no command.
		if (intent == null) {
			return;
		}
		// With no "order" extra this is -1, which matches no case; only musicID is still read.
		int order = intent.getIntExtra("order", -1);
		// Overwritten on every command, including pause and seek. A command without this extra
		// sets it to -2, and later broadcasts carry that value.
		musicID = intent.getIntExtra("musicID", -2);
		Log.i("------musicID------>", musicID+"");
		switch (order) {
		case MusicUtil.MUSIC_PLAY:// 播放
			isPlaying = true;// 设置当前
			play();
			break;
		case MusicUtil.MUSIC_PLAYURL:// 从网络播放音乐
			isPlaying = true;
			// 播放地址
			
			String url = intent.getStringExtra("url");
			playUrl(url);
			break;
		case MusicUtil.MUSIC_PAUSE:// 暂停
			isPlaying = false;
			pauseMusic();
			break;
		case MusicUtil.MUSIC_STOP:// 停止
			isPlaying = false;
			stop();
			break;
		case MusicUtil.MUSIC_PROGRESS_CHANGE_BY_USER:// 更新进度
			// seekTo takes milliseconds. A missing extra gives -1.
			int progress = intent.getIntExtra("progress", -1);			
			isPressing = intent.getBooleanExtra("isPressing",false);
			setProgressChange(progress);
			break;
		case MusicUtil.ISPRESSING:// 是否再拖拽
			isPressing = intent.getBooleanExtra("isPressing", false);
			break;
		}
	}

	/**
	 * 更新进度
	 * @param progress
	 */
	public void setProgressChange(int progress) {
		mediaPlayer.seekTo(progress);
		// The loop already running is taken off first, so one progress loop runs at a time.
		handler.removeCallbacks(postBroadcast);
		handler.post(postBroadcast);
	}

	/**
	 * 播放
	 */
	public void play() {
		isCompleted = false;
		mediaPlayer.start();
		//发布广播
		handler.removeCallbacks(postBroadcast);
		handler.post(postBroadcast);
		Log.e("=====>>mediaPlayer", "play");
	}

	/**
	 * 从网络播放
	 * 
	 * @param url
	 */
	public void playUrl(String url) {
		// reset returns the player to idle so setDataSource can be called again. After reset
		// isPlaying() is false, so the stop below does not run. The new track's buffering is
		// reported from 0 again.
		mPercent = 0;
		mediaPlayer.reset();
		try {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();

			mediaPlayer.setDataSource(url);
			// Returns at once; playback begins in onPrepared.
			mediaPlayer.prepareAsync();// 准备播放
			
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

	/**
	 * 暂停
	 */
	public void pauseMusic() {
		//取消发广播
		isCompleted = true;
		// isCompleted, set just above, makes the queued PostBroadcast stop at its next run. play
		// or onPrepared clears it and posts the loop again.
		mediaPlayer.pause();
		Log.e("=====>>mediaPlayer", "onPaused");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();// 开始接收数据
		// Must be cleared before the post, or PostBroadcast would exit without rescheduling
		// itself. A loop left from the previous track is taken off first.
		isCompleted = false;
		//发布广播
		handler.removeCallbacks(postBroadcast);
		handler.post(postBroadcast);
		Log.e("=====>>mediaPlayer", "onPrepared+start");
	}

	/**
	 * 停止
	 */
	public void stop() {
		isCompleted = true;
		mediaPlayer.stop();
		Log.e("=====>>mediaPlayer", "onStoped");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 播放器缓存播放完成
		isCompleted = true;
		Intent intent1 = new Intent("pts.parent.music.progress");
		// All messages share one action. flag 0 is progress, 1 is buffering percent and 2 is
		// completion.
		intent1.putExtra("flag", 2);
		intent1.putExtra("musicID", musicID);
		sendBroadcast(intent1);
		Log.e("=====>>mediaPlayer", "onCompletion");

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Once mPercent reaches 100 no further buffering broadcasts go out until playUrl starts the
		// next URL at 0.
		if (mPercent != 100) {
			mPercent = percent;
			handler.post(postSecondaryBroadcast);
		}
	}

	/**
	 * 更新SeekBar总时间和播放时间的线程
	 */
	class PostBroadcast implements Runnable {
			@Override
			public void run() {
				// Each run reposts itself after 1000 ms, so progress goes out once a second until
				// isCompleted is set or the player is gone.
				if(mediaPlayer != null && !isCompleted){
					final int currentPosition = mediaPlayer.getCurrentPosition(); // 播放的位置
					final int duration = mediaPlayer.getDuration();// 总时间
					Intent intent1 = new Intent("pts.parent.music.progress");
					if(isPressing) {
						// While the SeekBar is being dragged, -1 is sent in place of the real
						// position.
						intent1.putExtra("currentPosition", -1);
					} else {
						intent1.putExtra("currentPosition", currentPosition);
					}
					intent1.putExtra("flag", 0);
					intent1.putExtra("duration", duration);
					intent1.putExtra("musicID", musicID);
					sendBroadcast(intent1);
					handler.postDelayed(postBroadcast, 1000);
				}
			}
	}

	class PostSecondaryBroadcast implements Runnable {
		@Override
		public void run() {
			Intent intent1 = new Intent("pts.parent.music.progress");
			intent1.putExtra("percent", mPercent);
			intent1.putExtra("musicID", musicID);
			intent1.putExtra("flag", 1);
			sendBroadcast(intent1);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the field to null makes a still-queued PostBroadcast stop at its null check.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
