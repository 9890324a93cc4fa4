/*
 * Answers location requests from the IM UI kit by handing them to the application's shared
 * locating service.
 */
package com.obneno.xinjue.im;

import android.content.Context;

import com.netease.nim.uikit.LocationProvider;
import com.obneno.xinjue.activity.BaseApplication;

/**
 * 网易IM界面的位置提供者：定位交给BaseApplication的百度定位。
 */
public class BaiduLocationProvider implements LocationProvider {

	@Override
	public void requestLocation(Context context, Callback callback) {
		// The context is not used; the kit's callback goes straight to the application, which
		// reports the fix.
		BaseApplication.startLocation(callback);
	}
}
