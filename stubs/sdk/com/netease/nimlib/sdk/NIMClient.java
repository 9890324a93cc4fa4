/* Stand-in for the NetEase NIM SDK's NIMClient: the IM SDK's entry point. Setup and notification settings are taken
 * and not kept; it hands out one instance of each service (MsgService, MsgServiceObserve). */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {
	private static final MsgService msgService = new MsgService();
	private static final MsgServiceObserve msgServiceObserve = new MsgServiceObserve();

	public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
	}

	public static void toggleNotification(boolean on) {
	}

	public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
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
