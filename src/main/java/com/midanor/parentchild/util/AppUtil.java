/*
 * Stateless static helpers that take a Context or a string: a connectivity check, a short toast,
 * MD5 hex hashing, phone and email pattern checks, and a plain-text share chooser. Because nothing
 * is stored between calls, they can be called in any order.
 */
package com.midanor.parentchild.util;

import java.security.MessageDigest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 常用工具类
 *
 */
public class AppUtil {

	/**
	 * 判断网络是否连接
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// before isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * 显示提示信息
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * MD5加密，返回32位小写
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashing the UTF-8 bytes makes the digest independent of the device's default
			// charset.
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// "& 0xff" turns the signed byte into 0–255 so %02x prints exactly two hex digits;
				// for example, byte -1 becomes "ff". Sixteen bytes give the 32-character result.
				sb.append(String.format("%02x", bytes[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions from getInstance and getBytes so callers need no try
			// block.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 判断手机号
	 */
	public static boolean checkPhone(String phone) {
		// The whole string must be a 1 followed by exactly ten digits. Eleven digits with a
		// leading 2, or twelve digits, fail.
		return phone.matches("^1\\d{10}$");
	}

	/**
	 * 判断邮箱
	 */
	public static boolean checkEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 分享，标题或内容为空时用应用名称
	 */
	public static void shareMsg(Context context, String title, String msg) {
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		if (title == null) {
			title = appName;
		}
		if (msg == null) {
			msg = appName;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		// The chooser lets the user pick the receiving app. Its title falls back to the app name
		// in the same way as the subject.
		context.startActivity(Intent.createChooser(intent, title));
	}
}
