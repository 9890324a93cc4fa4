/* Stand-in for the Umeng push SDK's UmengMessageHandler: builds the notification for a push message (null = the default one). */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}
}
