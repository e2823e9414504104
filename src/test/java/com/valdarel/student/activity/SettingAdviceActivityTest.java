/*
 * Checks that feedback sent from the advice screen reaches the server with the user's contact
 * number appended. It also checks that a logged-out user is told to log in both on opening and on
 * submitting, and that nothing is stored.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.init_activity.Sessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingAdviceActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void storesTheFeedbackWithTheUsersContact() {
		Sessions.logIn(1001);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.lay_advice).performClick();
		// The advice screen is started from the settings row's intent rather than built bare.
		final SettingAdviceActivity advice = Robolectric.buildActivity(SettingAdviceActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		Sessions.type(advice, R.id.advice, "希望多一些物理老师 & 晚上的课");
		Sessions.click(advice, "提交");
		ServerRule.waitFor("sent", advice::isFinishing);
		JSONObject c = ServerRule.data().find("complains", "UserID", 1001);
		// The stored text is the typed advice, then ----联系方式：, then the user's number.
		assertEquals("希望多一些物理老师 & 晚上的课----联系方式：13800000001", c.getString("ComplainContent"));
	}

	@Test
	public void asksToLogInWhenLoggedOut() {
		final SettingAdviceActivity advice = Robolectric.buildActivity(SettingAdviceActivity.class).setup().get();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Sessions.type(advice, R.id.advice, "意见");
		// Resetting drops the toast shown on opening, so the next check sees a toast raised by the
		// submit itself.
		ShadowToast.reset();
		Sessions.click(advice, "提交");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(advice.isFinishing());
		assertTrue(ServerRule.data().rows("complains").isEmpty());
	}
}
