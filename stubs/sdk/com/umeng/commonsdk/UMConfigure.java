/* Stand-in for the Umeng common SDK's UMConfigure: start-up of the Umeng services (nothing to set up here). */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
	}
}
