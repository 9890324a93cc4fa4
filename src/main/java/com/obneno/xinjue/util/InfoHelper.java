/*
 * Helpers for photo picking: a gallery result Uri is turned into a file path, and an image file is
 * decoded at reduced size, plus the directory used for camera shots.
 */
package com.obneno.xinjue.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 拍照、相册选图用到的路径与图片工具
 */
public class InfoHelper {

	/**
	 * 相册返回的图片 Uri，没有时为 null
	 */
	public static Uri geturi(Intent data, Context context) {
		return data.getData();
	}

	/**
	 * Uri 对应的文件路径：content:// 查媒体库的 _data 列，file:// 直接取路径；查不到时为 null
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		// A content Uri is resolved through the media store's _data column. Any other scheme falls
		// through to getPath.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String path = null;
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
			return path;
		}
		return uri.getPath();
	}

	/**
	 * 按 width × height 缩小采样加载图片文件，文件不能解码时为 null
	 */
	public static Bitmap getScaleBitmap(int width, int height, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			// Integer division truncates. For example, 4000×3000 decoded for 800×800 gives max(5,
			// 3) = 5, which the decoder may round down to a power of two.
			sampleSize = Math.max(options.outWidth / width, options.outHeight / height);
		}
		// An image smaller than the target gives 0, so the sample size is raised to 1, meaning
		// full size.
		options.inSampleSize = Math.max(sampleSize, 1);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 拍照图片的保存目录，以 "/" 结尾
	 */
	public static String getCameraPath() {
		// Built under the external storage root with a trailing slash, so callers can append a
		// file name directly.
		return Environment.getExternalStorageDirectory().getPath() + "/TLB/camera/";
	}
}
