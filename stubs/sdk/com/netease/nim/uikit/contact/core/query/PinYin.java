/* Stand-in for the NetEase NIM uikit's PinYin: the contact search's pinyin table (nothing to load here). */
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

public class PinYin {

	public static void init(Context context) {
	}

	public static void validate() {
	}
}
