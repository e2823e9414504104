/*
 * Walks the forgotten-password path end to end. From the login screen it opens the reset screen
 * and asks the server for an SMS code for 13800000002. It types the code the server recorded,
 * moves on to the new-password screen, and saves a new password. That password must then log in as
 * user 1002.
 */
package com.valdarel.student.init_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void resetsThePasswordWithAnSmsCodeAndTheNewOneLogsIn() {
		LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
		login.findViewById(R.id.tv_forget_num).performClick();
		// The reset screen is built from the intent the login screen started.
		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		Sessions.type(forget, R.id.edt_fgt_number, "13800000002");
		forget.findViewById(R.id.btn_fgt_check).performClick();
		ServerRule.waitFor("code sent", () -> "发送成功，请查看验证码".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's record of sent codes, keyed by phone number.
		Sessions.type(forget, R.id.edt_fgt_checknum, ServerRule.data().smsCodes.get("13800000002"));
		Sessions.click(forget, "下一步");

		Intent next = shadowOf(forget).getNextStartedActivity();
		// The phone number is handed to the next screen as the "number" extra.
		assertEquals("13800000002", next.getStringExtra("number"));
		final NewPwdActivity newPwd = Robolectric.buildActivity(NewPwdActivity.class, next).setup().get();
		Sessions.type(newPwd, R.id.edt_new_pwd, "newpw888");
		Sessions.type(newPwd, R.id.edt_againt_number, "newpw888");
		Sessions.click(newPwd, "确定");
		ServerRule.waitFor("password saved", newPwd::isFinishing);
		// The server stores the MD5 of the new password for user 1002, the account of this number.
		assertEquals(Data.md5("newpw888"), ServerRule.data().userById(1002).getString("PassWord"));

		// After saving, the new-password screen starts the login screen again, and that intent is
		// followed.
		final LoginAcitivity again = Robolectric.buildActivity(LoginAcitivity.class, shadowOf(newPwd).getNextStartedActivity()).setup().get();
		Sessions.type(again, R.id.userName, "13800000002");
		Sessions.type(again, R.id.password, "newpw888");
		Sessions.click(again, "登录");
		ServerRule.waitFor("logged in", again::isFinishing);
		assertTrue(MyAPP.getInstance().isLogin_flag());
		assertEquals("1002", MyAPP.getInstance().getUserId_2());
	}
}
