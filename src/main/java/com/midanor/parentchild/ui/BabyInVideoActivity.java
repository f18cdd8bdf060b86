/*
 * Plays a video from the URL in the "babyInUrl" extra using a VideoView, with play/pause, stop,
 * and a seek bar. A one-second timer task runs on the timer thread and, only while isPlaying is
 * set, sends a message to a main-thread Handler. That Handler copies the position and duration
 * into the seek bar and the time labels. isPlaying and isStoped are shared between the click
 * handler, the completion callback and the timer. After a stop, the next play sets the path again
 * before starting.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.util.MusicUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BabyInVideoActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {

	ImageView top_leftImg, babyin_playPause, babyin_stop;
	RelativeLayout babyin_layout;
	TextView top_title, start_time, stop_time;
	VideoView videoView;
	SeekBar babyin_seekBar;
	
	Intent intent;
	
	boolean isPlaying = false;
	boolean isStoped = false;
	
	Timer timer = new Timer();
	
	String babyInUrl;
	
	/**
	 * This runs on the Timer's own thread, so it does not touch views. It only sends a message
	 * that the Handler below handles on the UI thread.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			if (isPlaying) {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * This Handler is created while the activity is built on the main thread, so handleMessage can
	 * update the seek bar and labels.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int current = videoView.getCurrentPosition();
			int duration = videoView.getDuration();
			// The seek bar range is the duration in milliseconds, and its progress is the position
			// in milliseconds. For example, a 90000 ms video gives max 90000, and 45000 ms in sets
			// the thumb at the midpoint.
			babyin_seekBar.setMax(duration);
			babyin_seekBar.setProgress(current);
			String currentText = MusicUtil.parseVideoLong(current);
			String durationText = MusicUtil.parseVideoLong(duration);
			start_time.setText(currentText);
			stop_time.setText(durationText);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyinmusic);
		babyInUrl=getIntent().getStringExtra("babyInUrl");
		System.out.println("babyInUrl-------->" +babyInUrl);
		init();
		setVedio();
	}

	public void init() {
		top_title = (TextView) findViewById(R.id.top_title);
		start_time = (TextView) findViewById(R.id.start_time);
		stop_time = (TextView) findViewById(R.id.stop_time);
		top_leftImg = (ImageView) findViewById(R.id.top_leftImg);
		babyin_playPause = (ImageView) findViewById(R.id.babyin_playPause);
		babyin_stop = (ImageView) findViewById(R.id.babyin_stop);
		babyin_seekBar = (SeekBar) findViewById(R.id.babyin_seekBar);
		videoView = (VideoView) findViewById(R.id.videoView);
		babyin_layout = (RelativeLayout) findViewById(R.id.babyin_layout);

		top_leftImg.setOnClickListener(this);
		babyin_playPause.setOnClickListener(this);
		babyin_stop.setOnClickListener(this);
		babyin_seekBar.setOnSeekBarChangeListener(barChangeListener);
		videoView.setOnCompletionListener(this);
		
		top_title.setText("佛山剪纸");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		// Ticks start immediately, every 1000 ms, until onDestroy. Ticks while paused or stopped
		// send nothing.
		timer.schedule(timerTask, 0, 1000);
	}
	
	public void setVedio(){
		videoView.setVideoPath(babyInUrl);
		SurfaceHolder surfaceHolder = videoView.getHolder();
		surfaceHolder.setSizeFromLayout();
		surfaceHolder.setFixedSize(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.babyin_playPause:
			// The first press starts playback and sets the play_button image. A second press
			// pauses and sets pause_button, so the same image switches between the two states.
			if (!isPlaying) {
				babyin_playPause
						.setImageResource(R.drawable.play_button);
				isPlaying = true;
				// stopPlayback releases the player. After a stop, the path must therefore be set
				// again through setVedio before start can play.
				if(isStoped){
					isStoped=false;
					setVedio();
					videoView.start();
				}else{
					videoView.start();
				}
			} else {
				babyin_playPause
						.setImageResource(R.drawable.pause_button);
				videoView.pause();
				isPlaying = false;
			}
			break;
		case R.id.babyin_stop:
			// Stop acts only while playing. Pressing it while paused or already stopped changes
			// nothing.
			if (isPlaying) {
				babyin_seekBar.setProgress(0);
				start_time.setText("00:00:00");
				babyin_playPause
						.setImageResource(R.drawable.pause_button);
				isStoped = true;
				isPlaying = false;
				videoView.stopPlayback();
			}
			break;
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reaching the end leaves isStoped false. The next play press then calls start on the same
		// video without setting the path again.
		isPlaying = false;
		babyin_seekBar.setProgress(0);
		start_time.setText("00:00:00");
		babyin_playPause.setImageResource(R.drawable.pause_button);
	}

	SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek bar progress is already in milliseconds, so it is passed straight to seekTo
			// when the user lifts the thumb.
			int progress = seekBar.getProgress();
			videoView.seekTo(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		babyin_seekBar.setSecondaryProgress(percent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress ticks end with the screen, so the timer thread no longer holds it.
		timer.cancel();
	}

}
