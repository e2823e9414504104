/*
 * Checks registration with an SMS code. The success path starts from the user tab, sends a code
 * for a new number, types the code the server recorded, and registers. The server must then store
 * the number with the MD5 of its password, and the app must log in as the new user. The refusal
 * path checks a wrong code, a number that is already registered, and that nothing on the server or
 * in MyAPP changed.
 */
package com.valdarel.student.init_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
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

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class RegisterAcitivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void registersWithTheSmsCodeAndIsLoggedIn() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		main.findViewById(R.id.btn_container_user).performClick();
		ServerRule.waitFor("user tab", () -> main.findViewById(R.id.register_now).isShown());
		main.findViewById(R.id.register_now).performClick();
		// Main is stopped while the registration screen runs, and is restarted below with the
		// intent the registration screen starts.
		mc.pause().stop();

		final RegisterAcitivity reg = Robolectric.buildActivity(RegisterAcitivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Sessions.type(reg, R.id.edt_register_number, "13700000009");
		reg.findViewById(R.id.resend_code_button).performClick();
		ServerRule.waitFor("code sent", () -> "发送成功，请查看验证码".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's record of sent codes for this number.
		Sessions.type(reg, R.id.edt_register_check, ServerRule.data().smsCodes.get("13700000009"));
		Sessions.type(reg, R.id.edt_register_pwd, "abc12345");
		Sessions.click(reg, "注册");
		ServerRule.waitFor("registered", reg::isFinishing);

		JSONObject u = ServerRule.data().user("13700000009");
		assertEquals(Data.md5("abc12345"), u.getString("PassWord"));
		MyAPP app = MyAPP.getInstance();
		assertTrue(app.isLogin_flag());
		// The app's user id must be the one the server gave the new record.
		assertEquals(u.getString("UserID"), app.getUserId_2());
		Intent back = shadowOf(reg).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		mc.newIntent(back).restart().resume();
		ServerRule.waitFor("logged-in user tab", () -> ServerRule.shownText(main).contains("13700000009"));
	}

	@Test
	public void refusesAWrongSmsCodeAndARegisteredNumber() {
		final RegisterAcitivity reg = Robolectric.buildActivity(RegisterAcitivity.class).setup().get();
		Sessions.type(reg, R.id.edt_register_number, "13700000009");
		reg.findViewById(R.id.resend_code_button).performClick();
		ServerRule.waitFor("code sent", () -> "发送成功，请查看验证码".equals(ShadowToast.getTextOfLatestToast()));
		String code = ServerRule.data().smsCodes.get("13700000009");
		// A code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		Sessions.type(reg, R.id.edt_register_check, code.equals("000000") ? "111111" : "000000");
		Sessions.type(reg, R.id.edt_register_pwd, "abc12345");
		Sessions.click(reg, "注册");
		// The error is checked without waiting, so it must be set during the click itself.
		assertNotNull(((EditText) reg.findViewById(R.id.edt_register_check)).getError());

		Sessions.type(reg, R.id.edt_register_check, code);
		// The right code, but for a number the seed already holds, so the server refuses the
		// registration.
		Sessions.type(reg, R.id.edt_register_number, "13800000002");
		Sessions.click(reg, "注册");
		ServerRule.waitFor("refused by userregs2", () -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
		reg.findViewById(R.id.resend_code_button).performClick();
		// Asking for a new code for that number is refused as well, with a shorter message.
		ServerRule.waitFor("refused by sendvers", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ServerRule.data().user("13700000009"));
		// The existing account's stored password hash is unchanged, no record was made for the
		// first number, and the app is not logged in.
		assertEquals(Data.md5("abc123"), ServerRule.data().user("13800000002").getString("PassWord"));
		assertTrue(!MyAPP.getInstance().isLogin_flag());
	}
}
