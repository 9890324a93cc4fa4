/* Stand-in for the NetEase NIM uikit's MsgViewHolderThumbBase: the image message row; gives the largest thumbnail edge (half the screen width). */
package com.netease.nim.uikit.session.viewholder;

import android.content.res.Resources;

public class MsgViewHolderThumbBase {

	public static int getImageMaxEdge() {
		return Resources.getSystem().getDisplayMetrics().widthPixels / 2;
	}
}
