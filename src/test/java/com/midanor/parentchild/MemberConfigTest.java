/*
 * Checks the settings screen end to end. It covers the cache size before and after clearing, and
 * the update check against the default stub and against a second stub reporting a higher version.
 * It also covers the share and info entries. Confirmations go through yes(), which presses the
 * positive button and runs what it posts on the main looper.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.midanor.parentchild.ui.AboutUsActivity;
import com.midanor.parentchild.ui.JishuZhichiActivity;
import com.midanor.parentchild.ui.MemberConfig;
import com.midanor.parentchild.ui.TuiJianAppActivity;
import com.midanor.parentchild.util.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings screen: cache, update check, sharing and the info pages. */
public class MemberConfigTest extends AppTestBase {

	@Test
	public void cacheIsShownAndCleared() throws Exception {
		File cache = new File(FileUtils.getStorageDirectory());
		cache.mkdirs();
		// One file of 1024 * 1024 bytes shows as "1.00 M", so the size is given in units of
		// 1048576 bytes to two decimal places.
		Files.write(new File(cache, "picture").toPath(), new byte[1024 * 1024]);
		MemberConfig config = open(MemberConfig.class, new Intent());
		assertEquals("1.00 M", text(config, R.id.cache_size));
		click(config, R.id.config_clear);
		yes(ShadowAlertDialog.getLatestAlertDialog());
		// Clearing empties the directory, so the size falls to 0.00.
		assertEquals("0.00 M", text(config, R.id.cache_size));
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheck() throws Exception {
		MemberConfig config = open(MemberConfig.class, new Intent());
		click(config, R.id.config_updataApp);
		// The default stub reports no newer version, so only a toast appears.
		await(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

		// a server whose version is above the manifest's versionCode 1
		JSONObject content = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/content.json").toPath()), "UTF-8"));
		content.getJSONObject("app").put("version", 2);
		File file = new File(app().getCacheDir(), "content.json");
		Files.write(file.toPath(), content.toString().getBytes("UTF-8"));
		// The property is set only around this start, so only the new server is given the edited
		// content.
		System.setProperty("parentchild.content", file.getPath());
		StubServer newer = StubServer.start(0);
		System.clearProperty("parentchild.content");
		// The app's API address now points at the newer server for the second check.
		System.setProperty("parentchild.api", newer.apiUrl());
		try {
			click(config, R.id.config_updataApp);
			// A ProgressDialog may be the latest dialog while checking, so the wait ends only on a
			// dialog of another kind, the update prompt.
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有新版本，是否下载更新？", shadowOf(notice).getMessage().toString());
			yes(notice);
			await(() -> shadowOf(config).peekNextStartedActivity() != null);
		} finally {
			// The server is stopped in finally so that a failed wait does not leave it running.
			newer.stop();
		}
		Intent install = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must match app.apk byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/media/app.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void shareAndInfoPages() throws Exception {
		MemberConfig config = open(MemberConfig.class, new Intent());
		click(config, R.id.config_friend);
		Intent sms = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The share goes out as an SMS with no recipient and this fixed body.
		assertEquals("我在用花生宝贝App哦~分享你也一起用吧！http://download.example/app/ 快去下载吧！", sms.getStringExtra("sms_body"));

		click(config, R.id.config_aboutus);
		AboutUsActivity about = next(config, AboutUsActivity.class);
		await(() -> "关于我们".equals(text(about, R.id.top_title)));
		click(config, R.id.tuijian_app);
		TuiJianAppActivity apps = next(config, TuiJianAppActivity.class);
		await(() -> "推荐应用".equals(text(apps, R.id.top_title)));
		click(config, R.id.jishu_zhichi);
		JishuZhichiActivity support = next(config, JishuZhichiActivity.class);
		assertEquals("http://www.support.example/app/", shadowOf((WebView) support.findViewById(R.id.jishu_webview)).getLastLoadedUrl());
	}

	private void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button posted before the caller's checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
