/*
 * Walks the member centre and the screens around it, using users registered on the stub server. It
 * covers the centre's counts, its tiles and logout. It covers the profile editor's dialogs, avatar
 * picking from gallery and camera through the crop screen, and the fields saved on the server. It
 * also covers following and unfollowing from the fan and follow lists. Follow state is set up
 * directly with JsonUtil, then read back through the screens and through getUserInfo.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.ui.CropImageActivity;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.ui.MemberActivity;
import com.midanor.parentchild.ui.MemberConfig;
import com.midanor.parentchild.ui.MemberDetailsActivity;
import com.midanor.parentchild.ui.MemberMyAttentionActivity;
import com.midanor.parentchild.ui.MemberMyFensiActivity;
import com.midanor.parentchild.ui.MemberMyHuiFuActivity;
import com.midanor.parentchild.ui.MemberMyHuoDongActivity;
import com.midanor.parentchild.ui.MemberMySouCangActivity;
import com.midanor.parentchild.ui.MemberMyTieZiActivity;
import com.midanor.parentchild.ui.MemberMyXiaoXiActivity;
import com.midanor.parentchild.ui.UserChangeInfoActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member centre, the profile editor, and following from the follow and fan lists. */
public class MemberCentreTest extends AppTestBase {

	@Test
	public void memberCentreShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
		// The last user logged in is me, so the centre shows me; the fan only lends its token
		// below.
		LoginObj fan = loginNewUser();
		LoginObj me = loginNewUser();
		// The fan's token follows me's id, which gives me one fan and no follows: the 1 and the 0
		// checked below.
		JsonUtil.toGetGuanZhu(me.getId(), fan.getToken(), "add");
		SharedPreferences login = app().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
		// Stored credentials are planted so that logout can be seen removing both keys.
		login.edit().putString("userName", "me").putString("userPwd", "hash").commit();
		// The home reply is fetched, and so cached, beforehand, because MainActivity is opened
		// below without the mainAllList extra.
		JsonUtil.getMainAll(0, app());
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.top_rightImg1);
		MemberActivity centre = next(main, MemberActivity.class);
		await(() -> text(centre, R.id.member_fensi).equals("1"));
		assertEquals(name(me), text(centre, R.id.member_username));
		assertEquals("0", text(centre, R.id.member_guanzhu));

		// tiles[i] must open screens[i]; the two arrays are read in step, nine entries each, and
		// the last pair is the settings screen behind the top-right button.
		int[] tiles = { R.id.user_header, R.id.member_myguanzhu, R.id.member_myfensi, R.id.member_soucang, R.id.member_action,
				R.id.member_tiezi, R.id.member_reply, R.id.member_info, R.id.top_rightImg1 };
		Class<?>[] screens = { UserChangeInfoActivity.class, MemberMyAttentionActivity.class, MemberMyFensiActivity.class,
				MemberMySouCangActivity.class, MemberMyHuoDongActivity.class, MemberMyTieZiActivity.class, MemberMyHuiFuActivity.class,
				MemberMyXiaoXiActivity.class, MemberConfig.class };
		for (int i = 0; i < tiles.length; i++) {
			click(centre, tiles[i]);
			// getNextStartedActivity takes each intent off the queue, so every round sees only the
			// screen its own click started.
			Intent intent = shadowOf(centre).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (tiles[i] == R.id.member_tiezi) {
				assertEquals(me.getId(), intent.getStringExtra("user_id"));
			}
		}

		click(centre, R.id.zhuxiao_btn);
		assertTrue(centre.isFinishing());
		// Logout clears the app's login object and both stored keys before handing over to a fresh
		// MainActivity.
		assertNull(app().getLoginObj());
		assertNull(login.getString("userName", null));
		assertNull(login.getString("userPwd", null));
		MainActivity after = next(centre, MainActivity.class);
		ImageView button = (ImageView) after.findViewById(R.id.top_rightImg1);
		// Once logged out, the home's member button shows its off drawable and leads to login
		// instead of the centre.
		assertEquals(R.drawable.member_button_off, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(after, R.id.top_rightImg1);
		next(after, UserLoginActivity.class);
	}

	@Test
	public void profileChangeSendsTheFieldsAndTheNewAvatar() throws Exception {
		LoginObj me = loginNewUser();
		MemberActivity centre = open(MemberActivity.class, new Intent());
		click(centre, R.id.user_header);
		UserChangeInfoActivity edit = next(centre, UserChangeInfoActivity.class);
		// These values come from loginNewUser's registration: the sex shown, the birthday and the
		// phone.
		assertEquals("男宝宝", text(edit, R.id.changeinfo_babySex));
		assertEquals("2020-1-1", text(edit, R.id.changeinfo_babyBirth));
		assertEquals("13800138000", text(edit, R.id.changeinfo_tel));

		click(edit, R.id.relative_sex);
		// Item 1 shows 女宝宝 and is saved as sex "1", which is read from the server at the end.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女宝宝", text(edit, R.id.changeinfo_babySex));
		// Month 4 is zero-based, so 2019, 4, 6 shows as 2019-5-6.
		pickDate(edit, R.id.relative_birth, 2019, 4, 6);
		assertEquals("2019-5-6", text(edit, R.id.changeinfo_babyBirth));

		type(edit, R.id.changeinfo_pwd, "abc");
		type(edit, R.id.changeinfo_comfirmPwd, "abd");
		click(edit, R.id.change_btn);
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		// Both password fields are emptied so the save below keeps the old password; the login at
		// the end checks that.
		type(edit, R.id.changeinfo_pwd, "");
		type(edit, R.id.changeinfo_comfirmPwd, "");

		// the gallery hands back a picture; the camera writes one where it was told
		File picture = new File(app().getCacheDir(), "picked.png");
		Files.copy(new File("stubs/server/media/red.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The gallery way starts ACTION_PICK, and the path of the returned file then reaches the
		// crop screen in its "path" extra.
		Intent pick = choose(edit, R.id.gl_choose_img);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(picture.getPath(), cropRequest(edit).getStringExtra("path"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent capture = choose(edit, R.id.gl_choose_phone);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes the picture where the camera was told to, then returns RESULT_OK with no
		// data, as a camera does.
		Files.copy(picture.toPath(), shot.toPath());
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = cropRequest(edit);
		assertEquals(shot.getPath(), crop.getStringExtra("path"));
		// The crop request asks for width 70, the size isAvatar looks for.
		assertEquals(70, crop.getIntExtra("width", 0));
		CropImageActivity cropper = open(CropImageActivity.class, crop);
		click(cropper, R.id.gl_modify_avatar_save);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertTrue(isAvatar(((ImageView) edit.findViewById(R.id.changeinfo_headimg)).getDrawable()));

		type(edit, R.id.changeinfo_email, "new@example.com");
		type(edit, R.id.changeinfo_tel, "13900139000");
		click(edit, R.id.change_btn);
		// The save completes asynchronously and the editor finishes once it does, so the toast is
		// read only after that.
		await(() -> edit.isFinishing());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// server.user gives the stored record by name, so the four edited fields are checked where
		// they were saved, not on screen.
		JSONObject stored = server.user(name(me));
		assertEquals("1", stored.getString("sex"));
		assertEquals("2019-5-6", stored.getString("birthday"));
		assertEquals("new@example.com", stored.getString("email"));
		assertEquals("13900139000", stored.getString("tel"));
		assertEquals(1, JsonUtil.toUserLogin(name(me), AppUtil.md5(AppUtil.md5("secret")).substring(8, 24)).getReturns());

		MemberActivity again = open(MemberActivity.class, new Intent());
		ImageView header = (ImageView) again.findViewById(R.id.user_header);
		// A freshly opened centre must fetch and show the uploaded avatar, not just the editor's
		// local copy.
		await(() -> isAvatar(header.getDrawable()));
	}

	@Test
	public void profileEditorWithoutALoginAsksForOne() throws Exception {
		UserChangeInfoActivity edit = open(UserChangeInfoActivity.class, new Intent());
		click(edit, R.id.change_btn);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		next(edit, UserLoginActivity.class);
	}

	@Test
	public void followBackAFanThenUnfollow() throws Exception {
		LoginObj fan = loginNewUser();
		LoginObj me = loginNewUser();
		// At first only the fan follows me, so the fan appears in me's fan list while me does not
		// yet follow back.
		JsonUtil.toGetGuanZhu(me.getId(), fan.getToken(), "add");

		MemberDetailsActivity details = member(R.id.member_myfensi, MemberMyFensiActivity.class, name(fan));
		assertEquals("关注", text(details, R.id.guanzhu_btn));
		assertEquals("1", text(details, R.id.guanzhu));
		click(details, R.id.guanzhu_btn);
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消关注", text(details, R.id.guanzhu_btn));
		// the button then sends what its label says
		click(details, R.id.guanzhu_btn);
		// The follow toast is still the latest, so the wait is for the text to change before the
		// unfollow toast is checked.
		await(() -> !"关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// Following again leaves me following the fan, so the centre's follow count reads 1.
		click(details, R.id.guanzhu_btn);
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", counts()[0]);

		details = member(R.id.member_myguanzhu, MemberMyAttentionActivity.class, name(fan));
		assertEquals("取消关注", text(details, R.id.guanzhu_btn));
		click(details, R.id.guanzhu_btn);
		await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", text(details, R.id.guanzhu_btn));
		// After the unfollow there are no follows, while the fan's follow of me still counts as
		// one fan.
		assertEquals("0", counts()[0]);
		assertEquals("1", counts()[1]);
		MemberActivity centre = open(MemberActivity.class, new Intent());
		click(centre, R.id.member_myguanzhu);
		ListView list = (ListView) next(centre, MemberMyAttentionActivity.class).findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void offlineTheFollowButtonSendsNothing() throws Exception {
		LoginObj fan = loginNewUser();
		LoginObj me = loginNewUser();
		network(false);
		// The details screen is opened directly, with fromWhere "fensi" and the fan's id, skipping
		// the lists.
		MemberDetailsActivity details = open(MemberDetailsActivity.class, new Intent().putExtra("fromWhere", "fensi").putExtra("userid", fan.getId()));
		click(details, R.id.guanzhu_btn);
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		// The sleep and the looper idle give any stray request time to land before the server is
		// asked; it must still report no follows for me.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", JsonUtil.getUserInfo(me.getId(), null).getGuanzhu());
	}

	/** From the member centre's tile, the list's only row, tapped: that member's page once it has loaded. */
	private MemberDetailsActivity member(int tile, Class<? extends Activity> screen, String name) throws Exception {
		MemberActivity centre = open(MemberActivity.class, new Intent());
		click(centre, tile);
		Activity users = next(centre, screen);
		ListView list = (ListView) users.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The row is built from the adapter rather than read from the list, and clicking that row
		// itself opens the details, so rows carry their own click handling.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, text(row, R.id.guanzhu_username));
		row.performClick();
		MemberDetailsActivity details = next(users, MemberDetailsActivity.class);
		// The page is returned only once it shows this member's name, so callers read loaded data.
		await(() -> name.equals(text(details, R.id.user_name)));
		return details;
	}

	/** The member centre's follow and fan counts. */
	private String[] counts() throws Exception {
		MemberActivity centre = open(MemberActivity.class, new Intent());
		// Counts are read only after the user name has loaded; the array holds follows first, then
		// fans.
		await(() -> !text(centre, R.id.member_username).isEmpty());
		return new String[] { text(centre, R.id.member_guanzhu), text(centre, R.id.member_fensi) };
	}

	private String name(LoginObj user) {
		return JsonUtil.getUserInfo(user.getId(), null).getName();
	}

	/** Opens the avatar chooser and takes one of its ways; the intent it starts for a result. */
	private Intent choose(UserChangeInfoActivity edit, int way) {
		click(edit, R.id.relative_headimg);
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(way).performClick();
		assertFalse(chooser.isShowing());
		// This is the intent the editor started for a result, which the caller answers with
		// receiveResult.
		return shadowOf(edit).getNextStartedActivityForResult().intent;
	}

	private Intent cropRequest(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Fails unless the next screen started for a result is the crop screen.
		assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The cropped 70 by 70 red avatar, as against the layout's placeholder. */
	private boolean isAvatar(Drawable drawable) {
		// Anything but a bitmap is not the avatar; a bitmap must be exactly 70 by 70, the crop
		// width asked for.
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth() == 70 && bitmap.getHeight() == 70;
	}
}
