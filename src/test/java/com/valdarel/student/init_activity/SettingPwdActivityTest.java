/*
 * Checks changing the password from settings while logged in as user 1001, whose seed password is
 * 123456. A wrong old password is refused with a toast, the screen stays open and the stored hash
 * stays the same. With the right old password, the MD5 of the new one is stored, the screen
 * finishes and returns to SettingActivity.
 */
package com.valdarel.student.init_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.activity.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class SettingPwdActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void refusesAWrongOldPasswordThenChangesIt() {
		Sessions.logIn(1001);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.lay_resetpwd).performClick();
		final SettingPwdActivity pwd = Robolectric.buildActivity(SettingPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// 111111 is not the seed password, as the unchanged hash asserted below confirms.
		Sessions.type(pwd, R.id.edt_old_pwd, "111111");
		Sessions.type(pwd, R.id.edt_new_pwds, "abc99999");
		Sessions.type(pwd, R.id.edt_new_pwds_confirm, "abc99999");
		Sessions.click(pwd, "确定");
		ServerRule.waitFor("refusal", () -> "修改密码失败，请核对信息后重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		assertEquals(Data.md5("123456"), ServerRule.data().userById(1001).getString("PassWord"));

		// Only the old-password field is retyped. The two new-password fields still hold abc99999
		// from the first attempt.
		Sessions.type(pwd, R.id.edt_old_pwd, "123456");
		Sessions.click(pwd, "确定");
		ServerRule.waitFor("changed", pwd::isFinishing);
		assertEquals(Data.md5("abc99999"), ServerRule.data().userById(1001).getString("PassWord"));
		Intent back = shadowOf(pwd).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
		// Masking the flags with FLAG_ACTIVITY_CLEAR_TOP checks that bit alone, whatever other
		// flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
