/* Stand-in for the Pgyer SDK's PgyUpdateManager: the app update check. There is no update service here, so it
 * answers onNoUpdateAvailable(). */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

	public static void register(Activity activity, UpdateManagerListener listener) {
		listener.onNoUpdateAvailable();
	}
}
