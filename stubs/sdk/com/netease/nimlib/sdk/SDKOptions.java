/* Stand-in for the NetEase NIM SDK's SDKOptions: the settings the app starts the IM SDK with. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

public class SDKOptions {
	public StatusBarNotificationConfig statusBarNotificationConfig;
	public String sdkStorageRootPath;
	public String databaseEncryptKey;
	public boolean preloadAttach;
	public boolean sessionReadAck;
	public int thumbnailSize;
	/** The app's user-info provider. */
	public Object userInfoProvider;
	public MessageNotifierCustomization messageNotifierCustomization;
}
