/*
 * Wraps an LruCache keyed by URL, which drops the least recently used bitmaps once their total
 * size passes the limit.
 */
package com.obneno.xinjue.component;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 网络图片的内存缓存（按 URL），最多占用可用内存的八分之一。
 */
public class ImageCache {

	private LruCache<String, Bitmap> mCache;

	public ImageCache() {
		// Both sides count in kilobytes. With a 64 MB heap, maxSize is 65536 / 8 = 8192 KB, and
		// sizeOf reports each bitmap's byte count / 1024.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public Bitmap get(String url) {
		return mCache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

	public void clear() {
		mCache.evictAll();
	}
}
