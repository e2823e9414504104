/*
 * Keeps decoded images as full-quality PNG files in an image_cache folder under the app's internal
 * cache directory, one file per image address, named by its MD5 hex digest so that any url becomes
 * a fixed-length file name. An address never stored gives null, a repeated put overwrites the
 * file, and a null bitmap is ignored.
 */
package com.valdarel.student.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valdarel.student.main.MyAPP;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件缓存：按图片地址的 MD5 保存在应用缓存目录下
 */
public class ImageFileCache {

	private static File getFile(String url) {
		File dir = new File(MyAPP.getInstance().getCacheDir(), "image_cache");
		dir.mkdirs();
		return new File(dir, MD5Encoder.encode(url));
	}

	public static Bitmap getBitmap(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void putBitmap(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(getFile(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
