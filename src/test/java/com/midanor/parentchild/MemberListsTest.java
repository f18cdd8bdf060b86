/*
 * Fills a new user's posts, replies, favourites, events and messages through JsonUtil, then opens
 * each list from the member centre. Each list first shows 12 rows, newest first. One pull-up on
 * the footer adds the 13th row, and a further pull-up reports that there is no more data. Tapping
 * a row must start the screen for that item, with its id. The helpers wait on the adapter's row
 * count, build rows with getView, and pull the PullToRefreshView through pull.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.ui.ChildInActivity;
import com.midanor.parentchild.ui.MemberActivity;
import com.midanor.parentchild.ui.MemberMyHuiFuActivity;
import com.midanor.parentchild.ui.MemberMyHuoDongActivity;
import com.midanor.parentchild.ui.MemberMySouCangActivity;
import com.midanor.parentchild.ui.MemberMyTieZiActivity;
import com.midanor.parentchild.ui.MemberMyXiaoXiActivity;
import com.midanor.parentchild.ui.ParentInActivity;
import com.midanor.parentchild.ui.ToWhereInActivity;
import com.midanor.parentchild.util.JsonUtil;

import java.util.List;

import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member centre's lists: 12 a page, a pull-up on the footer loads the next page, a tap opens the item. */
public class MemberListsTest extends AppTestBase {

	@Test
	public void myPostsOpenTheirPost() throws Exception {
		LoginObj me = loginNewUser();
		// Thirteen posts is one more than a page, so the last one shows only after a pull-up.
		String first = posts(me, 13)[0];
		MemberMyTieZiActivity screen = fromMemberCentre(R.id.member_tiezi, MemberMyTieZiActivity.class);
		ListView list = list(screen, R.id.parent_listView, 12);
		// Rows are newest first, so the top row is the last post made.
		assertEquals("帖子13", text(row(list, 0), R.id.child_title));
		assertEquals(13, more(screen, list, R.id.parentanchild_refresh_view));
		assertTrue(list.getFirstVisiblePosition() > 0);
		pullUp(screen, R.id.parentanchild_refresh_view);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		tap(list, 12);
		// Row 12, the oldest, opens the first post, whose id goes in aboutMeId.
		assertEquals(first, opened(screen, ChildInActivity.class).getStringExtra("aboutMeId"));
	}

	@Test
	public void myRepliesShowTheirPostAndLoadMore() throws Exception {
		// The posts belong to another user; me only replies, one reply per post, in order.
		String[] posts = posts(loginNewUser(), 13);
		LoginObj me = loginNewUser();
		for (int i = 0; i < 13; i++) {
			JsonUtil.toReplyChild(posts[i], me.getToken(), "回复" + (i + 1), "");
		}
		MemberMyHuiFuActivity screen = fromMemberCentre(R.id.member_reply, MemberMyHuiFuActivity.class);
		ListView list = list(screen, R.id.myshoucang_list, 12);
		View row = row(list, 0);
		assertEquals(JsonUtil.getUserInfo(me.getId(), null).getName(), text(row, R.id.myhuifu_name));
		assertEquals("回复13", text(row, R.id.myhuifu_content));
		// Each reply row names the post it answers; reply 13 went to post 13.
		assertEquals("原帖：帖子13", text(row, R.id.myhuifu_yuantie));
		assertEquals(13, more(screen, list, R.id.mysoucang_refresh_view));
		assertEquals("回复1", text(row(list, 12), R.id.myhuifu_content));
		tap(list, 12);
		assertEquals(posts[0], opened(screen, ChildInActivity.class).getStringExtra("aboutMeId"));
	}

	@Test
	public void myFavouritesOpenTheArticleOrThePost() throws Exception {
		LoginObj me = loginNewUser();
		for (int i = 1; i <= 12; i++) {
			// Twelve news favourites with ids 1 to 12, then one forum post saved last. The first
			// page holds the post and eleven articles, and the oldest, article 1, waits for the
			// second page.
			JsonUtil.toGetSouCang(me.getToken(), "news", "" + i, "add");
		}
		String post = posts(me, 1)[0];
		JsonUtil.toGetSouCang(me.getToken(), "forum", post, "add");
		MemberMySouCangActivity screen = fromMemberCentre(R.id.member_soucang, MemberMySouCangActivity.class);
		ListView list = list(screen, R.id.myshoucang_list, 12);
		assertEquals("帖子1", text(row(list, 0), R.id.myshoucang_title));
		tap(list, 0);
		// A forum favourite opens the post screen; a news one, further down, opens the article
		// screen with its id.
		assertEquals(post, opened(screen, ChildInActivity.class).getStringExtra("aboutMeId"));
		assertEquals(13, more(screen, list, R.id.mysoucang_refresh_view));
		assertEquals("育儿文章1", text(row(list, 12), R.id.myshoucang_title));
		tap(list, 12);
		assertEquals("1", opened(screen, ParentInActivity.class).getStringExtra("aboutMeId"));
	}

	@Test
	public void myEventsAndMessagesLoadMore() throws Exception {
		LoginObj me = loginNewUser();
		for (int i = 1; i <= 13; i++) {
			// Joins events 1 to 13 in turn, and each join also adds a message.
			JsonUtil.toGetJoin("" + i, "妈妈", "13800138000", "2", "0", "", "", me.getToken());
		}
		MemberMyHuoDongActivity events = fromMemberCentre(R.id.member_action, MemberMyHuoDongActivity.class);
		ListView list = list(events, R.id.myhuodong_listView, 12);
		// Rows are newest first: row 0 is event 13, so row 3 is event 10.
		assertEquals("植物园亲子日10", text(row(list, 3), R.id.towhere_centertitle));
		row(list, 11).performClick();
		Intent intent = opened(events, ToWhereInActivity.class);
		assertEquals("2", intent.getStringExtra("id"));
		// Row 11 is event 2 and opens it with isFinished set to 1; row 12, event 1, passes no
		// isFinished extra.
		assertEquals(1, intent.getIntExtra("isFinished", 0));
		assertEquals(13, more(events, list, R.id.myhuodong_refresh_view));
		// The most recent dialog is no longer showing once the second page is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		row(list, 12).performClick();
		intent = opened(events, ToWhereInActivity.class);
		assertEquals("1", intent.getStringExtra("id"));
		assertNull(intent.getExtras().get("isFinished"));

		MemberMyXiaoXiActivity messages = fromMemberCentre(R.id.member_info, MemberMyXiaoXiActivity.class);
		list = list(messages, R.id.myxiaoxi_list, 12);
		View row = row(list, 0);
		// The top message is the join of the last event, event 13.
		assertEquals("您已成功报名活动《动物园亲子日13》", text(row, R.id.myxiaoxi_title));
		assertFalse(text(row, R.id.myxiaoxi_time).isEmpty());
		assertEquals(13, more(messages, list, R.id.myxiaoxi_refresh_view));
		pullUp(messages, R.id.myxiaoxi_refresh_view);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
	}

	/** Posts n forum posts as this user, the first one first; their ids. */
	private String[] posts(LoginObj user, int n) {
		String[] ids = new String[n];
		for (int i = 0; i < n; i++) {
			JsonUtil.toMyIssue(user.getToken(), "200", "帖子" + (i + 1), "内容", new String[0]);
		}
		// The arguments are no column, the user's id, page 0 and page size n, so one page holds
		// all n posts.
		List<ChildObj> posts = JsonUtil.getChildClassify(null, user.getId(), 0, n).getChildObjs();
		for (int i = 0; i < n; i++) {
			// The fetch returns newest first, so reversing puts the first post at index 0: for n =
			// 13, posts.get(12) is 帖子1 and becomes ids[0].
			ids[i] = posts.get(n - 1 - i).getId();
		}
		return ids;
	}

	private <T extends Activity> T fromMemberCentre(int tile, Class<T> screen) throws Exception {
		MemberActivity centre = open(MemberActivity.class, new Intent());
		click(centre, tile);
		return next(centre, screen);
	}

	private ListView list(Activity screen, int id, int rows) throws Exception {
		ListView list = (ListView) screen.findViewById(id);
		// Waits for exactly this row count, so a list that loads more or fewer rows times out.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private View row(ListView list, int position) {
		// Builds a fresh row view from the adapter, so rows off screen can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	private void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private Intent opened(Activity screen, Class<?> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Pulls up the footer once and waits for the next page; the rows shown then. */
	private int more(Activity screen, ListView list, int refreshView) throws Exception {
		int before = list.getAdapter().getCount();
		pullUp(screen, refreshView);
		// Waits for any growth, so the count returned is whatever the page added.
		await(() -> list.getAdapter().getCount() > before);
		return list.getAdapter().getCount();
	}

	/** Scrolls the list to its end and drags the refresh view's footer up as a finger does. */
	private void pullUp(Activity screen, int id) {
		pull((PullToRefreshView) screen.findViewById(id), true);
	}
}
