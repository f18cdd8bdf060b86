package com.midanor.parentchild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Shared set-up for the tests: one stub server for the run, and helpers that drive screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;
	private static int users = 0;

	@Before
	public void startServer() {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("parentchild.api", server.apiUrl());
		server.refuse(null);
	}

	protected MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Builds the screen that the given one started last, from its captured intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		return open(expected, intent);
	}

	/** Opens the main screen on the stub's home sections, taps a tile and waits until the screen it opens fills its list. */
	protected <T extends Activity> T tile(int tile, Class<T> screen, int list) throws Exception {
		MainActivity main = open(MainActivity.class, new Intent().putExtra("mainAllList", JsonUtil.getMainAll(0, app())));
		click(main, tile);
		T opened = next(main, screen);
		await(() -> ((ViewGroup) opened.findViewById(list)).getChildCount() > 0);
		return opened;
	}

	/** The names and English names of a category grid row (item_baby, item_box), left half then right half. */
	protected String halves(View row) {
		return text(row, R.id.baby_name1) + " " + text(row, R.id.baby_ename1) + " " + text(row, R.id.baby_name2) + " " + text(row, R.id.baby_ename2);
	}

	/** Runs the main looper until the condition holds: screens post their network results through a Handler. */
	protected void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the view that opens the date picker, sets the date and presses OK. */
	protected void pickDate(Activity screen, int id, int year, int month, int day) {
		click(screen, id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger across the view from (x1, y1) to (x2, y2) in its own coordinates: a pull, a scroll or a seek. */
	protected void swipe(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list in a PullToRefreshView to its end (up) or top, then pulls the view up (load more) or down (reload). */
	protected void pull(PullToRefreshView view, boolean up) {
		ListView list = (ListView) view.getChildAt(1);
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		swipe(view, 100, up ? 300 : 0, 100, up ? 0 : 300);
	}

	/** Scrolls the list down and back up while the stub answers nothing, as a slow server does; then lets it answer. */
	protected void scrollDownAndBackOnASlowServer(ListView list) throws Exception {
		synchronized (server) { // the stub's requests wait for this lock
			for (int i = -8; i < 8; i++) {
				list.scrollListBy(i < 0 ? 300 : -300);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the device's network off, or on again, as AppUtil.checkNetWork sees it. */
	protected void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Registers a new user on the stub server and logs in as the app does; the result is the logged-in user. */
	protected LoginObj loginNewUser() {
		String name = "user" + (++users) + "_" + System.nanoTime() % 100000;
		String pwd = AppUtil.md5(AppUtil.md5("secret")).substring(8, 24);
		JsonUtil.toUserRegist(name, "13800138000", name + "@example.com", pwd, "0", "2020-1-1");
		LoginObj loginObj = JsonUtil.toUserLogin(name, pwd);
		app().setLoginObj(loginObj);
		return loginObj;
	}
}
