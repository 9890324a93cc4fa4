/* Stand-in for the NetEase NIM uikit's NimUIKit: the chat UI's entry point. doLogin answers onSuccess(info) on the
 * main thread, through an InvocationFuture. */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

	public static void init(Context context) {
	}

	public static void setLocationProvider(LocationProvider provider) {
	}

	public static void doLogin(LoginInfo info, RequestCallback<LoginInfo> callback) {
		new InvocationFuture<LoginInfo>(info).setCallback(callback);
	}

	public static void clearCache() {
	}
}
