/*
 * Robolectric tests for the baby section: the category grid (BabyActivity), one category's paged
 * video list (BabyInActivity) and the video player (BabyInVideoActivity), all run against the test
 * server behind server.apiUrl(). Each test reaches a screen in one of two ways: by tapping a tile,
 * as categories() does, or by opening the activity with a hand-made intent extra. The grid passes
 * the tapped category's id to the list as "babyid", and a tapped list row opens the player.
 * Because loads are asynchronous, the tests poll with await until rows or text appear, and only
 * then act on them.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.data.MainBaby;
import com.midanor.parentchild.ui.BabyActivity;
import com.midanor.parentchild.ui.BabyInActivity;
import com.midanor.parentchild.ui.BabyInVideoActivity;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** 宝宝熊: the category grid, a category's paged videos and the video player. */
public class BabyScreensTest extends AppTestBase {

	/**
	 * Reaches the grid through the main screen's main_img4 tile and hands tile the grid's list id.
	 */
	private BabyActivity categories() throws Exception {
		return tile(R.id.main_img4, BabyActivity.class, R.id.baby_listView);
	}

	/**
	 * Returns the resource id the view's current drawable was created from, so icon states can be
	 * compared with R.drawable ids instead of bitmaps.
	 */
	private int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void categoriesTwoToARowOpenTheirVideos() throws Exception {
		BabyActivity baby = categories();
		assertEquals("宝宝熊", text(baby, R.id.top_title));
		// Each grid row holds two categories side by side, and halves reads the text of both
		// halves of a row.
		View row = ((ListView) baby.findViewById(R.id.baby_listView)).getChildAt(0);
		assertEquals("儿歌 songs 动画 cartoon", halves(row));
		// Waits until the right half's image is bound before tapping, so the row is fully
		// populated when clicked.
		await(() -> ((ImageView) row.findViewById(R.id.baby_image2)).getDrawable() != null);

		// The right half of row 0 is the second category, which is why the started intent carries
		// "171" and the list titles itself "动画".
		row.findViewById(R.id.baby_layout2).performClick();
		Intent intent = shadowOf(baby).peekNextStartedActivity();
		assertEquals("171", intent.getStringExtra("babyid"));
		BabyInActivity videos = next(baby, BabyInActivity.class);
		assertEquals("动画", text(videos, R.id.top_title));
		ListView list = (ListView) videos.findViewById(R.id.babyin_listView);
		// Category 171 has exactly two videos, so the adapter settles at a count of 2.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("视频171-1", ((BabyObj) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void oddAndEmptyCategoryListsShowTheirRows() throws Exception {
		// The category list is edited before the intent is built, and the activity reads it from
		// the "mainBaby" extra rather than from a tile.
		MainBaby three = JsonUtil.getMainAll(0, app()).getMainBaby();
		// Dropping index 3 leaves three categories, which need two rows: the second row holds only
		// the third category.
		three.getMainBabyLists().remove(3);
		BabyActivity baby = open(BabyActivity.class, new Intent().putExtra("mainBaby", three));
		ListView list = (ListView) baby.findViewById(R.id.baby_listView);
		assertEquals(2, list.getChildCount());
		assertEquals("儿歌 songs 动画 cartoon", halves(list.getChildAt(0)));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.baby_layout2).getVisibility());
		// An empty right half leaves the trailing spaces in halves' text. The half is kept
		// INVISIBLE rather than GONE, so the left half keeps its place.
		assertEquals("英语 english  ", halves(list.getChildAt(1)));
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.baby_layout2).getVisibility());
		list.getChildAt(1).findViewById(R.id.baby_layout1).performClick();
		// The left half of row 1 is category index 2, whose id is "172".
		assertEquals("172", shadowOf(baby).getNextStartedActivity().getStringExtra("babyid"));

		// With no categories at all, the adapter reports zero rows.
		three.getMainBabyLists().clear();
		BabyActivity none = open(BabyActivity.class, new Intent().putExtra("mainBaby", three));
		assertEquals(0, ((ListView) none.findViewById(R.id.baby_listView)).getCount());
	}

	@Test
	public void videosComeTwelveAPageAndOpenThePlayer() throws Exception {
		BabyActivity baby = categories();
		((ListView) baby.findViewById(R.id.baby_listView)).getChildAt(0).findViewById(R.id.baby_layout1).performClick();
		BabyInActivity videos = next(baby, BabyInActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.babyin_listView);
		PullToRefreshView pull = (PullToRefreshView) videos.findViewById(R.id.babyin_refresh_view);
		// The first page of a category holds twelve videos.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);

		// the second page has the category's thirteenth video; after it there is none
		list.setSelection(11);
		await(() -> list.getLastVisiblePosition() == 11);
		// An upward drag from y=300 to y=0 with the last row showing asks for the next page.
		swipe(pull, 100, 300, 100, 0);
		await(() -> list.getAdapter().getCount() == 13);
		// back from the player, the list goes on from the page it reached
		new Instrumentation().callActivityOnPause(videos);
		new Instrumentation().callActivityOnResume(videos);
		list.setSelection(12);
		await(() -> list.getLastVisiblePosition() == 12);
		swipe(pull, 100, 300, 100, 0);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(13, list.getAdapter().getCount());

		// pulling down reloads what is shown
		list.setSelection(0);
		await(() -> list.getFirstVisiblePosition() == 0);
		// A downward drag at the top refreshes the list, and the wait requires all 13 rows to be
		// there again afterwards.
		swipe(pull, 100, 0, 100, 300);
		await(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 13);

		list.getChildAt(0).findViewById(R.id.boxin_layout1).performClick();
		BabyInVideoActivity player = next(videos, BabyInVideoActivity.class);
		// The expected path swaps "api/" for "media/clip.mp4" in the API URL, so ".../api/"
		// becomes ".../media/clip.mp4".
		assertEquals(server.apiUrl().replace("api/", "media/clip.mp4"),
				shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
	}

	@Test
	public void videosOpenedOfflineFillOnAPullDownOnceOnline() throws Exception {
		// The screen is created offline, so its first load is refused with the network toast and
		// the list stays empty until a pull down.
		network(false);
		BabyInActivity videos = open(BabyInActivity.class, new Intent().putExtra("babyid", "170"));
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		network(true);
		pull((PullToRefreshView) videos.findViewById(R.id.babyin_refresh_view), false);
		ListView list = (ListView) videos.findViewById(R.id.babyin_listView);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
	}

	@Test
	public void playerPlaysPausesStopsSeeksAndResets() throws Exception {
		String url = server.apiUrl().replace("api/", "media/clip.mp4");
		ActivityController<BabyInVideoActivity> controller = Robolectric.buildActivity(BabyInVideoActivity.class, new Intent().putExtra("babyInUrl", url)).setup();
		BabyInVideoActivity player = controller.get();
		VideoView view = (VideoView) player.findViewById(R.id.videoView);
		ShadowVideoView video = shadowOf(view);
		// 83000 ms is 1 min 23 s, so the total time reads "00:01:23".
		video.setDuration(83000);
		ImageView playPause = (ImageView) player.findViewById(R.id.babyin_playPause);
		SeekBar bar = (SeekBar) player.findViewById(R.id.babyin_seekBar);
		assertEquals(R.drawable.pause_button, icon(playPause));

		click(player, R.id.babyin_playPause);
		assertEquals(R.drawable.play_button, icon(playPause));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		await(() -> text(player, R.id.stop_time).equals("00:01:23") && text(player, R.id.start_time).equals("00:00:00"));

		// Dragging from x=1 to x=10000, far past the bar's width, pins the thumb at the end, so
		// playback seeks to the full 83000 ms.
		swipe(bar, 1, bar.getHeight() / 2, 10000, bar.getHeight() / 2);
		assertEquals(83000, view.getCurrentPosition());
		await(() -> text(player, R.id.start_time).equals("00:01:23"));

		// pause, and stop is ignored while paused
		click(player, R.id.babyin_playPause);
		assertEquals(R.drawable.pause_button, icon(playPause));
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// A stop while paused must leave the elapsed time untouched.
		click(player, R.id.babyin_stop);
		assertEquals("00:01:23", text(player, R.id.start_time));

		click(player, R.id.babyin_playPause);
		// A stop during playback sets the STOP state and resets the bar, the elapsed time and the
		// icon together.
		click(player, R.id.babyin_stop);
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		assertEquals(0, bar.getProgress());
		assertEquals("00:00:00", text(player, R.id.start_time));
		assertEquals(R.drawable.pause_button, icon(playPause));

		// after a stop, play sets the video again
		click(player, R.id.babyin_playPause);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(url, video.getVideoPath());
		swipe(bar, 1, bar.getHeight() / 2, 10000, bar.getHeight() / 2);
		await(() -> bar.getProgress() > 0 && text(player, R.id.start_time).equals("00:01:23"));

		// Completion is triggered by hand with a null player, and it must reset the screen just as
		// a stop does.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(0, bar.getProgress());
		assertEquals("00:00:00", text(player, R.id.start_time));
		assertEquals(R.drawable.pause_button, icon(playPause));

		// leaving while it plays ends the progress ticks
		click(player, R.id.babyin_playPause);
		// Playback is started again, then the screen is torn down and the main looper drained.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		view.seekTo(3000);
		// The test waits in real time, then drains the looper, so any progress tick still
		// scheduled would run. A surviving tick would copy the 3000 ms seek into the text as
		// "00:00:03".
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("00:00:03", text(player, R.id.start_time));
	}
}
