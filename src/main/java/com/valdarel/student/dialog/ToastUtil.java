/*
 * Shows a long-duration toast from either a text or a string resource id. Each call creates and
 * shows a new Toast.
 */
package com.valdarel.student.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 长时间显示的Toast提示
 */
public class ToastUtil {

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
