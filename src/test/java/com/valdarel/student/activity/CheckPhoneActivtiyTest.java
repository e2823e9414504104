/*
 * Drives the change-of-mobile flow from settings to the SMS check screen. It sends a code to the
 * new number, types the code the server recorded, then confirms the old and new numbers on the
 * next screen. It then checks that the server user, the app's cached mobile and the return intent
 * to settings all reflect the new number.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.init_activity.Sessions;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivtiyTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void bindsANewNumberCheckedBySms() {
		Sessions.logIn(1001);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.lay_phone).performClick();
		CheckPhoneActivtiy check = Robolectric.buildActivity(CheckPhoneActivtiy.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", ((TextView) check.findViewById(R.id.tv_phone_bind)).getText().toString());
		Sessions.type(check, R.id.edt_register_number, "13700000001");
		check.findViewById(R.id.resend_code_button).performClick();
		ServerRule.waitFor("code sent", () -> "发送成功，请查看验证码".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's smsCodes for the new number, so it exists only after
		// the send request completes, which the toast wait above ensures.
		Sessions.type(check, R.id.edt_register_check, ServerRule.data().smsCodes.get("13700000001"));
		Sessions.click(check, "下一步");

		final SettingPhoneActivity phone = Robolectric.buildActivity(SettingPhoneActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
		Sessions.type(phone, R.id.et_loginname_check, "13800000001");
		Sessions.type(phone, R.id.et_edit_phone, "13700000001");
		Sessions.click(phone, "确定");
		ServerRule.waitFor("number saved", phone::isFinishing);
		assertEquals("13700000001", ServerRule.data().userById(1001).getString("Mobile"));
		assertEquals("13700000001", MyAPP.getInstance().getUserMobileNo());
		Intent back = shadowOf(phone).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
		// Masking with CLEAR_TOP checks that this flag is set without requiring the other flags to
		// be absent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
