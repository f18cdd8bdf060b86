package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.shareui.CommListActivity;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.ui.ParentActivity;
import com.midanor.parentchild.ui.ParentInActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.JsonUtil;

import org.json.JSONObject;
import com.midanor.parentchild.util.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The articles section (潮妈潮爸): the list with its tabs, sort and paging, and an article with its like, favourite, report, comments and video. */
public class ArticlesTest extends AppTestBase {

	@Test
	public void listShowsTabsPagesSortsAndOpensAnArticle() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent().putExtra("mainAllList", JsonUtil.getMainAll(0, app())));
		click(main, R.id.main_img3);
		ParentActivity list = next(main, ParentActivity.class);
		assertEquals("潮妈潮爸", text(list, R.id.top_title));
		LinearLayout tabs = (LinearLayout) list.findViewById(R.id.top_option);
		assertEquals(3, tabs.getChildCount());
		assertEquals("营养餐", ((TextView) tabs.getChildAt(1).findViewById(R.id.top_item)).getText().toString());
		await(() -> items(list).size() == 12);
		assertEquals("育儿文章14", items(list).get(0).getName());

		// a row's view reused for an article without a photo (14) shows no photo
		ListView listView = (ListView) list.findViewById(R.id.parent_listView);
		View row = listView.getAdapter().getView(1, null, listView);
		ImageView photo = (ImageView) row.findViewById(R.id.parent_photo);
		await(() -> photo.getDrawable() != null);
		listView.getAdapter().getView(0, row, listView);
		assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());

		// load more brings the last two of the 14, then the paging limit; pull-down reloads what is shown
		pull(list, true);
		await(() -> items(list).size() == 14);
		pull(list, true);
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		int comments = items(list).get(0).getPinglun();
		JsonUtil.toComm("14", loginNewUser().getToken(), "sort me", "news");
		pull(list, false);
		await(() -> items(list).size() == 14 && items(list).get(0).getPinglun() == comments + 1);

		// the sort panel opens and closes from the top-right button; each choice closes it and reloads in its order
		View panel = list.findViewById(R.id.parent_classify);
		click(list, R.id.top_rightImg1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(list, R.id.top_rightImg1);
		assertEquals(View.GONE, panel.getVisibility());
		click(list, R.id.top_rightImg1);
		click(list, R.id.parent_getdianji);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(Color.RED, ((TextView) list.findViewById(R.id.parent_getdianji)).getCurrentTextColor());
		await(() -> items(list).size() == 14 && ordered(items(list), "renqi") && !"育儿文章14".equals(items(list).get(0).getName()));
		click(list, R.id.top_rightImg1);
		click(list, R.id.parent_getpinglun);
		await(() -> items(list).size() == 14 && ordered(items(list), "pinglun") && items(list).get(0).getPinglun() > 0);
		click(list, R.id.top_rightImg1);
		click(list, R.id.parent_getAll);
		await(() -> items(list).size() == 14 && "育儿文章14".equals(items(list).get(0).getName()));

		// a tab tapped after paging pages its own articles from the start
		tabs.getChildAt(0).performClick();
		await(() -> items(list).size() == 12);
		pull(list, true);
		await(() -> items(list).size() == 14);

		// a tab shows its own articles, and a tap opens the article; the list scrolls while the tab loads
		tabs.getChildAt(1).performClick();
		swipe(listView, 100, 300, 100, 0);
		await(() -> items(list).size() == 2 && "育儿文章16".equals(items(list).get(0).getName()));
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		ParentInActivity article = next(list, ParentInActivity.class);
		await(() -> "育儿文章15".equals(text(article, R.id.parentinshop_name)));
	}

	@Test
	public void listOpenedOfflineTakesASortWithoutCrashingAndFillsOnceOnline() throws Exception {
		Intent intent = new Intent().putExtra("mainParent", JsonUtil.getMainAll(0, app()).getMainParent());
		network(false);
		ParentActivity list = open(ParentActivity.class, intent);
		click(list, R.id.top_rightImg1);
		click(list, R.id.parent_getdianji);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());

		network(true);
		click(list, R.id.top_rightImg1);
		click(list, R.id.parent_getdianji);
		await(() -> items(list).size() == 12);
	}

	private List<ParentObj> items(ParentActivity list) {
		ListView listView = (ListView) list.findViewById(R.id.parent_listView);
		List<ParentObj> items = new ArrayList<ParentObj>();
		for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
			items.add((ParentObj) listView.getAdapter().getItem(i));
		}
		return items;
	}

	/** The user scrolls the list to its end (or its top) and drags it further. */
	private void pull(ParentActivity list, boolean more) {
		pull((PullToRefreshView) list.findViewById(R.id.parentanchild_refresh_view), more);
	}

	private boolean ordered(List<ParentObj> items, String key) {
		for (int i = 1; i < items.size(); i++) {
			ParentObj a = items.get(i - 1), b = items.get(i);
			if (key.equals("renqi") ? Integer.parseInt(a.getRenqi()) < Integer.parseInt(b.getRenqi()) : a.getPinglun() < b.getPinglun()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void articleShowsContentCommentsAndVideo() throws Exception {
		LoginObj writer = loginNewUser();
		for (int i = 1; i <= 4; i++) {
			JsonUtil.toComm("1", writer.getToken(), "comment " + i, "news");
		}
		app().setLoginObj(null);
		ParentInActivity article = open(ParentInActivity.class, new Intent().putExtra("parentId", "1"));
		await(() -> "comment 2".equals(text(article, R.id.parent_huifucontent3)));
		assertEquals("育儿文章1", text(article, R.id.parentinshop_name));
		assertEquals("2024-05-01", text(article, R.id.parentinshop_time));
		assertEquals("comment 4", text(article, R.id.parent_huifucontent1));
		assertTrue(text(article, R.id.parent_huifuname1).startsWith("user"));
		assertEquals(View.VISIBLE, article.findViewById(R.id.parent_huifu3).getVisibility());
		int comments = Integer.parseInt(text(article, R.id.pinglun_num));
		assertTrue(comments >= 4);
		assertTrue(Integer.parseInt(text(article, R.id.browse_num)) > 0);
		ImageView photo = (ImageView) article.findViewById(R.id.parentinshop_photo);
		await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);

		// the embedded video: the content carries it, and its tap starts a video view of its URL, which the page does not load
		WebView content = (WebView) article.findViewById(R.id.parentinshop_content);
		String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
		String video = server.apiUrl().replace("api/", "media/clip.mp4");
		assertTrue(html.contains("<embed src=\"" + video + "\"") && html.contains("'images:'+this.src"));
		assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "images:" + video));
		Intent play = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(video, play.getDataString());
		assertEquals("video/*", play.getType());

		// share
		click(article, R.id.top_rightImg1);
		Intent share = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// all comments
		click(article, R.id.parent_commtop);
		CommListActivity all = next(article, CommListActivity.class);
		await(() -> text(all, R.id.top_totalNum).equals("" + comments));
		ListView allList = (ListView) all.findViewById(R.id.towhere_commlist);
		assertEquals(Math.min(comments, 12), allList.getAdapter().getCount());
	}

	@Test
	public void likeFavouriteReportAndCommentNeedLoginAndWork() throws Exception {
		ParentInActivity article = open(ParentInActivity.class, new Intent().putExtra("parentId", "3"));
		await(() -> "育儿文章3".equals(text(article, R.id.parentinshop_name)));
		for (int id : new int[] { R.id.parent_dianzan, R.id.top_rightImg2, R.id.parentin_jubao1 }) {
			ShadowToast.reset();
			click(article, id);
			assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
			next(article, UserLoginActivity.class);
		}

		// comment through CommActivity as type "news"
		LoginObj user = loginNewUser();
		click(article, R.id.parent_huifu);
		CommActivity comm = next(article, CommActivity.class);
		click(comm, R.id.towhere_huifu);
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		((EditText) comm.findViewById(R.id.comm_edit)).setText("好文章");
		click(comm, R.id.towhere_huifu);
		await(() -> comm.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());

		ParentInActivity again = open(ParentInActivity.class, new Intent().putExtra("parentId", "3"));
		await(() -> "好文章".equals(text(again, R.id.parent_huifucontent1)));

		// like once
		click(again, R.id.parent_dianzan);
		await(() -> "已赞".equals(text(again, R.id.parent_dianzan)));
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());

		// favourite: the icon changes
		ImageView fav = (ImageView) again.findViewById(R.id.top_rightImg2);
		click(again, R.id.top_rightImg2);
		await(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collection_button, shadowOf(fav.getDrawable()).getCreatedFromResId());

		// report the author of the first comment
		int reports = server.reports().size();
		click(again, R.id.parentin_jubao1);
		await(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject report = server.reports().get(reports);
		assertEquals("newsFeedback", report.getString("type"));
		assertEquals(user.getId(), report.getString("pid"));

		// reopened, the article keeps the like and the favourite, and a second like sends nothing
		ParentInActivity third = open(ParentInActivity.class, new Intent().putExtra("parentId", "3"));
		await(() -> "已赞".equals(text(third, R.id.parent_dianzan)));
		assertEquals(R.drawable.collection_button, shadowOf(((ImageView) third.findViewById(R.id.top_rightImg2)).getDrawable()).getCreatedFromResId());
		ShadowToast.reset();
		click(third, R.id.parent_dianzan);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
