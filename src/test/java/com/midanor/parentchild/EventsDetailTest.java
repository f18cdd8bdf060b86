/*
 * Exercises the event detail screen, its like, comment report and share buttons, and the sign-up
 * form it opens. Each test first builds server state directly through JsonUtil (likes, sign-ups,
 * comments) under fresh accounts from loginNewUser. It then opens the screen and compares its
 * views with that state. Login is cleared with app().setLoginObj(null) to check the guest path,
 * which shows "请先登录！" and opens UserLoginActivity; a new login is then made while the same screen
 * stays open, so the repeated tap takes the logged-in path. Toasts that follow a server reply are
 * awaited, while toasts shown before any request are asserted at once.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.ToWhereTypeObj;
import com.midanor.parentchild.ui.ToWhereInActivity;
import com.midanor.parentchild.ui.ToWhereJoinActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An event's detail (ToWhereInActivity) and its sign-up form; each test uses its own event of content.json. */
public class EventsDetailTest extends AppTestBase {

	/**
	 * The age text being filled is the sign that the event data has reached the screen; without
	 * this wait, later reads could see empty views.
	 */
	private ToWhereInActivity detail(String id) throws Exception {
		ToWhereInActivity screen = open(ToWhereInActivity.class, new Intent().putExtra("id", id));
		await(() -> !text(screen, R.id.towherein_age).isEmpty());
		return screen;
	}

	/**
	 * Polls the latest toast rather than asserting it, because these toasts only appear once the
	 * server has answered.
	 */
	private void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsTheEventItsFirstThreeCommentsAndShares() throws Exception {
		// Two accounts and then a log-out, so the two sign-ups come from different users and the
		// screen is later viewed as a guest.
		LoginObj a = loginNewUser();
		LoginObj b = loginNewUser();
		app().setLoginObj(null);
		JsonUtil.toDianZan("3", a.getToken(), "huodong");
		JsonUtil.toGetJoin("3", "甲", "13800138000", "2", "0", "介绍", "备注", a.getToken());
		JsonUtil.toGetJoin("3", "乙", "13800138001", "1", "1", "介绍", "备注", b.getToken());
		for (String n : new String[] { "一", "二", "三", "四" }) {
			JsonUtil.toComm("3", a.getToken(), "评论" + n, "huodong");
		}
		// The expected comment count comes from the server and is turned into a String to match
		// the TextView text.
		String comments = "" + JsonUtil.toGetCommList("3", "huodong", 0, 3).getNum();
		// Rows of the first page are in id order (row 0 is event 1 in the list tests), so index 2
		// is event 3, whose like and sign-up counts are the expected values.
		ToWhereTypeObj listed = JsonUtil.toGetHuoDong("", "", 0, 15).getToWhereTypeObjs().get(2);

		ToWhereInActivity screen = detail("3");
		assertEquals("详情", text(screen, R.id.top_title));
		assertEquals("3-6岁", text(screen, R.id.towherein_age));
		assertEquals("2024-06-03 - 2024-06-04", text(screen, R.id.towherein_time));
		// The WebView's HTML is read from its last loadDataWithBaseURL call, because the body is
		// loaded from data and not from a URL.
		assertTrue(shadowOf((WebView) screen.findViewById(R.id.towherein_content)).getLastLoadDataWithBaseURL().data.contains("植物园亲子活动第3期"));
		assertEquals(listed.getZan(), text(screen, R.id.zan_num));
		assertEquals(listed.getBaoming(), text(screen, R.id.towherein_baoming));
		assertEquals(comments, text(screen, R.id.comment_num));
		// The view count must be positive, not only equal in the two views that show it.
		assertTrue(Integer.parseInt(text(screen, R.id.towhere_click)) > 0);
		assertEquals(text(screen, R.id.towhere_click), text(screen, R.id.towherein_liulan));
		ImageView top = (ImageView) screen.findViewById(R.id.towherein_topImg);
		// The header image arrives after the text; once it is present, its bitmap must be as wide
		// as the screen.
		await(() -> top.getDrawable() != null);
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth());

		// Comments load separately and newest first: of the four written 一 to 四, the three rows
		// show 四, 三, 二, and 一 is left out.
		await(() -> text(screen, R.id.towhere_huifucontent1).equals("评论四"));
		assertEquals("评论三", text(screen, R.id.towhere_huifucontent2));
		assertEquals("评论二", text(screen, R.id.towhere_huifucontent3));
		assertTrue(text(screen, R.id.towhere_huifuname1).startsWith("user"));
		assertEquals(View.GONE, screen.findViewById(R.id.towhere_noPinglun).getVisibility());

		// The share button starts a chooser wrapping an ACTION_SEND intent whose text is "花生宝贝".
		click(screen, R.id.top_rightImg1);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("花生宝贝", send.getStringExtra(Intent.EXTRA_TEXT));

		// Event 12 has no comments, so the empty notice shows and the first comment row is hidden.
		ToWhereInActivity quiet = detail("12");
		await(() -> quiet.findViewById(R.id.towhere_noPinglun).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, quiet.findViewById(R.id.towhere_huifu1).getVisibility());
	}

	@Test
	public void likeNeedsLoginThenCountsOnce() throws Exception {
		ToWhereInActivity screen = detail("4");
		// As a guest, the like tap opens the login screen with a toast.
		click(screen, R.id.towhere_dianzan);
		next(screen, UserLoginActivity.class);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		loginNewUser();
		// The count is read after login but before the tap, so the check is +1 whatever likes
		// already exist.
		int zan = Integer.parseInt(text(screen, R.id.zan_num));
		click(screen, R.id.towhere_dianzan);
		awaitToast("点赞成功！");
		assertEquals("已赞", text(screen, R.id.towhere_dianzan));
		assertEquals("" + (zan + 1), text(screen, R.id.zan_num));
		// A second tap on an already liked event opens no progress dialog, so no request goes out.
		assertNothingSentOnTap(screen);

		// A fresh screen reads the liked state back from the server: same label, same count, and
		// the tap is still inert.
		ToWhereInActivity again = detail("4");
		assertEquals("已赞", text(again, R.id.towhere_dianzan));
		assertEquals("" + (zan + 1), text(again, R.id.zan_num));
		assertNothingSentOnTap(again);
	}

	/** A like request shows its progress dialog at once, before it is sent; no dialog, no request. */
	private void assertNothingSentOnTap(ToWhereInActivity screen) throws Exception {
		// The latest dialog before the tap is kept; assertSame passes only when the tap opened no
		// new one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(screen, R.id.towhere_dianzan);
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void reportUnderACommentNeedsLoginAndIsStored() throws Exception {
		// The comment's author is logged out at once, so the first report attempt is made as a
		// guest.
		JsonUtil.toComm("7", loginNewUser().getToken(), "要举报的评论", "huodong");
		app().setLoginObj(null);
		ToWhereInActivity screen = detail("7");
		await(() -> text(screen, R.id.towhere_huifucontent1).equals("要举报的评论"));
		click(screen, R.id.towhere_jubao1);
		next(screen, UserLoginActivity.class);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		LoginObj me = loginNewUser();
		// The number of reports stored before the tap is the index where the new one lands,
		// whatever other tests stored.
		int reports = server.reports().size();
		click(screen, R.id.towhere_jubao1);
		awaitToast("举报成功！");
		JSONObject report = server.reports().get(reports);
		assertEquals("huodongFeedback", report.getString("type"));
		// The report carries the reporter's id, not the comment author's.
		assertEquals(me.getId(), report.getString("uid"));

		// offline no comments load, so no row shows a report button to tap
		network(false);
		// Opened without detail(), which would wait for event data.
		ToWhereInActivity offline = open(ToWhereInActivity.class, new Intent().putExtra("id", "7"));
		for (int id : new int[] { R.id.towhere_jubao1, R.id.towhere_jubao2, R.id.towhere_jubao3 }) {
			assertFalse(offline.findViewById(id).isShown());
		}
	}

	/**
	 * Fills all five fields; only the remark varies, and an empty remark is enough for the form to
	 * count as incomplete.
	 */
	private void fill(ToWhereJoinActivity join, String remark) {
		((EditText) join.findViewById(R.id.towhere_joinname)).setText("王小明");
		((EditText) join.findViewById(R.id.towhere_joinphone)).setText("13800138000");
		((EditText) join.findViewById(R.id.towhere_joinnum)).setText("3");
		((EditText) join.findViewById(R.id.towhere_introduce)).setText("一家三口");
		((EditText) join.findViewById(R.id.towhere_joinmsg)).setText(remark);
	}

	@Test
	public void signUpFromTheDetail() throws Exception {
		ToWhereInActivity screen = detail("9");
		click(screen, R.id.towherein_join);
		ToWhereJoinActivity join = next(screen, ToWhereJoinActivity.class);
		// The drive choice is a list dialog; item 0 sets the field to "是".
		click(join, R.id.towhere_joindrive);
		AlertDialog drive = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否自驾", shadowOf(drive).getTitle().toString());
		shadowOf(drive).clickOnItem(0);
		assertEquals("是", text(join, R.id.towhere_joindrive));

		// Completeness is checked before login: with the remark empty, a guest gets the
		// incomplete-form toast.
		fill(join, "");
		click(join, R.id.top_rightText);
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		fill(join, "第一次参加");
		// A complete form from a guest opens login and leaves the form open for the retry.
		click(join, R.id.top_rightText);
		next(join, UserLoginActivity.class);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(join.isFinishing());

		loginNewUser();
		// The same form, now logged in, submits and closes itself on success.
		click(join, R.id.top_rightText);
		await(join::isFinishing);
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());

		// The reopened detail marks the event as joined but still opens the form; the server
		// refuses the second sign-up and the form stays open.
		ToWhereInActivity joined = detail("9");
		assertEquals("已报名", text(joined, R.id.towherein_join));
		click(joined, R.id.towherein_join);
		ToWhereJoinActivity again = next(joined, ToWhereJoinActivity.class);
		fill(again, "再报一次");
		click(again, R.id.top_rightText);
		awaitToast("您已经报名了！");
		assertFalse(again.isFinishing());
	}
}
