/*
 * Exercises the two forum lists, 亲子场 from main tile 2 and 妈咪帮 from tile 6: tabs, row contents,
 * 12-row paging, refresh, recovery after an offline start, and row reuse while photos load. Posts,
 * likes, replies and views are made directly through JsonUtil under fresh accounts. Titles carry
 * System.nanoTime() where a row must be picked out among posts left by other tests. Lists show
 * newest posts first, so the post just made is awaited at row 0, and image() is the shared check
 * that an ImageView holds a real bitmap.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.ui.ChildActivity;
import com.midanor.parentchild.ui.ChildInActivity;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.ui.MotherActivity;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The two forums' lists (亲子场 from main tile 2, 妈咪帮 from tile 6): tabs, rows, paging, refresh, opening a post. */
public class ForumListTest extends AppTestBase {

	@Test
	public void childForumShowsTheChosenTabsPostsAndOpensOne() throws Exception {
		LoginObj author = loginNewUser();
		// The picture is read from the server's media folder and encoded with
		// ImageUtil.byteToString, the form toMyIssue takes for photos.
		String img = ImageUtil.byteToString(Files.readAllBytes(Paths.get("stubs/server/media/red.png")));
		String title = "游记" + System.nanoTime();
		JsonUtil.toMyIssue(author.getToken(), "201", title, "内容", new String[] {img, img, img, img});
		// A page of size 1 from category 201 returns the newest post, the one just made.
		String id = JsonUtil.getChildClassify("201", "", 0, 1).getChildObjs().get(0).getId();
		LoginObj reader = loginNewUser();
		JsonUtil.toDianZan(id, reader.getToken(), "forum");
		JsonUtil.toReplyChild(id, reader.getToken(), "一", null);
		JsonUtil.toReplyChild(id, reader.getToken(), "二", null);
		// One like, two replies and three views give the row's expected counts of 1, 2 and 3.
		for (int i = 0; i < 3; i++) {
			JsonUtil.getChildIn(id, null);
		}

		ChildActivity child = tile(R.id.main_img2, ChildActivity.class, R.id.top_option);
		assertEquals("亲子场", text(child, R.id.top_title));
		LinearLayout tabs = (LinearLayout) child.findViewById(R.id.top_option);
		assertEquals(3, tabs.getChildCount());
		assertEquals("晒宝宝", text(tabs.getChildAt(0), R.id.top_item));
		assertEquals("亲子游记", text(tabs.getChildAt(1), R.id.top_item));
		// Tab 1, 亲子游记, shows category 201; its rows load after the tap, so both a row and its
		// title are awaited.
		tabs.getChildAt(1).performClick();
		ListView list = (ListView) child.findViewById(R.id.parent_listView);
		await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.child_title).equals(title));
		View row = list.getChildAt(0);
		assertEquals(JsonUtil.getUserInfo(author.getId(), null).getName(), text(row, R.id.child_username));
		assertEquals("1", text(row, R.id.childmain_zan));
		assertEquals("2", text(row, R.id.childmain_pinglun));
		assertEquals("3", text(row, R.id.childmain_click));
		// Four photos were posted, but the row has three image slots, all of which must fill.
		await(() -> image(row, R.id.child_img1) && image(row, R.id.child_img2) && image(row, R.id.child_img3));

		// Position 0 opens the post, whose screen keeps the forum's title.
		list.performItemClick(row, 0, 0);
		ChildInActivity post = next(child, ChildInActivity.class);
		await(() -> text(post, R.id.name).equals(title));
		assertEquals("亲子场", text(post, R.id.top_title));
	}

	@Test
	public void motherForumPagesTwelveRefreshesAndKeepsPagingAfterATabSwitch() throws Exception {
		LoginObj author = loginNewUser();
		for (int i = 0; i < 13; i++) {
			JsonUtil.toMyIssue(author.getToken(), "210", "孕期" + i, "内容", null);
			JsonUtil.toMyIssue(author.getToken(), "211", "辅食" + i, "内容", null);
		}
		// The total counts every post in 210, including other tests' posts, by asking for one page
		// of up to 1000.
		int total = JsonUtil.getChildClassify("210", "null", 0, 1000).getChildObjs().size();

		MotherActivity mother = tile(R.id.main_img6, MotherActivity.class, R.id.parent_listView);
		assertEquals("妈咪圈", text(mother, R.id.top_title));
		ListView list = (ListView) mother.findViewById(R.id.parent_listView);
		PullToRefreshView refresh = (PullToRefreshView) mother.findViewById(R.id.parentanchild_refresh_view);
		await(() -> list.getCount() == 12);
		// Each pull adds up to 12 rows: with a total of 30 the list goes 12, 24, 30. The first
		// visible position stays above 0, so appending a page does not throw the list back to the
		// top.
		for (int shown = 12; shown < total;) {
			pull(refresh, true);
			int more = Math.min(shown + 12, total);
			await(() -> list.getCount() == more);
			assertTrue("stays where it was", list.getFirstVisiblePosition() > 0);
			shown = more;
		}
		pull(refresh, true);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

		String title = "新帖" + System.nanoTime();
		JsonUtil.toMyIssue(author.getToken(), "210", title, "内容", null);
		// The refresh keeps the number of rows shown (total) while the new post comes first.
		pull(refresh, false);
		await(() -> list.getCount() == total && text(list.getChildAt(0), R.id.child_title).equals(title));

		LinearLayout tabs = (LinearLayout) mother.findViewById(R.id.top_option);
		// Switching to tab 1 (category 211) restarts at its first page of 12, and paging goes on
		// from there.
		tabs.getChildAt(1).performClick();
		await(() -> list.getCount() == 12 && text(list.getChildAt(0), R.id.child_title).startsWith("辅食"));
		pull(refresh, true);
		await(() -> list.getCount() > 12);
	}

	@Test
	public void childForumOpenedOfflineRefreshesItsEmptyListAndPagesAnotherTabFromItsStart() throws Exception {
		LoginObj author = loginNewUser();
		for (int i = 0; i < 13; i++) {
			JsonUtil.toMyIssue(author.getToken(), "200", "晒" + i, "内容", null);
			JsonUtil.toMyIssue(author.getToken(), "202", "问" + i, "内容", null);
		}
		// MainActivity is given its data as an extra built with JsonUtil.getMainAll.
		MainActivity main = open(MainActivity.class, new Intent().putExtra("mainAllList", JsonUtil.getMainAll(0, app())));
		click(main, R.id.main_img2);
		// The network is off only while the forum screen is created, so its first load fails and
		// the list starts empty.
		network(false);
		ChildActivity child = next(main, ChildActivity.class);
		network(true);
		ListView list = (ListView) child.findViewById(R.id.parent_listView);
		PullToRefreshView refresh = (PullToRefreshView) child.findViewById(R.id.parentanchild_refresh_view);
		// A pull-down refresh after the network returns loads the first 12.
		pull(refresh, false);
		await(() -> list.getCount() == 12);
		pull(refresh, true);
		await(() -> list.getCount() > 12);

		((LinearLayout) child.findViewById(R.id.top_option)).getChildAt(2).performClick();
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		// The tab switch clears the previous tab's rows.
		swipe(list, 100, 300, 100, 0);
		assertEquals(0, list.getCount());
		pull(refresh, false);
		await(() -> list.getCount() == 12);
		pull(refresh, true);
		// Row 12 must be 问0, the oldest post made here in that tab, which fits only if paging in
		// the new tab began at its own first page.
		await(() -> list.getCount() > 12 && ((ChildObj) list.getItemAtPosition(12)).getName().equals("问0"));
	}

	@Test
	public void aRowRecycledWhileItsPhotosLoadShowsOnlyTheNewPostsPhoto() throws Exception {
		LoginObj author = loginNewUser();
		String img = ImageUtil.byteToString(Files.readAllBytes(Paths.get("stubs/server/media/red.png")));
		// One post with three photos, then five with one; newest first, so 一图4 heads the list.
		JsonUtil.toMyIssue(author.getToken(), "201", "三图", "内容", new String[] {img, img, img});
		for (int i = 0; i < 5; i++) {
			JsonUtil.toMyIssue(author.getToken(), "201", "一图" + i, "内容", new String[] {img});
		}
		ChildActivity child = tile(R.id.main_img2, ChildActivity.class, R.id.top_option);
		((LinearLayout) child.findViewById(R.id.top_option)).getChildAt(1).performClick();
		ListView list = (ListView) child.findViewById(R.id.parent_listView);
		await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.child_title).equals("一图4"));
		scrollDownAndBackOnASlowServer(list);
		// After the scroll, the top rows show their single photo, and no row shows a second or
		// third photo, so none of 三图's late photos landed in a reused row.
		await(() -> image(list.getChildAt(0), R.id.child_img1) && image(list.getChildAt(1), R.id.child_img1));
		for (int i = 0; i < list.getChildCount(); i++) {
			assertFalse("a photo of 三图", image(list.getChildAt(i), R.id.child_img2) || image(list.getChildAt(i), R.id.child_img3));
		}
	}

	/**
	 * Counts only a BitmapDrawable that holds a bitmap, so empty views and other drawable types
	 * count as no image.
	 */
	private static boolean image(View view, int id) {
		Drawable d = ((ImageView) view.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}
}
