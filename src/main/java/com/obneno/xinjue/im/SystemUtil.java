/*
 * Looks up the current process's name by matching its pid against the system's list of running app
 * processes.
 */
package com.obneno.xinjue.im;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 系统相关工具：当前进程名。
 */
public class SystemUtil {

	/**
	 * 当前进程（myPid）的进程名，找不到时返回null
	 */
	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null; that case is treated the same as no matching
		// entry.
		if (processes == null) {
			return null;
		}
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Matches by pid only. The first entry with this pid wins.
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}
}
