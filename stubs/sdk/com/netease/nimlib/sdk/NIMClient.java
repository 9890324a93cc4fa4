/* Stand-in for the NetEase NIM SDK's NIMClient: the IM SDK's entry point. It keeps what the app sets up and hands out
 * one instance of each service (MsgService, MsgServiceObserve). */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {
	private static final MsgService msgService = new MsgService();
	private static final MsgServiceObserve msgServiceObserve = new MsgServiceObserve();
	private static Context context;
	private static LoginInfo loginInfo;
	private static SDKOptions options;
	private static boolean notificationOn;
	private static StatusBarNotificationConfig statusBarNotificationConfig;

	public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
		NIMClient.context = context;
		NIMClient.loginInfo = loginInfo;
		NIMClient.options = options;
		NIMClient.statusBarNotificationConfig = options.statusBarNotificationConfig;
	}

	public static void toggleNotification(boolean on) {
		notificationOn = on;
	}

	public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
		statusBarNotificationConfig = config;
	}

	public static <T> T getService(Class<T> clazz) {
		if (clazz == MsgService.class) {
			return clazz.cast(msgService);
		}
		if (clazz == MsgServiceObserve.class) {
			return clazz.cast(msgServiceObserve);
		}
		return null;
	}
}
