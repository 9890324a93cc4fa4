/* Stand-in for the Umeng push SDK's PushAgent: registers the device for push. register() answers onSuccess with a
 * stable device token derived from the device's ANDROID_ID and the package name. */
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void register(IUmengRegisterCallback callback) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = context.getPackageName() + ":" + androidId;
		String token = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
		callback.onSuccess(token);
	}
}
