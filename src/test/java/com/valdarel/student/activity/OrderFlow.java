// Test helper for the order screens: logs a seed user in the way LoginAcitivity stores a login, and taps what a user sees.
package com.valdarel.student.activity;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

final class OrderFlow {
	private OrderFlow() {
	}

	static MyAPP login(int userId, String loginName, String password) {
		MyAPP app = (MyAPP) RuntimeEnvironment.getApplication();
		app.setUser_name(loginName);
		app.setPasswrod_encrypt(MD5Encoder.encode(password));
		app.setUserId(String.valueOf(userId));
		app.setLoginName(loginName);
		app.set_login_flag(true);
		return app;
	}

	/** Clicks the shown view whose text is text, or its clickable parent (where a touch on it lands). */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) fail("nothing shows " + text);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	/** Clicks the button with this text in the dialog shown last. */
	static void tapInDialog(String text) {
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The row a list shows for position (header rows included), as the list builds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
