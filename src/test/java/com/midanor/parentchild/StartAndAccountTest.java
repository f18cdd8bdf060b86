/*
 * Drives the launcher, registration, login, forgotten-password and main menu screens through
 * Robolectric against the stub server, checking toasts, started Intents, saved preferences and the
 * server's stored records. Several tests create their account by calling JsonUtil.toUserRegist
 * directly, with a name made from System.nanoTime so that repeated runs do not ask for a name that
 * is already taken. A password is always compared in one form: the characters 8 to 23 of md5
 * applied twice to "secret", which is what the register screen sends and what a login saves.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.data.MainToWhere;
import com.midanor.parentchild.ui.BabyActivity;
import com.midanor.parentchild.ui.BoxActivity;
import com.midanor.parentchild.ui.ChildActivity;
import com.midanor.parentchild.ui.HomeActivity;
import com.midanor.parentchild.ui.MainActivity;
import com.midanor.parentchild.ui.MemberActivity;
import com.midanor.parentchild.ui.MotherActivity;
import com.midanor.parentchild.ui.ParentActivity;
import com.midanor.parentchild.ui.ToWhereActivity;
import com.midanor.parentchild.ui.UserForgetPwdActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.ui.UserRegistActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, registering, logging in and the main menu, driven through the screens. */
public class StartAndAccountTest extends AppTestBase {

	/**
	 * Opens the launcher and waits until it has queued a start; the launcher must be finishing by
	 * then. The started screen is opened with next and must be a MainActivity.
	 */
	private MainActivity startHome() throws Exception {
		HomeActivity home = open(HomeActivity.class, new Intent());
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(home.isFinishing());
		return next(home, MainActivity.class);
	}

	/**
	 * Reads which drawable resource the member button's image was created from; tests compare it
	 * with member_button_off and member_button_on to tell a logged-out menu from a logged-in one.
	 */
	private int memberButton(Activity main) {
		return shadowOf(((ImageView) main.findViewById(R.id.top_rightImg1)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Registers without the screens. The suffix is nanoTime modulo 1000000, so names look like
	 * u482913, and the password goes in the same double-md5 slice the register screen sends.
	 */
	private String register() {
		String name = "u" + System.nanoTime() % 1000000;
		JsonUtil.toUserRegist(name, "13800138000", name + "@example.com", AppUtil.md5(AppUtil.md5("secret")).substring(8, 24), "0", "2020-1-1");
		return name;
	}

	/**
	 * A fresh online start shows the title, all six tiles and the off member button, and the 去哪儿
	 * part of the home reply must hold three statuses.
	 */
	@Test
	public void startOnlineOpensTheMenuLoggedOut() throws Exception {
		MainActivity main = startHome();
		assertEquals("花生宝贝", text(main, R.id.top_title));
		int[] tiles = { R.id.main_img1, R.id.main_img2, R.id.main_img3, R.id.main_img4, R.id.main_img5, R.id.main_img6 };
		for (int id : tiles) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(R.drawable.member_button_off, memberButton(main));
		assertEquals(3, app().getMainToWhere().getMainToWhereStatus().size());
	}

	@Test
	public void startOfflineUsesTheCachedReply() throws Exception {
		// This first getMainAll call is made while the network is still on; the offline start then
		// has to show the no-network toast and still reach the menu with data from that earlier
		// reply.
		JsonUtil.getMainAll(0, app());
		network(false);
		HomeActivity home = open(HomeActivity.class, new Intent());
		assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
		MainActivity main = next(home, MainActivity.class);
		assertEquals(4, app().getMainBaby().getMainBabyLists().size());
		click(main, R.id.main_img1);
		// The first tile passes the MainToWhere as a Serializable extra; its third status must
		// read 已结束, which shows the cached data reached the tile.
		MainToWhere toWhere = (MainToWhere) shadowOf(main).getNextStartedActivity().getSerializableExtra("mainToWhere");
		assertEquals("已结束", toWhere.getMainToWhereStatus().get(2).getName());
	}

	@Test
	public void startWhenTheServerRefusesUsesTheCachedReply() throws Exception {
		JsonUtil.getMainAll(0, app());
		// From now on every API call fails with this message. The launcher must show it in a toast
		// and still fill the menu from the earlier reply, four baby entries.
		server.refuse("服务器维护中！");
		startHome();
		assertEquals("服务器维护中！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, app().getMainBaby().getMainBabyLists().size());
	}

	/**
	 * Builds and destroys a menu, then drops the controller so that only the weak reference points
	 * at the activity. It runs gc up to 50 times, 20 ms apart (about one second at most). The
	 * reference must then be clear, which fails if anything still holds the closed activity.
	 */
	@Test
	public void aClosedMenuIsNotKeptByTheApplication() throws Exception {
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		WeakReference<MainActivity> closed = new WeakReference<MainActivity>(menu.get());
		menu.pause().stop().destroy();
		menu = null;
		for (int i = 0; i < 50 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}

	@Test
	public void registerFromTheLoginScreen() throws Exception {
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		click(login, R.id.top_rightText1);
		UserRegistActivity regist = next(login, UserRegistActivity.class);
		// A name such as r482913, distinct from the u names that register() makes.
		String name = "r" + System.nanoTime() % 1000000;
		type(regist, R.id.regist_username, name);
		type(regist, R.id.regist_userPhone, "13800138000");
		type(regist, R.id.regist_useremail, name + "@example.com");
		type(regist, R.id.regist_userpwd, "secret");
		click(regist, R.id.regist_babysex);
		// Picks item 1 of the sex dialog; the server record must later store sex "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(regist, R.id.regist_btn);
		// Birthday and confirm password are still empty here, so the form counts as incomplete and
		// nothing is sent.
		assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
		// The month argument is zero-based, so 0 shows as 1 in the field: 2020, 0, 1 gives
		// "2020-1-1".
		pickDate(regist, R.id.regist_babybirth, 2020, 0, 1);
		assertEquals("2020-1-1", text(regist, R.id.regist_babybirth));
		// The confirm password differs from "secret" only by case, so the comparison has to be
		// case-sensitive to produce the mismatch toast.
		type(regist, R.id.regist_userconfirmPwd, "secreT");
		click(regist, R.id.regist_btn);
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_userconfirmPwd, "secret");
		// Ten digits, one short of the 11-digit number used elsewhere, must be rejected as a phone
		// number.
		type(regist, R.id.regist_userPhone, "1380013800");
		click(regist, R.id.regist_btn);
		assertEquals("请填写正确手机号！", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_userPhone, "13800138000");
		type(regist, R.id.regist_useremail, "not-an-email");
		click(regist, R.id.regist_btn);
		assertEquals("请填写正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
		// None of the rejected attempts may have created an account on the server.
		assertNull(server.user(name));

		type(regist, R.id.regist_useremail, name + "@example.com");
		click(regist, R.id.regist_btn);
		// On success the screen finishes, and the stored record shows that the screen hashed the
		// password before it sent it.
		await(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(regist.isFinishing());
		assertEquals("1", server.user(name).getString("sex"));
		assertEquals("2020-1-1", server.user(name).getString("birthday"));
		assertEquals(AppUtil.md5(AppUtil.md5("secret")).substring(8, 24), server.user(name).getString("password"));
	}

	@Test
	public void logInSavesTheCredentialsAndTurnsTheMemberButtonOn() throws Exception {
		String name = register();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		click(controller.get(), R.id.top_rightImg1);
		UserLoginActivity login = next(controller.get(), UserLoginActivity.class);
		// Pauses and stops the menu while login is on top, so the later restart().resume() is a
		// real return to it, where the member button must show the logged-in state.
		controller.pause().stop();
		// An empty user name is rejected before any request is sent.
		click(login, R.id.login_btn);
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_userID, name);
		type(login, R.id.login_pwd, "wrong");
		click(login, R.id.login_btn);
		// A wrong password leaves no login object in the application.
		await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, app().getLoginObj());
		type(login, R.id.login_pwd, "secret");
		click(login, R.id.login_btn);
		await(() -> "登陆成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.isFinishing());
		assertEquals(name + "@example.com", app().getLoginObj().getEmail());
		// A successful login stores the name and the hashed password, not the plain one, under
		// "userLoginInfo".
		SharedPreferences sp = app().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
		assertEquals(name, sp.getString("userName", null));
		assertEquals(AppUtil.md5(AppUtil.md5("secret")).substring(8, 24), sp.getString("userPwd", null));
		controller.restart().resume();
		assertEquals(R.drawable.member_button_on, memberButton(controller.get()));
	}

	@Test
	public void nextStartLogsInWithTheSavedCredentials() throws Exception {
		String name = register();
		// Writes the same two preferences that a successful login leaves behind; the next start
		// must then log in by itself and get a non-empty token from the server.
		app().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE).edit().putString("userName", name)
				.putString("userPwd", AppUtil.md5(AppUtil.md5("secret")).substring(8, 24)).commit();
		MainActivity main = startHome();
		assertEquals(name + "@example.com", app().getLoginObj().getEmail());
		assertTrue(app().getLoginObj().getToken().length() > 0);
		assertEquals(R.drawable.member_button_on, memberButton(main));
	}

	@Test
	public void tilesOpenTheirSectionsAndTheMemberButtonDependsOnLogin() throws Exception {
		MainAllList all = JsonUtil.getMainAll(0, app());
		MainActivity main = open(MainActivity.class, new Intent().putExtra("mainAllList", all));
		// Each row gives the tile id, the screen it starts, the extra key, the MainAllList part
		// that must travel in that extra, and the title that screen shows.
		Object[][] tiles = { { R.id.main_img1, ToWhereActivity.class, "mainToWhere", all.getMainToWhere(), "去哪儿" },
				{ R.id.main_img2, ChildActivity.class, "mainChild", all.getMainChild(), "亲子场" },
				{ R.id.main_img3, ParentActivity.class, "mainParent", all.getMainParent(), "潮妈潮爸" },
				{ R.id.main_img4, BabyActivity.class, "mainBaby", all.getMainBaby(), "宝宝熊" },
				{ R.id.main_img5, BoxActivity.class, "mainBox", all.getMainBox(), "花生盒" },
				{ R.id.main_img6, MotherActivity.class, "mainMother", all.getMainMother(), "妈咪圈" } };
		for (Object[] tile : tiles) {
			click(main, (Integer) tile[0]);
			@SuppressWarnings("unchecked")
			Class<Activity> screen = (Class<Activity>) tile[1];
			// Peeking leaves the Intent queued, so next can still open the screen after the extra
			// is checked.
			Intent intent = shadowOf(main).peekNextStartedActivity();
			assertEquals(tile[3], intent.getSerializableExtra((String) tile[2]));
			assertEquals(tile[4], text(next(main, screen), R.id.top_title));
		}
		// While logged out the member button leads to the login screen. After loginNewUser the
		// same button must start MemberActivity instead.
		click(main, R.id.top_rightImg1);
		next(main, UserLoginActivity.class);
		loginNewUser();
		click(main, R.id.top_rightImg1);
		assertEquals(MemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordOpensItsScreenAndBackClosesIt() throws Exception {
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		click(login, R.id.login_forgetpwd);
		UserForgetPwdActivity forget = next(login, UserForgetPwdActivity.class);
		assertEquals("忘记密码", text(forget, R.id.top_title));
		// The top-left image works as the back button and must finish the screen.
		click(forget, R.id.top_leftImg);
		assertTrue(forget.isFinishing());
	}
}
