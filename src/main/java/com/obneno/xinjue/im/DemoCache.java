/*
 * Holds process-wide IM state in static fields. The preference classes open their files through
 * getContext, so setContext has to run before any of them is used.
 */
package com.obneno.xinjue.im;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 网易IM的进程内缓存：应用上下文、当前IM帐号和状态栏提醒配置。
 */
public class DemoCache {
	private static Context context;
	private static String account;
	private static StatusBarNotificationConfig notificationConfig;

	public static void setContext(Context context) {
		// Keeps only the application context, so a passed Activity is not held for the life of the
		// process. A null argument throws NullPointerException here.
		DemoCache.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static void setAccount(String account) {
		DemoCache.account = account;
	}

	public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
		DemoCache.notificationConfig = notificationConfig;
	}

	public static StatusBarNotificationConfig getNotificationConfig() {
		return notificationConfig;
	}

	/**
	 * 退出登录时清除当前帐号
	 */
	public static void clear() {
		// Only the account is reset; the context and notification config stay set after logout.
		account = null;
	}
}
