/*
 * Checks logging in from the user tab and how the login screen handles bad input. The successful
 * path starts login from the user tab while main is stopped, then logs in as 13800000001. It
 * follows the returned intent back to main, which must then show the logged-in tab. The refusal
 * path checks the empty-field errors and the server's wrong-password toast.
 */
package com.valdarel.student.init_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAcitivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void logsInFromTheUserTabAndReturnsToIt() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		main.findViewById(R.id.btn_container_user).performClick();
		ServerRule.waitFor("user tab", () -> main.findViewById(R.id.login_now).isShown());
		main.findViewById(R.id.login_now).performClick();
		// Main is stopped while the login screen is in front, as it would be on a device.
		mc.pause().stop();

		final LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Sessions.type(login, R.id.userName, "13800000001");
		Sessions.type(login, R.id.password, "123456");
		Sessions.click(login, "登录");
		ServerRule.waitFor("login", login::isFinishing);

		MyAPP app = MyAPP.getInstance();
		assertTrue(app.isLogin_flag());
		assertEquals("1001", app.getUserId_2());
		assertEquals("13800000001", app.getUserMobileNo());
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The returned intent asks main for fragmentId 3, the user tab that was left.
		assertEquals(3, back.getIntExtra("fragmentId", -1));
		// The intent is delivered to the stopped main before it restarts and resumes, so main can
		// act on the fragmentId.
		mc.newIntent(back).restart().resume();
		ServerRule.waitFor("logged-in user tab", () -> ServerRule.shownText(main).contains("张小明"));
		assertFalse(main.findViewById(R.id.login_now).isShown());
	}

	@Test
	public void refusesWrongPasswordWithServerMessageAndEmptyFields() {
		final LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.userName), pw = (EditText) login.findViewById(R.id.password);
		// With both fields empty, only the name field gets an error. Once the name is filled in,
		// the password field gets one.
		Sessions.click(login, "登录");
		assertNotNull(name.getError());
		name.setText("13800000001");
		Sessions.click(login, "登录");
		assertNotNull(pw.getError());
		// Neither of these local refusals shows a toast.
		assertEquals(null, ShadowToast.getLatestToast());

		pw.setText("654321");
		Sessions.click(login, "登录");
		// A wrong password must surface the server's message as a toast while the screen stays
		// open and the user stays logged out.
		ServerRule.waitFor("refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(MyAPP.getInstance().isLogin_flag());
	}
}
