/*
 * Looks up an image in three tiers: the memory cache, then the file cache, then the network. When
 * both caches miss, the method returns null at once and starts an asynchronous download, whose
 * result reaches the Handler given at construction.
 */
package com.valdarel.student.utils;

import android.graphics.Bitmap;
import android.os.Handler;

public class ImageManager {
	// 内存缓存
	private ImageMemoryCache mMemoryCache = new ImageMemoryCache();
	// 网络缓存
	private ImageLoader mNetCache;

	public ImageManager(Handler handler) {
		// The loader shares this memory cache, so a downloaded bitmap lands where the next lookup
		// checks first.
		mNetCache = new ImageLoader(handler, mMemoryCache);
	}

	// 获取图片
	public Bitmap getImageFromUrl(String imageUrl, int tag) {
		Bitmap bitmap = mMemoryCache.getBitmap(imageUrl); // 先从内存取
		if (bitmap == null) { // 如果内存没有再以本地搜索
			bitmap = ImageFileCache.getBitmap(imageUrl);
			if (bitmap == null) { // 如果本地没有再从网络拉
				mNetCache.getBitmapFromNet(imageUrl, tag);
			}
		}
		return bitmap;
	}
	/**
	 * Same lookup as getImageFromUrl, but a network fetch posts its message without an item tag.
	 */
	public Bitmap getBitmapUrl(String imageUrl) {
		Bitmap bitmap = mMemoryCache.getBitmap(imageUrl); // 先从内存取
		if (bitmap == null) { // 如果内存没有再以本地搜索
			bitmap = ImageFileCache.getBitmap(imageUrl);
			if (bitmap == null) { // 如果本地没有再从网络拉
				mNetCache.getBitmapFromNet1(imageUrl);
			}
		}
		return bitmap;
	}
}
