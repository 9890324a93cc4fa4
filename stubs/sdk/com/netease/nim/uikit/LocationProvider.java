/* Stand-in for the NetEase NIM uikit's LocationProvider: what the chat UI asks for the current location, supplied by the app. */
package com.netease.nim.uikit;

import android.content.Context;

public interface LocationProvider {

	/** The answer to a location request. */
	interface Callback {
		void onSuccess(double longitude, double latitude, String address);
	}

	void requestLocation(Context context, Callback callback);
}
