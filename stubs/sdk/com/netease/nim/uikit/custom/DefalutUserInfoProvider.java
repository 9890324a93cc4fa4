/* Stand-in for the NetEase NIM uikit's DefalutUserInfoProvider (sic): the default provider of IM users' names and avatars. */
package com.netease.nim.uikit.custom;

import android.content.Context;

public class DefalutUserInfoProvider {

	public DefalutUserInfoProvider(Context context) {
	}
}
