/*
 * Base class for the app's activities. Each instance gets its own HttpUtils for network requests,
 * plus helpers that show a long or short toast for a string or a string resource. The two centred
 * variants take only strings and move the toast to the middle of the screen.
 */
package com.valdarel.student.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;

/**
 * 所有Activity的基类：提供共用的网络请求对象和Toast提示
 */
public class BaseActivity extends FragmentActivity {

	/** Built with the object, so it is ready before a subclass's onCreate body runs. */
	protected HttpUtils mHttpUtils = new HttpUtils();

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	// 屏幕中间显示的提示
	public void showLongCenterToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		// Gravity.CENTER with zero x and y offsets places the toast at the screen centre instead
		// of its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showShortCenterToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
