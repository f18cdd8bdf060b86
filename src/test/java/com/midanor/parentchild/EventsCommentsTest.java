/*
 * Robolectric tests for event comments. A comment is posted through CommActivity, either from the
 * event detail (ToWhereInActivity) or from the list of all comments (CommListActivity). The list
 * pages twelve at a time, newest first, and shows the total count. Comments are seeded straight
 * through JsonUtil.toComm for an event id with type "huodong", under logged-in test users. The
 * screens are then checked for paging, reporting (which needs a login), replies, and the avatar
 * placeholder in recycled rows.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.CommListActivity;
import com.midanor.parentchild.ui.ToWhereInActivity;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an event (CommActivity, type "huodong") and its list of all comments (CommListActivity). */
public class EventsCommentsTest extends AppTestBase {

	/**
	 * Types the message and taps send. A successful post closes the screen, so the helper waits
	 * for isFinishing before checking the success toast.
	 */
	private void send(CommActivity comm, String message) throws Exception {
		((EditText) comm.findViewById(R.id.comm_edit)).setText(message);
		click(comm, R.id.towhere_huifu);
		await(comm::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentFromTheDetailShowsThereAndInTheList() throws Exception {
		loginNewUser();
		ActivityController<ToWhereInActivity> controller = Robolectric.buildActivity(ToWhereInActivity.class,
				new Intent().putExtra("id", "10")).setup();
		ToWhereInActivity detail = controller.get();
		click(detail, R.id.towhere_huifu);
		CommActivity comm = next(detail, CommActivity.class);
		// Sending with no text only shows a prompt and leaves the screen open.
		click(comm, R.id.towhere_huifu);
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		send(comm, "周末一起去！");

		// Resuming the detail reloads its comments, so the new one shows as the first reply.
		controller.pause().resume();
		await(() -> text(detail, R.id.towhere_huifucontent1).equals("周末一起去！"));
		click(detail, R.id.comm_top);
		CommListActivity list = next(detail, CommListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.towhere_commlist);
		await(() -> rows.getChildCount() > 0);
		// The list is newest first, so the fresh comment is row 0.
		assertEquals("周末一起去！", text(rows.getChildAt(0), R.id.comm_msg));
	}

	@Test
	public void commentListPagesReportsAndRepliesToItsOwnItem() throws Exception {
		LoginObj author = loginNewUser();
		// Thirteen comments are one more than a page. The reader logs in as a second user, so the
		// report comes from a different account than the author's.
		for (int i = 1; i <= 13; i++) {
			JsonUtil.toComm("13", author.getToken(), "评论" + i, "huodong");
		}
		LoginObj reader = loginNewUser();
		network(false);
		ActivityController<CommListActivity> screen = Robolectric.buildActivity(CommListActivity.class,
				new Intent().putExtra("id", "13").putExtra("type", "huodong")).setup();
		network(true);
		CommListActivity list = screen.get();
		ListView rows = (ListView) list.findViewById(R.id.towhere_commlist);
		PullToRefreshView refresh = (PullToRefreshView) list.findViewById(R.id.parentanchild_refresh_view);
		pull(refresh, false);
		await(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
		// The first page holds twelve rows, while the header shows the full total of 13 and the
		// newest, "评论13", is on top.
		assertEquals(12, rows.getAdapter().getCount());
		assertEquals("13", text(list, R.id.top_totalNum));
		assertEquals("评论13", text(rows.getChildAt(0), R.id.comm_msg));
		pull(refresh, true);
		await(() -> rows.getAdapter().getCount() == 13);
		pull(refresh, true);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(13, rows.getAdapter().getCount());

		int reports = server.reports().size();
		// With no login, a report is refused with a prompt and the server's report count must not
		// change.
		app().setLoginObj(null);
		rows.getChildAt(0).findViewById(R.id.comm_jubao).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		app().setLoginObj(reader);
		rows.getChildAt(0).findViewById(R.id.comm_jubao).performClick();
		await(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one report is recorded for the logged-in reader.
		assertEquals(reports + 1, server.reports().size());

		click(list, R.id.top_rightText1);
		CommActivity reply = next(list, CommActivity.class);
		// The reply screen is given the list's own event id.
		assertEquals("13", reply.getIntent().getStringExtra("id"));
		send(reply, "我也想去");
		screen.pause().resume();
		// back from the reply page, a pull up adds no page already held
		pull(refresh, true);
		await(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, rows.getAdapter().getCount());
		// A pull down reloads the first page, picking up the reply: the total becomes 14 and the
		// reply sits on top.
		pull(refresh, false);
		await(() -> text(list, R.id.top_totalNum).equals("14"));
		await(() -> text(rows.getChildAt(0), R.id.comm_msg).equals("我也想去"));
	}

	@Test
	public void aRowRecycledWhileItsAvatarLoadsKeepsThePlaceholder() throws Exception {
		LoginObj author = loginNewUser();
		String img = ImageUtil.byteToString(Files.readAllBytes(Paths.get("stubs/server/media/green.png")));
		// Gives the first author a green avatar, then adds eleven comments by a user without one,
		// twelve rows in all.
		JsonUtil.toUserChangeInfo(author.getToken(), img, "1", "2020-1-1", "a@example.com", null, "13800138000");
		JsonUtil.toComm("11", author.getToken(), "有头像", "huodong");
		LoginObj other = loginNewUser();
		for (int i = 0; i < 11; i++) {
			JsonUtil.toComm("11", other.getToken(), "无头像" + i, "huodong");
		}
		CommListActivity list = open(CommListActivity.class, new Intent().putExtra("id", "11").putExtra("type", "huodong"));
		ListView rows = (ListView) list.findViewById(R.id.towhere_commlist);
		await(() -> rows.getChildCount() > 0);
		scrollDownAndBackOnASlowServer(rows);
		// Newest first, the avatar comment is the twelfth row and is not among the rows checked
		// here. Every row that is checked must still show the headimg placeholder; a late avatar
		// result bound to a recycled row would replace it.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ImageView photo = (ImageView) rows.getChildAt(i).findViewById(R.id.comm_userphoto);
			assertEquals(text(rows.getChildAt(i), R.id.comm_msg), R.drawable.headimg, shadowOf(photo.getDrawable()).getCreatedFromResId());
		}
	}
}
