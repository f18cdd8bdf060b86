package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.ui.ToWhereActivity;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;

/** The pull-to-refresh container in a real list screen: pulling down reloads, pulling up at the end loads more (issue 3). */
public class PullToRefreshInListTest extends AppTestBase {

	/** A finger dragged over the view; the screen's reply is left for await(). */
	private void drag(PullToRefreshView view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndPullUpAtTheEndLoadsMore() throws Exception {
		Intent intent = new Intent().putExtra("mainToWhere", JsonUtil.getMainAll(0, app()).getMainToWhere());
		ToWhereActivity screen = open(ToWhereActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.towhere_listView);
		await(() -> list.getCount() == 12);
		PullToRefreshView pull = (PullToRefreshView) screen.findViewById(R.id.towhere_refresh_view);
		TextView header = (TextView) pull.getChildAt(0).findViewById(R.id.pull_to_refresh_text);

		drag(pull, 100, 500);
		assertEquals(screen.getString(R.string.pull_to_refresh_refreshing_label), header.getText().toString());
		await(() -> header.getText().toString().equals(screen.getString(R.string.pull_to_refresh_pull_label)));
		assertEquals(12, list.getCount());

		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 500, 100);
		await(() -> list.getCount() == 15);
	}
}
