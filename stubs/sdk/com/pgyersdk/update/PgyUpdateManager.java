/* Stand-in for the Pgyer SDK's PgyUpdateManager: the app update check. The app asks it only when its own server's
 * version differs, so it answers that an update is available, with a download address made from the app's package. */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

	public static void register(Activity activity, UpdateManagerListener listener) {
		String url = "http://localhost/" + activity.getPackageName() + ".apk";
		listener.onUpdateAvailable("{\"code\":\"0\",\"data\":{\"downloadURL\":\"" + url + "\"}}");
	}
}
