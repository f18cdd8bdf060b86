/*
 * Drives a new forum post through the real screens: home, then forum, then the post editor. The
 * editor's confirm button checks login, column, title and content in that order, giving one
 * complaint per tap. Five photos go in through the chooser and the crop screen, alternating
 * gallery and camera. The forum list is then reloaded to find the post by its unique title, and
 * the post body is checked for the served pictures.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midanor.parentchild.shareui.IssueActivity;
import com.midanor.parentchild.ui.ChildActivity;
import com.midanor.parentchild.ui.ChildInActivity;
import com.midanor.parentchild.ui.CropImageActivity;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.JsonUtil;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new 亲子场 post from the post button: column, title and content checks, photos from the gallery and the camera. */
public class IssueTest extends AppTestBase {

	@Test
	public void postWithFivePhotosComesFirstInItsColumnAndOpensWithThem() throws Exception {
		// Storage is marked mounted up front because addPhoto takes the camera way for odd i.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class, new Intent().putExtra("mainAllList", JsonUtil.getMainAll(0, app())));
		click(main, R.id.main_img2);
		// The forum is kept as a controller so it can be paused and resumed after posting, which
		// is when its list is looked at again.
		ActivityController<ChildActivity> forum = Robolectric.buildActivity(ChildActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ChildActivity child = forum.get();
		((LinearLayout) child.findViewById(R.id.top_option)).getChildAt(2).performClick();
		click(child, R.id.top_rightImg1);
		IssueActivity issue = next(child, IssueActivity.class);

		click(issue, R.id.issue_comfirm);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		next(issue, UserLoginActivity.class);
		loginNewUser();
		click(issue, R.id.issue_comfirm);
		assertEquals("请选择栏目！", ShadowToast.getTextOfLatestToast());
		click(issue, R.id.issue_lanmu);
		// Item 2 is the third column in the dialog, and the button then shows 育儿问答.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("育儿问答", text(issue, R.id.issue_lanmu));
		click(issue, R.id.issue_comfirm);
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the title unique, so finding it in row 0 at the end proves this post came
		// first, not an older one.
		String title = "问答" + System.nanoTime();
		((EditText) issue.findViewById(R.id.issue_title)).setText(title);
		click(issue, R.id.issue_comfirm);
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) issue.findViewById(R.id.issue_content)).setText("宝宝几点睡？");

		// Odd i takes the camera, so i = 0, 2 and 4 come from the gallery and i = 1 and 3 from the
		// camera: three and two.
		for (int i = 0; i < 5; i++) {
			addPhoto(issue, i % 2 == 1);
		}
		LinearLayout photos = (LinearLayout) issue.findViewById(R.id.issue_addLinear);
		// The layout holds five thumbnails plus the add button, which stays last at index 5.
		assertEquals(6, photos.getChildCount());
		assertSame(issue.findViewById(R.id.issue_addBtn), photos.getChildAt(5));
		click(issue, R.id.issue_addBtn);
		assertEquals("不能添加更多图片了！", ShadowToast.getTextOfLatestToast());

		click(issue, R.id.issue_comfirm);
		await(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(issue.isFinishing());

		// The wait below for the new post at row 0 comes only after this pause and resume.
		forum.pause().resume();
		ListView list = (ListView) child.findViewById(R.id.parent_listView);
		await(() -> list.getChildCount() > 0 && title.equals(((TextView) list.getChildAt(0).findViewById(R.id.child_title)).getText().toString()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		ChildInActivity post = next(child, ChildInActivity.class);
		WebView body = (WebView) post.findViewById(R.id.photo);
		await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		// Each picture appears in the HTML as an img tag with a single-quoted src; group 1 is the
		// picture's URL.
		Matcher img = Pattern.compile("<img src='([^']+)'/>").matcher(shadowOf(body).getLastLoadDataWithBaseURL().data);
		int n = 0;
		for (; img.find(); n++) {
			// Every picture is fetched back from the stub and must be 540 pixels wide.
			Bitmap served = BitmapFactory.decodeStream(new URL(img.group(1)).openStream());
			assertEquals(540, served.getWidth());
		}
		assertEquals(5, n);
	}

	@Test
	public void postingFromAPostOpenedInTheMemberCentreOffersNoColumn() throws Exception {
		// The post is made straight through the API in column 200, with null for its pictures.
		JsonUtil.toMyIssue(loginNewUser().getToken(), "200", "我的帖", "内容", null);
		String id = JsonUtil.getChildClassify("200", "", 0, 1).getChildObjs().get(0).getId();
		// Only aboutMeId is passed, as when a post is opened from the member centre's lists, so
		// the editor started from it gets no column list.
		ChildInActivity post = open(ChildInActivity.class, new Intent().putExtra("aboutMeId", id));
		click(post, R.id.childin_fabu);
		click(next(post, IssueActivity.class), R.id.issue_lanmu);
		assertEquals("当前没有栏目可选！", ShadowToast.getTextOfLatestToast());
	}

	/** Adds a photo as a user does: the chooser, the gallery or the camera, then the crop screen. */
	private void addPhoto(IssueActivity issue, boolean camera) throws Exception {
		click(issue, R.id.issue_addBtn);
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.gl_choose_phone : R.id.gl_choose_img).performClick();
		IntentForResult source = shadowOf(issue).getNextStartedActivityForResult();
		// The camera way writes to the path the editor put in EXTRA_OUTPUT; the gallery way hands
		// back a temporary file of the test's own.
		File picture = camera ? new File(((Uri) source.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("gallery", ".jpg");
		// Both ways supply the same yellow.jpg content.
		Files.copy(Paths.get("stubs/server/media/yellow.jpg"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera result carries no data intent, since the picture already sits at the output
		// path; the gallery result names the file by URI.
		shadowOf(issue).receiveResult(source.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
		IntentForResult cropping = shadowOf(issue).getNextStartedActivityForResult();
		CropImageActivity crop = open(CropImageActivity.class, cropping.intent);
		click(crop, R.id.gl_modify_avatar_save);
		shadowOf(issue).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}
}
