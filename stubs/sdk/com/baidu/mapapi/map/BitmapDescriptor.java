/* Stand-in for the Baidu map SDK's BitmapDescriptor: an image for a marker, from a drawable resource or a Bitmap. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final int resourceId;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** Lets go of the image. */
	public void recycle() {
		bitmap = null;
	}
}
