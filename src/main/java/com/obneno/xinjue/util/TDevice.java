/*
 * Reads the device's ANDROID_ID from the secure settings, through the context's content resolver,
 * as a string.
 */
package com.obneno.xinjue.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class TDevice {

	/**
	 * 设备标识（ANDROID_ID），请求里作为 macId 发送
	 */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
