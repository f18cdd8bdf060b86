/*
 * Robolectric tests for the box section: the category grid (BoxActivity) with its disclaimer page
 * (MainZeActivity), the tabbed story list (BoxInActivity2) that builds its rows in a LinearLayout
 * inside a ScrollView, the ListView-based screens BoxInActivity and BoxInActivity33, and
 * MusicService. The helpers open the grid, tap one half of a row, and read the loaded story names
 * and the selected tab. They also pull the list up or down, and build the audio URL the device
 * should be given for a story id. Most tests then check three things together: the row count after
 * each page, which row's play panel is shown, and the data source of the single MediaPlayer in
 * use.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midanor.parentchild.data.MainBox;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.service.MusicService;
import com.midanor.parentchild.ui.BoxActivity;
import com.midanor.parentchild.ui.BoxInActivity;
import com.midanor.parentchild.ui.BoxInActivity2;
import com.midanor.parentchild.ui.BoxInActivity33;
import com.midanor.parentchild.ui.MainZeActivity;
import com.midanor.parentchild.util.JsonUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 花生盒: the category grid with its disclaimer, a category's tabs, paged audio rows and each row's player. */
public class BoxScreensTest extends AppTestBase {

	/**
	 * Runs before every test, so that each MediaPlayer the screens create can prepare at once. The
	 * 5000 ms duration is what makes a row's total time read "00:05".
	 */
	@Before
	public void media() {
		// the device plays every stub audio URL as a five-second track
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/**
	 * Reaches the grid through the main screen's main_img5 tile.
	 */
	private BoxActivity categories() throws Exception {
		return tile(R.id.main_img5, BoxActivity.class, R.id.box_listView);
	}

	/** Taps one half of the grid's first row and waits for that category's first page. */
	private BoxInActivity2 stories(int half, int rows) throws Exception {
		BoxActivity box = categories();
		((ListView) box.findViewById(R.id.box_listView)).getChildAt(0).findViewById(half).performClick();
		BoxInActivity2 stories = next(box, BoxInActivity2.class);
		// Rows are counted rather than an adapter, because BoxInActivity2 adds one child view per
		// story. The rows argument is the expected first-page size: 12 for 睡前故事 and 4 for 国学.
		await(() -> list(stories).getChildCount() == rows);
		return stories;
	}

	private LinearLayout list(BoxInActivity2 stories) {
		return (LinearLayout) stories.findViewById(R.id.boxin_linearList);
	}

	/**
	 * Joins the row names with single spaces after dropping "故事", so a name reading "故事181-1"
	 * compares as "181-1".
	 */
	private String names(BoxInActivity2 stories) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list(stories).getChildCount(); i++) {
			s.append(text(list(stories).getChildAt(i), R.id.boxin_name).replace("故事", "")).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Scrolls the ScrollView to the edge the gesture starts from (its bottom for up, its top for
	 * down), then drags the refresh view 300 px the matching way. An up pull asks for the next
	 * page; a down pull reloads.
	 */
	private void pull(BoxInActivity2 stories, boolean up) {
		((ScrollView) list(stories).getParent()).scrollTo(0, up ? list(stories).getHeight() : 0);
		View pull = stories.findViewById(R.id.main_pull_refresh_view);
		swipe(pull, 100, up ? 300 : 0, 100, up ? 0 : 300);
	}

	/** The stub's audio URL for a story id, as the device is handed it. */
	private DataSource story(int id) {
		// Builds the URL by swapping "api/" for "media/tone.mp3?id=", so id 33 gives
		// ".../media/tone.mp3?id=33". It is wrapped as a DataSource so it compares equal to what
		// the shadow player records.
		return DataSource.toDataSource(server.apiUrl().replace("api/", "media/tone.mp3?id=" + id));
	}

	private String tab(BoxInActivity2 stories, int i) {
		TextView tab = (TextView) ((ViewGroup) stories.findViewById(R.id.storytop_option)).getChildAt(i).findViewById(R.id.top_item);
		// The selected tab is drawn in #e76049 and gets a "*", so "三字经* 唐诗" means the first tab is
		// current.
		return tab.getText() + (tab.getCurrentTextColor() == Color.parseColor("#e76049") ? "*" : "");
	}

	@Test
	public void categoriesTwoToARowAndTheDisclaimer() throws Exception {
		BoxActivity box = categories();
		assertEquals("花生盒", text(box, R.id.top_title));
		View row = ((ListView) box.findViewById(R.id.box_listView)).getChildAt(0);
		assertEquals("睡前故事 bedtime 国学 classics", halves(row));

		// The disclaimer page fills its WebView through loadDataWithBaseURL, so the check reads
		// the last data string handed to it.
		click(box, R.id.mianze_content);
		MainZeActivity page = next(box, MainZeActivity.class);
		await(() -> text(page, R.id.top_title).equals("免责声明"));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.aboutUs_content)).getLastLoadDataWithBaseURL().data.contains("本应用内容仅供参考。"));

		// The right half of row 0 opens 国学, whose first page has four stories.
		BoxInActivity2 stories = stories(R.id.baby_image22, 4);
		assertEquals("国学", text(stories, R.id.top_title));
		assertEquals("三字经* 唐诗", tab(stories, 0) + " " + tab(stories, 1));
		assertEquals("186-1 186-2 187-1 187-2", names(stories));
	}

	@Test
	public void disclaimerResumedWhileLoadingLeavesNoDialogOpen() throws Exception {
		ActivityController<MainZeActivity> page;
		synchronized (server) { // the server answers neither load until both have started
			page = Robolectric.buildActivity(MainZeActivity.class).setup();
			// The pause and resume give a second load while the first is still unanswered, which
			// is the overlap the test needs.
			page.pause().resume();
		}
		await(() -> text(page.get(), R.id.top_title).equals("免责声明"));
		// Once the title is set, no dialog shown by either load may still be showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void anOddCountEndsInAHalfRowAndNoneShowsNoRow() throws Exception {
		MainBox box = JsonUtil.getMainAll(0, app()).getMainBox();
		// Two categories plus a copy of the first makes three, which still fit in two rows, the
		// second holding only the copy.
		box.getMainBoxLists().add(box.getMainBoxLists().get(0));
		ListView odd = (ListView) open(BoxActivity.class, new Intent().putExtra("mainBox", box)).findViewById(R.id.box_listView);
		await(() -> odd.getChildCount() == 2);
		// The empty right half adds spaces, so the text is trimmed before comparing.
		assertEquals("睡前故事 bedtime", halves(odd.getChildAt(1)).trim());
		assertEquals(View.INVISIBLE, odd.getChildAt(1).findViewById(R.id.baby_layout2).getVisibility());
		box.getMainBoxLists().clear();
		assertEquals(0, ((ListView) open(BoxActivity.class, new Intent().putExtra("mainBox", box)).findViewById(R.id.box_listView)).getCount());
	}

	@Test
	public void storiesComeTwelveAPageOnceEachAndTabsLoadTheirOwn() throws Exception {
		BoxInActivity2 stories = stories(R.id.baby_image11, 12);
		assertEquals("睡前故事", text(stories, R.id.top_title));
		// The second page adds 181-13, 182-1 and 182-2, which brings the list from 12 to 15 rows.
		pull(stories, true);
		await(() -> list(stories).getChildCount() != 12);
		assertEquals("181-1 181-2 181-3 181-4 181-5 181-6 181-7 181-8 181-9 181-10 181-11 181-12 181-13 182-1 182-2", names(stories));
		// leaving the screen and coming back keeps its place in the pages
		new Instrumentation().callActivityOnPause(stories);
		new Instrumentation().callActivityOnResume(stories);
		pull(stories, true);
		// With every page loaded, a further pull up only shows the toast and adds no rows.
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(15, list(stories).getChildCount());

		// a row of the second page plays its own story
		View row = list(stories).getChildAt(13);
		row.findViewById(R.id.boxin_layout1).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.boxin_layoutplaybg1).getVisibility());
		// Playing a row assigns the activity's mediaPlayer field, and its data source must be that
		// row's own story (id 33).
		assertEquals(story(33), shadowOf(stories.mediaPlayer).getDataSource());

		// a tap on another row plays that one, and a tap brings the first row back
		View other = list(stories).getChildAt(1);
		// A swipe that starts and ends at the same point acts as a real tap at (10,10), going
		// through the touch path rather than performClick.
		swipe(other.findViewById(R.id.boxin_layout1), 10, 10, 10, 10);
		// Only one row plays at a time: starting row 1 (id 21) hides row 13's play panel.
		assertEquals(View.GONE, row.findViewById(R.id.boxin_layoutplaybg1).getVisibility());
		assertEquals(story(21), shadowOf(stories.mediaPlayer).getDataSource());
		swipe(row.findViewById(R.id.boxin_layout1), 10, 10, 10, 10);
		assertEquals(View.VISIBLE, row.findViewById(R.id.boxin_layoutplaybg1).getVisibility());
		assertEquals(story(33), shadowOf(stories.mediaPlayer).getDataSource());

		// a pull down shows the first page again, and a pull up then the second
		pull(stories, false);
		await(() -> list(stories).getChildCount() == 12);
		pull(stories, true);
		await(() -> list(stories).getChildCount() == 15);

		((ViewGroup) stories.findViewById(R.id.storytop_option)).getChildAt(1).performClick();
		await(() -> names(stories).equals("182-1 182-2"));
		assertEquals("童话 寓言*", tab(stories, 0) + " " + tab(stories, 1));
		// the other tab's 13 stories page from its start
		((ViewGroup) stories.findViewById(R.id.storytop_option)).getChildAt(0).performClick();
		await(() -> list(stories).getChildCount() == 12);
		pull(stories, true);
		await(() -> list(stories).getChildCount() == 13);
	}

	@Test
	public void aTabLoadsOnceTheNetworkIsBackAndAServerOutOfReachIsReported() throws Exception {
		// The tap only queues the start. The screen is created inside next while the network is
		// off, so its first load is refused with a toast.
		BoxActivity box = categories();
		((ListView) box.findViewById(R.id.box_listView)).getChildAt(0).findViewById(R.id.baby_image11).performClick();
		network(false);
		BoxInActivity2 stories = next(box, BoxInActivity2.class);
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		network(true);
		((ViewGroup) stories.findViewById(R.id.storytop_option)).getChildAt(1).performClick();
		await(() -> names(stories).equals("182-1 182-2"));

		// a server that cannot be reached is reported
		System.setProperty("parentchild.api", "http://127.0.0.1:1/api/");
		((ViewGroup) stories.findViewById(R.id.storytop_option)).getChildAt(0).performClick();
		await(() -> "服务器异常！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theListScreensLoadOnceOnlinePagePlayTheTappedRowAndReleaseTheirPlayer() throws Exception {
		// The same checks run on both list screens, each given the first category as "mainList"
		// with its id and name.
		MainList box = JsonUtil.getMainAll(0, app()).getMainBox().getMainBoxLists().get(0);
		for (Class<? extends Activity> screen : Arrays.asList(BoxInActivity.class, BoxInActivity33.class)) {
			// opened offline, the screen loads the tab tapped once the network is back
			network(false);
			// Built offline, so the screen shows no rows until a tab is tapped.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
					new Intent().putExtra("mainList", box).putExtra("boxid", box.getId()).putExtra("boxtitle", box.getName())).setup();
			network(true);
			ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.storytop_option);
			tabs.getChildAt(0).performClick();
			ListView list = (ListView) controller.get().findViewById(R.id.boxin_listview);
			await(() -> list.getCount() == 14);
			list.getChildAt(1).findViewById(R.id.boxin_layout1).performClick();
			// The player is a private field of the screen's private adapter, so it is read through
			// reflection.
			MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "adapter"), "mediaPlayer");
			assertEquals(story(20), shadowOf(player).getDataSource());
			assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.boxin_layoutplaybg1).getVisibility());

			// scrolled to its end, the list loads the second page; pulled down, the first again
			list.setSelection(list.getCount() - 1);
			swipe(list, 100, 300, 100, 0);
			await(() -> list.getCount() == 15);
			list.setSelection(0);
			await(() -> list.getFirstVisiblePosition() == 0);
			swipe(list, 100, 0, 100, 300);
			await(() -> list.getCount() == 14);
			// After the switch to tab 1, the upward swipe must settle at that tab's four rows.
			tabs.getChildAt(1).performClick();
			swipe(list, 100, 300, 100, 0);
			await(() -> list.getCount() == 4);
			// the adapter's player goes with its adapter, and with the screen
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
			list.getChildAt(1).findViewById(R.id.boxin_layout1).performClick();
			// Tapping a row in the new adapter creates a fresh player, and destroying the screen
			// must release that one too.
			player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "adapter"), "mediaPlayer");
			controller.destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void theMusicServiceTakesARestartReportsEachTracksBufferingAndKeepsOneProgressLoop() throws Exception {
		MusicService music = Robolectric.buildService(MusicService.class).create().get();
		// A null intent, as a restarted service receives, must be accepted without a track.
		music.onStartCommand(null, 0, 1);
		String url = server.apiUrl().replace("api/", "media/tone.mp3?id=");
		music.onStartCommand(new Intent().putExtra("order", 1).putExtra("url", url + 20), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Reports full buffering for the first track (id 20).
		music.onBufferingUpdate(music.mediaPlayer, 100);
		// Starting track 21 must report its own buffering, so the last "percent" broadcast is that
		// track's 40, not the first track's 100.
		music.onStartCommand(new Intent().putExtra("order", 1).putExtra("url", url + 21), 0, 3);
		shadowOf(Looper.getMainLooper()).idle();
		music.onBufferingUpdate(music.mediaPlayer, 40);
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertEquals(40, sent.get(sent.size() - 1).getIntExtra("percent", -1));

		// a seek while the track plays: one progress broadcast a second
		music.onStartCommand(new Intent().putExtra("order", 4).putExtra("progress", 1000), 0, 4);
		sent.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(3, sent.size());
	}

	@Test
	public void aRowPlaysPausesSeeksAndStops() throws Exception {
		BoxInActivity2 stories = stories(R.id.baby_image11, 12);
		View row = list(stories).getChildAt(0);
		ImageView startPause = (ImageView) row.findViewById(R.id.boxin_startPausebtn1);
		SeekBar bar = (SeekBar) row.findViewById(R.id.seekBar1);
		// Tapping the row starts its player and hides its play button.
		row.findViewById(R.id.boxin_layout1).performClick();
		assertEquals(View.INVISIBLE, row.findViewById(R.id.boxin_playbtn1).getVisibility());
		await(() -> text(row, R.id.boxin_totaltime1).equals("00:05") && text(row, R.id.boxin_nowtime1).equals("00:00"));
		MediaPlayer player = stories.mediaPlayer;
		assertTrue(player.isPlaying());

		// the device reports the whole track buffered; a drag to the middle then seeks there
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(player, 100);
		// Drags the thumb from a quarter to half the bar's width. Bar padding moves the exact
		// point, so the test accepts any progress strictly between 1000 and 4000 of the 5000 ms
		// track.
		swipe(bar, bar.getWidth() / 4, bar.getHeight() / 2, bar.getWidth() / 2, bar.getHeight() / 2);
		assertTrue(bar.getProgress() > 1000 && bar.getProgress() < 4000);
		assertEquals(bar.getProgress(), player.getCurrentPosition());
		// The elapsed text is whole seconds, so 2500 ms reads "00:02".
		await(() -> text(row, R.id.boxin_nowtime1).equals("00:0" + bar.getProgress() / 1000));

		// While paused the button shows pause_button, and while playing it shows play_button.
		startPause.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.pause_button, shadowOf(startPause.getDrawable()).getCreatedFromResId());
		startPause.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.play_button, shadowOf(startPause.getDrawable()).getCreatedFromResId());

		// Stop releases the player (END), clears the activity's field and resets the row's panel,
		// time and bar.
		row.findViewById(R.id.boxin_stopbtn1).performClick();
		assertNull(stories.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(View.GONE, row.findViewById(R.id.boxin_layoutplaybg1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.boxin_playbtn1).getVisibility());
		assertEquals("00:00", text(row, R.id.boxin_nowtime1));
		assertEquals(0, bar.getProgress());
	}
}
