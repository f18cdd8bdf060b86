/*
 * All bodies are empty; real JPush starts a push service.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which no registry here serves: the four calls the app makes,
 * with no push service behind them, so they do nothing.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
