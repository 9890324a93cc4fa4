/* Stand-in for the Umeng share SDK's Log: debug logging (the message may be null). */
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
