/* Stand-in for the NetEase NIM uikit's NimUIKit: the chat UI's entry point. It keeps the app's location provider;
 * doLogin answers onSuccess(info) on the main thread. */
package com.netease.nim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
	private static Context context;
	private static LocationProvider locationProvider;

	public static void init(Context context) {
		NimUIKit.context = context;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static void doLogin(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(info);
			}
		});
	}

	public static void clearCache() {
	}
}
