package com.valdarel.student.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小的计算与清理
 */
public class DataCleanManager {

	/**
	 * The size of a folder (or file) as text: "0.0Byte" when empty, then Byte, KB, MB, GB with
	 * two decimals, e.g. "512.0Byte", "1.50KB", "3.25MB".
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 清除本应用的缓存（内部和外部），以及传入的目录里的文件。An empty path is skipped.
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesByDirectory(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
		if (filepath != null) {
			for (String path : filepath) {
				if (path != null && path.length() > 0) {
					deleteFilesByDirectory(new File(path));
				}
			}
		}
	}

	/** Deletes everything inside the folder; the folder itself stays. */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File item : files) {
				size += getFolderSize(item);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		if (size < 1024) {
			return size + "Byte";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
				.toPlainString() + units[unit];
	}
}
