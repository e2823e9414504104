/*
 * Follows a logged-in user's system messages from the unread badge on the main screen's user tab
 * into the inbox and back. The inbox splits messages by read state. Opening an unread message
 * shows it in a dialog and marks it read on the server. The badge disappears when the main screen
 * resumes.
 */
package com.valdarel.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherAllMessageAcitivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		// Clears the login flag set by the test, so later tests start logged out.
		MyAPP.getInstance().set_login_flag(false);
	}

	@Test
	public void listsByReadStateAndReadingOneMarksItRead() {
		MyAPP app = MyAPP.getInstance();
		app.setUserId("1001");
		app.setLoginName("13800000001");
		app.set_login_flag(true);
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mainCtl.get();
		main.findViewById(R.id.btn_container_user).performClick();
		// The user tab's views are waited for before the badge is read, since they appear only
		// after the tab is shown.
		ServerRule.waitFor("user tab", () -> main.findViewById(R.id.tv_message_number) != null);
		final TextView unread = (TextView) main.findViewById(R.id.tv_message_number);
		ServerRule.waitFor("unread count", () -> unread.isShown() && "1".equals(unread.getText().toString()));

		main.findViewById(R.id.layout_message).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Pausing and stopping main mirrors it going behind the inbox, which lets restart, start
		// and resume run its return path later.
		mainCtl.pause().stop();
		ActivityController<TeacherAllMessageAcitivity> ctl = Robolectric.buildActivity(TeacherAllMessageAcitivity.class, next).setup();
		final TeacherAllMessageAcitivity inbox = ctl.get();
		final ListView list = (ListView) inbox.findViewById(R.id.list_teacher_conment);
		ServerRule.waitFor("all messages", () -> list.getAdapter().getCount() == 2
				&& ServerRule.shownText(inbox).contains("全部(2)") && ServerRule.shownText(inbox).contains("未读(1)"));
		// The newer message comes first, so 暑期班开课提醒 must appear above 欢迎加入学府.
		assertTrue(ServerRule.shownText(inbox).indexOf("暑期班开课提醒") < ServerRule.shownText(inbox).indexOf("欢迎加入学府"));

		// tv_discuss_good is the tab that holds the one unread message.
		inbox.findViewById(R.id.tv_discuss_good).performClick();
		ServerRule.waitFor("unread tab", () -> list.getAdapter().getCount() == 1 && ServerRule.shownText(inbox).contains("欢迎加入学府"));
		// Tapping the row shows the full message text in a dialog.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TextView shownMessage = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_text);
		assertEquals("您已获得20元新人红包，下单时可抵扣。", shownMessage.getText().toString());
		// Once the only unread message is read, the unread count is 0, the list empties and the
		// empty-state text shows.
		ServerRule.waitFor("marked read", () -> ServerRule.shownText(inbox).contains("未读(0)") && list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.tv_commentshow).getVisibility());
		assertTrue(ServerRule.data().find("sysMessages", "PKID", 1201).getBooleanValue("IfReaded"));

		inbox.findViewById(R.id.tv_discuss_middle).performClick();
		// The read tab now lists both messages.
		ServerRule.waitFor("read tab", () -> list.getAdapter().getCount() == 2);

		ctl.pause().stop().destroy();
		// Returning to main must refresh the badge, which hides once nothing is unread.
		mainCtl.restart().start().resume();
		ServerRule.waitFor("no unread left", () -> !unread.isShown());
	}
}
