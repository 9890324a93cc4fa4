/* Stand-in for the NetEase NIM SDK's MessageNotifierCustomization: the app's text for message notifications (null = default). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {

	String makeNotifyContent(String nick, IMMessage message);

	String makeTicker(String nick, IMMessage message);
}
