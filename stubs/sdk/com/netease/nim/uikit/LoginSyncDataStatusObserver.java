/* Stand-in for the NetEase NIM uikit's LoginSyncDataStatusObserver: tracks the data sync after an IM login (nothing to sync here). */
package com.netease.nim.uikit;

public class LoginSyncDataStatusObserver {
	private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

	public static LoginSyncDataStatusObserver getInstance() {
		return instance;
	}

	public void reset() {
	}
}
