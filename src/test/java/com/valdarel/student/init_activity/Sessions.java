// Test helper for the account screens: a session stored as LoginAcitivity stores it, and typing/clicking on shown views.
package com.valdarel.student.init_activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MyAPP;

public final class Sessions {
	private Sessions() {
	}

	/** Stores the server's user as LoginAcitivity does after a successful logins. */
	public static void logIn(int userId) {
		JSONObject u = ServerRule.data().userById(userId);
		String login = u.getString("LoginName");
		MyAPP app = MyAPP.getInstance();
		app.setUserId(String.valueOf(userId));
		app.setLoginName(login);
		if (!u.getString("PhoneLink").isEmpty()) app.setHeaderurl(u.getString("PhoneLink"));
		app.setUserNickName(u.getString("NickName").isEmpty() ? login : u.getString("NickName"));
		app.setUserName(u.getString("UserName").isEmpty() ? login : u.getString("UserName"));
		app.setShowMark(true);
		app.set_login_flag(true);
		app.setUserMobileNo(u.getString("Mobile"));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the shown clickable view whose text is text (a button of the screen). */
	public static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no button '" + text + "' shown");
		v.performClick();
	}

	private static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}
