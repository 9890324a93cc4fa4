/*
 * Keeps the IM user settings in a private preferences file. Two booleans are read with fixed
 * defaults. The status-bar config is stored as one JSON string, so the keys written in
 * setStatusConfig must match the keys read in getStatusConfig. DemoCache.setContext must run
 * before any call.
 */
package com.obneno.xinjue.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.obneno.xinjue.im.DemoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网易IM的用户设置：消息提醒开关、是否过滤群资料变更等消息、状态栏提醒配置（以JSON保存）。
 */
public class UserPreferences {
	private static final String FILE = "im_user";
	private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
	private static final String KEY_MSG_IGNORE = "msg_ignore";
	private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

	/**
	 * 消息提醒开关，默认开
	 */
	public static boolean getNotificationToggle() {
		return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
	}

	/**
	 * 是否过滤群头像变更和音视频消息，默认不过滤
	 */
	public static boolean getMsgIgnore() {
		return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
	}

	/**
	 * 已保存的状态栏提醒配置，未保存过时返回null
	 */
	public static StatusBarNotificationConfig getStatusConfig() {
		String json = getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
		if (json == null) {
			return null;
		}
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		try {
			JSONObject obj = new JSONObject(json);
			// The null fallback means an absent key leaves the entrance class unset, matching the
			// writer, which omits a null entrance.
			String entrance = obj.optString("notificationEntrance", null);
			if (entrance != null) {
				try {
					// The class is looked up by its stored full name, which comes from getName
					// when saving.
					config.notificationEntrance = Class.forName(entrance);
				} catch (ClassNotFoundException e) {
					// A stored name that no longer resolves clears only the entrance and does not
					// discard the rest of the config.
					config.notificationEntrance = null;
				}
			}
			// Missing keys fall back to false or 0 through optBoolean and optInt, so a partial
			// JSON still gives a config.
			config.notificationFolded = obj.optBoolean("notificationFolded");
			config.notificationSmallIconId = obj.optInt("notificationSmallIconId");
			config.notificationSound = obj.optString("notificationSound", null);
			config.ledARGB = obj.optInt("ledARGB");
			config.ledOnMs = obj.optInt("ledOnMs");
			config.ledOffMs = obj.optInt("ledOffMs");
		} catch (JSONException e) {
			// Stored text that is not valid JSON is handled the same as no saved config.
			return null;
		}
		return config;
	}

	public static void setStatusConfig(StatusBarNotificationConfig config) {
		JSONObject obj = new JSONObject();
		try {
			// Null entrance and sound are left out of the JSON, and the reader turns their absence
			// back into null.
			if (config.notificationEntrance != null) {
				obj.put("notificationEntrance", config.notificationEntrance.getName());
			}
			obj.put("notificationFolded", config.notificationFolded);
			obj.put("notificationSmallIconId", config.notificationSmallIconId);
			if (config.notificationSound != null) {
				obj.put("notificationSound", config.notificationSound);
			}
			obj.put("ledARGB", config.ledARGB);
			obj.put("ledOnMs", config.ledOnMs);
			obj.put("ledOffMs", config.ledOffMs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit replaces any earlier saved config with this JSON string synchronously.
		getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, obj.toString()).commit();
	}

	private static SharedPreferences getSharedPreferences() {
		return DemoCache.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}
