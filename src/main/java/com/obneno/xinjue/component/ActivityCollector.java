/*
 * Keeps a static list of activities that callers register and unregister, so that finishAll can
 * close every one that is still open.
 */
package com.obneno.xinjue.component;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面，以便一次全部关闭（后台超时退出）。
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有还没关闭的页面
	 */
	public static void finishAll() {
		// The loop walks a copy of the list, because finish() may make an activity call
		// removeActivity and change the list during the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
