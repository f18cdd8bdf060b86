/*
 * Exercises the events list: 12-row pages loaded by pull-up, pull-down refresh, the type and
 * status filter popups, and the rows' status labels and colours. openEvents enters through main
 * tile 1. row builds a row view straight from the adapter, so any position can be checked without
 * scrolling, and popupRows checks and returns the rows of the popup just opened. Filters combine:
 * a status chosen with one type stays in force when the type changes, and a new filter restarts
 * paging at the first page.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midanor.parentchild.ui.ToWhereActivity;
import com.midanor.parentchild.ui.ToWhereInActivity;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 去哪儿, the events list (content.json: 15 events, 13 of type 160, one each of 161 and 162). */
public class EventsListTest extends AppTestBase {

	private ToWhereActivity openEvents() throws Exception {
		return tile(R.id.main_img1, ToWhereActivity.class, R.id.towhere_listView);
	}

	private ListView list(ToWhereActivity events) {
		return (ListView) events.findViewById(R.id.towhere_listView);
	}

	/**
	 * A null convertView makes the adapter build a new row, so positions off screen can be read
	 * too.
	 */
	private View row(ToWhereActivity events, int position) {
		return list(events).getAdapter().getView(position, null, list(events));
	}

	@Test
	public void listLoadsTwelveAPageReloadsAndSaysWhenThereIsNoMore() throws Exception {
		ToWhereActivity events = openEvents();
		ListView list = list(events);
		PullToRefreshView refresh = (PullToRefreshView) events.findViewById(R.id.towhere_refresh_view);
		// Of the 15 events, the first page holds 12.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("科技馆亲子日1", text(row(events, 0), R.id.towhere_centertitle));

		// Pulling up loads the next page, which brings the last 3.
		pull(refresh, true);
		await(() -> list.getAdapter().getCount() == 15);
		assertEquals("科技馆亲子日15", text(row(events, 14), R.id.towhere_centertitle));
		// A third pull finds no more rows: a toast, and the count is unchanged.
		pull(refresh, true);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(15, list.getAdapter().getCount());

		// The like on event 1 is made outside the screen; a pull-down refresh shows it in row 0
		// and keeps all 15 rows.
		int zan = Integer.parseInt(text(row(events, 0), R.id.towhere_zan));
		JsonUtil.toDianZan("1", loginNewUser().getToken(), "huodong");
		pull(refresh, false);
		await(() -> text(row(events, 0), R.id.towhere_zan).equals("" + (zan + 1)));
		assertEquals(15, list.getAdapter().getCount());

		// a type, then a status, chosen after paging to the end pages its own 13 events from the start
		click(events, R.id.towhere_type);
		// Row 1 is 亲子游, with 13 events: 12, then 13 after one pull, which shows paging began again
		// at the first page and not at the old end.
		popupRows("全部类型", "亲子游", "手工课", "户外运动").getChildAt(1).performClick();
		await(() -> list.getAdapter().getCount() == 12);
		pull(refresh, true);
		await(() -> list.getAdapter().getCount() == 13);
		click(events, R.id.towhere_status);
		// Row 0, 全部状态, keeps the type filter, so the same 12-then-13 pattern repeats.
		popupRows("全部状态", "报名中", "进行中", "已结束").getChildAt(0).performClick();
		await(() -> list.getAdapter().getCount() == 12);
		pull(refresh, true);
		await(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void typeAndStatusPopupsFilterTheList() throws Exception {
		ToWhereActivity events = openEvents();
		click(events, R.id.towhere_type);
		LinearLayout types = popupRows("全部类型", "亲子游", "手工课", "户外运动");
		types.getChildAt(2).performClick();
		// 手工课 has one event.
		await(() -> list(events).getAdapter().getCount() == 1);
		assertEquals("森林公园亲子日14", text(row(events, 0), R.id.towhere_centertitle));
		assertEquals("手工课", text(events, R.id.towhere_optionsText));

		click(events, R.id.towhere_status);
		LinearLayout statuses = popupRows("全部状态", "报名中", "进行中", "已结束");
		statuses.getChildAt(1).performClick();
		// No 手工课 event is 报名中, so the list empties.
		await(() -> list(events).getAdapter().getCount() == 0);
		assertEquals("报名中", text(events, R.id.towhere_statusText));

		click(events, R.id.towhere_type);
		popupRows("全部类型", "亲子游", "手工课", "户外运动").getChildAt(0).performClick();
		// Going back to 全部类型 keeps the 报名中 status: 5 events, each labelled 报名中.
		await(() -> list(events).getAdapter().getCount() == 5);
		assertEquals("全部类型", text(events, R.id.towhere_optionsText));
		for (int i = 0; i < 5; i++) {
			assertEquals("报名中", text(row(events, i), R.id.towhere_join));
		}
	}

	/** The popup showing now, with its rows' texts checked; the result is the layout holding the rows. */
	private LinearLayout popupRows(String... texts) {
		// The popup is the latest one recorded by the application shadow; the texts are checked in
		// order, so a reordered popup fails.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertEquals(true, popup.isShowing());
		LinearLayout rows = (LinearLayout) popup.getContentView();
		assertEquals(texts.length, rows.getChildCount());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textitem)).getText().toString());
		}
		return rows;
	}

	@Test
	public void finishedEventIsGreyedAndEventsOpenTheirDetail() throws Exception {
		ToWhereActivity events = openEvents();
		TextView running = (TextView) row(events, 0).findViewById(R.id.towhere_join);
		View finishedRow = row(events, 1);
		TextView finished = (TextView) finishedRow.findViewById(R.id.towhere_join);
		// Row 0 is running and row 1 is finished; only the finished label has the grey #cccccc
		// background.
		assertEquals("进行中", running.getText().toString());
		assertEquals("已结束", finished.getText().toString());
		assertEquals(Color.parseColor("#cccccc"), ((ColorDrawable) finished.getBackground()).getColor());
		assertNotEquals(Color.parseColor("#cccccc"), ((ColorDrawable) running.getBackground()).getColor());
		// the finished row's view, reused for a running event, takes the running colour back
		list(events).getAdapter().getView(0, finishedRow, list(events));
		// finished belongs to finishedRow, so after the reuse it must carry the running label's
		// colour.
		assertEquals(((ColorDrawable) running.getBackground()).getColor(), ((ColorDrawable) finished.getBackground()).getColor());

		// peekNextStartedActivity leaves the intent queued so next() can still take it; a running
		// event passes its id and no isFinished extra.
		list(events).getChildAt(0).performClick();
		Intent intent = shadowOf(events).peekNextStartedActivity();
		assertEquals("1", intent.getStringExtra("id"));
		assertFalse(intent.hasExtra("isFinished"));
		next(events, ToWhereInActivity.class);

		// The finished event 2 opens a detail whose join button reads 活动回顾 instead of a sign-up
		// label.
		row(events, 1).performClick();
		ToWhereInActivity detail = next(events, ToWhereInActivity.class);
		assertEquals("2", detail.getIntent().getStringExtra("id"));
		assertEquals("活动回顾", text(detail, R.id.towherein_join));
	}
}
