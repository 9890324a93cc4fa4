/*
 * Saves the IM account and token as strings in a private preferences file, so a later start can
 * log in again. Every call reaches the file through DemoCache.getContext, so DemoCache.setContext
 * must have run first.
 */
package com.obneno.xinjue.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obneno.xinjue.im.DemoCache;

/**
 * 网易IM登录信息（帐号和token），保存后用于下次启动自动登录IM。
 */
public class Preferences {
	private static final String FILE = "im_account";
	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

	public static void saveUserAccount(String account) {
		saveString(KEY_USER_ACCOUNT, account);
	}

	public static String getUserAccount() {
		return getString(KEY_USER_ACCOUNT);
	}

	public static void saveUserToken(String token) {
		saveString(KEY_USER_TOKEN, token);
	}

	public static String getUserToken() {
		return getString(KEY_USER_TOKEN);
	}

	private static void saveString(String key, String value) {
		// commit writes synchronously, so the value is on disk by the time the save method
		// returns.
		getSharedPreferences().edit().putString(key, value).commit();
	}

	private static String getString(String key) {
		// Returns null, not "", when the key was never saved. Callers must check for null before
		// using the account or token.
		return getSharedPreferences().getString(key, null);
	}

	private static SharedPreferences getSharedPreferences() {
		return DemoCache.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}
