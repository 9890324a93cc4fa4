/* Stand-in for the NetEase NIM SDK's StatusBarNotificationConfig: how incoming IM messages show in the status bar. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
	/** Activity opened by tapping the notification. */
	public Class<?> notificationEntrance;
	public boolean notificationFolded;
	public int notificationSmallIconId;
	public String notificationSound;
	public int ledARGB;
	public int ledOnMs;
	public int ledOffMs;
}
