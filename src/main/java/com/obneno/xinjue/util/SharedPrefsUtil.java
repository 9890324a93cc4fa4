/*
 * Reads, writes and removes string and boolean entries in private preference files, one file per
 * name. Each change goes through a fresh editor that is committed before the method returns.
 */
package com.obneno.xinjue.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写：每个 name 是一个私有的 SharedPreferences 文件，写入立即 commit。
 */
public class SharedPrefsUtil {

	/**
	 * 保存字符串
	 */
	public static void putValue(Context context, String name, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context, name).edit();
		editor.putString(key, value);
		// commit() writes synchronously, so a getValue right after this call already sees the new
		// string.
		editor.commit();
	}

	/**
	 * 保存布尔值
	 */
	public static void putValue(Context context, String name, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context, name).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 读取字符串，没有时返回 defValue（可以是 null）
	 */
	public static String getValue(Context context, String name, String key, String defValue) {
		return getPrefs(context, name).getString(key, defValue);
	}

	/**
	 * 读取布尔值，没有时返回 defValue
	 */
	public static boolean getValue(Context context, String name, String key, boolean defValue) {
		// SharedPreferences throws ClassCastException here if the key holds a value that is not a
		// boolean.
		return getPrefs(context, name).getBoolean(key, defValue);
	}

	/**
	 * 删除一项
	 */
	public static void removeVaule(Context context, String name, String key) {
		SharedPreferences.Editor editor = getPrefs(context, name).edit();
		editor.remove(key);
		editor.commit();
	}

	private static SharedPreferences getPrefs(Context context, String name) {
		// MODE_PRIVATE limits the file to this app; every method given the same name opens the
		// same file.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
