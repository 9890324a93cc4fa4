/* Stand-in for the Umeng share SDK's UMImage: an image to share, given by its URL (not kept, as the share chooser
 * sends text only). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
