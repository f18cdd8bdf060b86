/*
 * Exercises one forum post screen: the post with its HTML body and photos, comments in pages of 12
 * with the post as the list header, replies to the post and to a comment, reports, like,
 * favourite, follow and share. post() makes a 妈咪帮 post and returns its id. reply() drives the
 * reply screen and then cycles the post screen through pause and resume. row() maps a comment
 * number to the visible list child, skipping the header. The screen is opened with either a
 * "motherId" or a "childId" extra, each carrying the post id.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.midanor.parentchild.data.GuanzhuItemObj;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.CommListChildActivity;
import com.midanor.parentchild.ui.ChildInActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.PullToRefreshView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A forum post (ChildInActivity): the post, its comments page by page, replies, reports, like, favourite, follow, share. */
public class ForumPostTest extends AppTestBase {
	/**
	 * The picture is used both as the author's avatar and as post photos.
	 */
	private static final String IMG = "stubs/server/media/green.png";

	@Test
	public void showsThePostAndPagesItsCommentsTwelveAtATime() throws Exception {
		LoginObj author = loginNewUser();
		String img = ImageUtil.byteToString(Files.readAllBytes(Paths.get(IMG)));
		// Giving the author an avatar is what lets user_photo fill with a bitmap later.
		JsonUtil.toUserChangeInfo(author.getToken(), img, "1", "2020-1-1", "a@example.com", null, "13800138000");
		String title = "帖子" + System.nanoTime();
		String id = post(author, title, new String[] {img, img});
		LoginObj reader = loginNewUser();
		for (int i = 0; i < 13; i++) {
			JsonUtil.toReplyChild(id, reader.getToken(), "评论" + i, null);
		}

		ChildInActivity post = open(ChildInActivity.class, new Intent().putExtra("motherId", id));
		// Page "1" and a filled title together mean both the post and its first comment page have
		// arrived.
		await(() -> text(post, R.id.current_page).equals("1") && !text(post, R.id.name).isEmpty());
		assertEquals("妈咪帮", text(post, R.id.top_title));
		assertEquals(title, text(post, R.id.name));
		assertEquals(JsonUtil.getUserInfo(author.getId(), null).getName(), text(post, R.id.user_name));
		assertTrue(text(post, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("0", text(post, R.id.zan_num));
		assertEquals("13", text(post, R.id.pinglun_num));
		// This open is the post's first view, hence a click count of 1.
		assertEquals("1", text(post, R.id.click_num));
		String html = shadowOf((WebView) post.findViewById(R.id.photo)).getLastLoadDataWithBaseURL().data;
		// The body is the content in a div followed by one img tag per photo, each pointing at an
		// upload on the local server on any port.
		assertTrue(html, html.matches("<div>内容</div>(<br><img src='http://127\\.0\\.0\\.1:\\d+/upload/\\d+\\.png'/><br/>){2}"));
		await(() -> ((ImageView) post.findViewById(R.id.user_photo)).getDrawable() instanceof BitmapDrawable);

		ListView list = (ListView) post.findViewById(R.id.childin_listView);
		// 13 comments make 2 pages; the list holds the header plus 12 comments, newest first.
		assertEquals("2", text(post, R.id.total_page));
		assertEquals(13, list.getCount());
		assertEquals("评论12", comment(list, 0, R.id.comm_msg));
		click(post, R.id.image_forward);
		// Page 2 holds the header and the one remaining comment, the oldest.
		await(() -> text(post, R.id.current_page).equals("2") && list.getCount() == 2);
		assertEquals("评论0", comment(list, 0, R.id.comm_msg));
		click(post, R.id.image_back);
		await(() -> text(post, R.id.current_page).equals("1") && list.getCount() == 13);
		click(post, R.id.image_forward);
		await(() -> list.getCount() == 2);
		// Refresh returns from page 2 to page 1; the next forward tap shows paging still works
		// after it.
		click(post, R.id.childin_refresh);
		await(() -> text(post, R.id.current_page).equals("1") && list.getCount() == 13);
		click(post, R.id.image_forward);
		await(() -> text(post, R.id.current_page).equals("2") && list.getCount() == 2);

		// The full comment list screen pages by pull-up: 12, then 13.
		CommListChildActivity all = open(CommListChildActivity.class, new Intent().putExtra("id", id));
		ListView rows = (ListView) all.findViewById(R.id.towhere_commlist);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 12);
		pull((PullToRefreshView) all.findViewById(R.id.parentanchild_refresh_view), true);
		await(() -> rows.getAdapter().getCount() == 13);
	}

	@Test
	public void offlineTheCommentsStillComeAndAPageTapBeforeThemDoesNothing() throws Exception {
		String id = post(loginNewUser(), "离线", null);
		network(false);
		ChildInActivity post;
		// While the lock is held no reply can come, so the forward tap lands before any comments
		// have loaded.
		synchronized (server) { // the stub answers no request while a test holds it
			post = open(ChildInActivity.class, new Intent().putExtra("childId", id));
			click(post, R.id.image_forward);
		}
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		// Once the lock is released the comments still load; a post with none reads page 0.
		await(() -> text(post, R.id.current_page).equals("0"));
	}

	@Test
	public void repliesToThePostAndToACommentShowAndACommentCanBeReported() throws Exception {
		String id = post(loginNewUser(), "回复", null);
		LoginObj reader = loginNewUser();
		String name = JsonUtil.getUserInfo(reader.getId(), null).getName();
		// The controller is kept so reply() can pause and resume this screen.
		ActivityController<ChildInActivity> screen = Robolectric.buildActivity(ChildInActivity.class, new Intent().putExtra("childId", id)).setup();
		ChildInActivity post = screen.get();
		ListView list = (ListView) post.findViewById(R.id.childin_listView);
		// A count of 1 is the header alone, with the no-comment notice showing.
		await(() -> text(post, R.id.current_page).equals("0") && list.getCount() == 1);
		assertEquals(View.VISIBLE, post.findViewById(R.id.child_noPinglun).getVisibility());

		click(post, R.id.childin_huifu);
		reply(screen, next(post, CommActivity.class), "沙发");
		await(() -> list.getCount() == 2);
		assertEquals(name, comment(list, 0, R.id.comm_username));
		// A plain reply to the post has no quote block.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.childin_replayRelative).getVisibility());

		// The reply button on a comment opens the reply screen quoting that comment; its time is
		// read first to build the expected quote line.
		row(list, 0).findViewById(R.id.childin_replay1).performClick();
		String time = comment(list, 0, R.id.comm_time);
		reply(screen, next(post, CommActivity.class), "同意");
		await(() -> list.getCount() == 3);
		assertEquals("同意", comment(list, 0, R.id.comm_msg));
		assertEquals("引用：" + name + "  发表于" + time + " 沙发", comment(list, 0, R.id.child_replayUserTip));

		// Row 1 is now 沙发, pushed down by the newer reply; its report is stored under the reader's
		// id.
		row(list, 1).findViewById(R.id.commchild_jubao).performClick();
		await(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject report = server.reports().get(server.reports().size() - 1);
		assertEquals("forumFeedback", report.getString("type"));
		assertEquals(reader.getId(), report.getString("uid"));
	}

	@Test
	public void likesOnceFavouritesFollowsTheAuthorAndShares() throws Exception {
		LoginObj author = loginNewUser();
		String id = post(author, "点赞", null);
		app().setLoginObj(null);
		ChildInActivity post = open(ChildInActivity.class, new Intent().putExtra("childId", id));
		await(() -> !text(post, R.id.name).isEmpty());
		click(post, R.id.childin_dianzan);
		// As a guest, the like shows the login toast and opens the login screen.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		next(post, UserLoginActivity.class);

		LoginObj reader = loginNewUser();
		click(post, R.id.childin_dianzan);
		await(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A second like tap shows no toast, so it made no request.
		int toasts = ShadowToast.shownToastCount();
		click(post, R.id.childin_dianzan);
		assertEquals(toasts, ShadowToast.shownToastCount());

		click(post, R.id.top_rightImg2);
		await(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite icon switches to collection_button.
		assertEquals(R.drawable.collection_button, shadowOf(((ImageView) post.findViewById(R.id.top_rightImg2)).getDrawable()).getCreatedFromResId());

		click(post, R.id.childinfo_attention);
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已关注", text(post, R.id.childinfo_attention));
		// The follow reaches the server: the reader's first followed user is the author.
		GuanzhuItemObj followed = JsonUtil.getMyGuanzhuOrFenSi(reader.getToken(), "guanzhu").getGuanzhuItemObjs().get(0);
		assertEquals(author.getId(), followed.getUid());

		// A fresh screen reads the state back: one like, a grey like button, the favourite icon,
		// and an inert like tap.
		ChildInActivity again = open(ChildInActivity.class, new Intent().putExtra("childId", id));
		await(() -> text(again, R.id.zan_num).equals("1"));
		assertEquals(0xffcccccc, ((ColorDrawable) again.findViewById(R.id.childin_dianzan).getBackground()).getColor());
		assertEquals(R.drawable.collection_button, shadowOf(((ImageView) again.findViewById(R.id.top_rightImg2)).getDrawable()).getCreatedFromResId());
		toasts = ShadowToast.shownToastCount();
		click(again, R.id.childin_dianzan);
		assertEquals(toasts, ShadowToast.shownToastCount());

		// Sharing starts a chooser wrapping ACTION_SEND.
		click(again, R.id.top_rightImg1);
		Intent share = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/** A new 妈咪帮 post by the user; its id. */
	private String post(LoginObj author, String title, String[] photos) {
		// A page of size 1 from category 212 returns the newest post, the one just made, as long
		// as no other post lands in between.
		JsonUtil.toMyIssue(author.getToken(), "212", title, "内容", photos);
		return JsonUtil.getChildClassify("212", "null", 0, 1).getChildObjs().get(0).getId();
	}

	/** Writes a reply in the reply screen, sends it and comes back to the post, which then reloads. */
	private void reply(ActivityController<ChildInActivity> post, CommActivity comm, String message) throws Exception {
		// An empty reply is refused with a toast and the reply screen stays open.
		click(comm, R.id.towhere_huifu);
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		((EditText) comm.findViewById(R.id.comm_edit)).setText(message);
		click(comm, R.id.towhere_huifu);
		await(() -> comm.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// The post screen is brought back through pause and resume, and the awaited change in
		// comment count depends on the reload that follows.
		post.pause().resume();
	}

	/** The row of the n-th comment shown; the post is the list's header. */
	private static View row(ListView list, int n) {
		// getChildAt counts visible children only, so n + 1 skips the header and the first visible
		// position is subtracted: n = 0 with nothing scrolled gives child 1.
		return list.getChildAt(n + 1 - list.getFirstVisiblePosition());
	}

	private String comment(ListView list, int n, int id) {
		return text(row(list, n), id);
	}
}
