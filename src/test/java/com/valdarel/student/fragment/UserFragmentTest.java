/*
 * Checks the user tab across login states by clicking each row and checking which screen it
 * starts. Logged out, the rows lead to login or registration. After Sessions.logIn writes a
 * session into MyAPP, the main activity is paused and resumed so the tab reads it again. The
 * profile screen and the settings screen are then run while main is stopped, to check that a
 * loaded profile appears on the tab and that logging out clears it. A second login as another user
 * must not show the first user's profile text.
 */
package com.valdarel.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.activity.MyCollectActivity;
import com.valdarel.student.activity.MyMoneyActivity;
import com.valdarel.student.activity.MyOrderActivity;
import com.valdarel.student.activity.MyTeacherActivity;
import com.valdarel.student.activity.SettingActivity;
import com.valdarel.student.activity.SettingAdviceActivity;
import com.valdarel.student.activity.TeacherAllMessageAcitivity;
import com.valdarel.student.activity.UserCenterActivity;
import com.valdarel.student.activity.WebViewActivity;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;
import com.valdarel.student.init_activity.Sessions;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Clicks a row, requires the next started activity to be the given screen, and returns its
	 * intent so callers can read the extras.
	 */
	private static Intent open(MainActivity main, int row, Class<?> screen) {
		main.findViewById(row).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void offersLoginLoggedOutOpensEachRowLoggedInAndLogsOut() {
		// The controller is kept so the test can pause, stop, restart and resume main as other
		// screens come and go.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		main.findViewById(R.id.btn_container_user).performClick();
		ServerRule.waitFor("logged-out tab", () -> main.findViewById(R.id.login_now).isShown());
		// The login button passes fragmentId 3 to the login screen.
		assertEquals(3, open(main, R.id.login_now, LoginAcitivity.class).getIntExtra("fragmentId", -1));
		open(main, R.id.register_now, RegisterAcitivity.class);
		// The orders row leads to login while nobody is logged in.
		open(main, R.id.tv_order, LoginAcitivity.class);

		Sessions.logIn(1001);
		mc.pause().resume();
		ServerRule.waitFor("logged-in tab", () -> ServerRule.shownText(main).contains("张小明"));
		assertFalse(main.findViewById(R.id.login_now).isShown());
		Object[][] rows = { { R.id.tv_order, MyOrderActivity.class }, { R.id.money_layout, MyMoneyActivity.class },
				{ R.id.tv_collect, MyCollectActivity.class }, { R.id.tv_teacher, MyTeacherActivity.class },
				{ R.id.layout_message, TeacherAllMessageAcitivity.class }, { R.id.tv_feedback, SettingAdviceActivity.class } };
		for (Object[] r : rows) open(main, (Integer) r[0], (Class<?>) r[1]);
		// The three web rows open the same activity and differ only in their skip_flag extra.
		assertEquals("from_active", open(main, R.id.layout_recommend, WebViewActivity.class).getStringExtra("skip_flag"));
		assertEquals("from_help", open(main, R.id.layout_help, WebViewActivity.class).getStringExtra("skip_flag"));
		assertEquals("from_about", open(main, R.id.lay_about, WebViewActivity.class).getStringExtra("skip_flag"));

		Intent profile = open(main, R.id.rl_user_login, UserCenterActivity.class);
		// Main is stopped while the profile screen runs, the way it would be under another
		// activity.
		mc.pause().stop();
		Robolectric.buildActivity(UserCenterActivity.class, profile).setup();
		// The profile screen fetches the profile text from the server and stores it in MyAPP. The
		// tab shows it only after main restarts and resumes.
		ServerRule.waitFor("profile loaded", () -> "初二学生，想把数学提高一些".equals(MyAPP.getInstance().getProfile()));
		mc.restart().resume();
		ServerRule.waitFor("profile on the tab", () -> ServerRule.shownText(main).contains("初二学生，想把数学提高一些"));

		Intent settings = open(main, R.id.tv_setting, SettingActivity.class);
		mc.pause().stop();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		Sessions.click(s, "退出登录");
		assertTrue(s.isFinishing());
		mc.restart().resume();
		ServerRule.waitFor("logged-out tab again", () -> main.findViewById(R.id.login_now).isShown());
		assertFalse(ServerRule.shownText(main).contains("张小明"));

		// User 1003's tab must not carry over user 1001's profile text, as the assertion below
		// checks.
		Sessions.logIn(1003);
		mc.pause().resume();
		ServerRule.waitFor("next user", () -> ServerRule.shownText(main).contains("xiaohua"));
		List<String> shown = ServerRule.shownText(main);
		assertFalse(shown.toString(), shown.contains("初二学生，想把数学提高一些"));
	}
}
