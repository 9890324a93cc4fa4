/*
 * Loads resource images in two decode passes: the first reads only the dimensions, the second
 * decodes pixels with a power-of-two sample size computed from them.
 */
package com.obneno.xinjue.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片按目标尺寸缩小采样加载，节省内存
 */
public class BitmapUtil {

	/**
	 * 加载资源图片，采样率取使宽高仍不小于 reqWidth × reqHeight 的最大 2 的幂
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource fills outWidth and outHeight but returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A zero or negative requested size means no downsampling: the image decodes at full size.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		// Example: 2000×1500 asked for 500×500 gives halves 1000×750. Size 1 passes, so it becomes
		// 2. At 2, 500≥500 holds but 375<500 fails, so the result is 2 and the bitmap is 1000×750.
		while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
