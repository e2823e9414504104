package com.valdarel.student.utils;

import android.content.Context;

/**
 * 读取本地配置（与MyAPP使用同一个文件）
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "xuefuj_sysini";

	/** A missing key, or one stored with another type, gives defValue. */
	public static int getIntData(Context context, String key, int defValue) {
		try {
			return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
					.getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}
}
