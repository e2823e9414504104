/*
 * Holds bitmaps in memory keyed by image address and drops the least recently used ones once their
 * total size passes one eighth of the heap limit.
 */
package com.valdarel.student.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：按图片地址保存，最多占用可用内存的八分之一
 */
public class ImageMemoryCache {

	private LruCache<String, Bitmap> mCache;

	public ImageMemoryCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Measures each entry in bytes, the same unit as the heap-based limit.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mCache.put(url, bitmap);
		}
	}
}
