/*
 * Sends debug and error messages to the Android log; String.valueOf makes a null message print as
 * the text "null".
 */
package com.obneno.xinjue.util;

import android.util.Log;

/**
 * 日志输出；消息可以是 null。
 */
public class LogUtil {

	private static final String TAG = "xinjue";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
