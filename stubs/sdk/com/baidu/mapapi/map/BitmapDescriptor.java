/* Stand-in for the Baidu map SDK's BitmapDescriptor: an image for a marker, from a drawable resource or a Bitmap
 * (not kept, as nothing is drawn). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	/** Lets go of the image. */
	public void recycle() {
	}
}
