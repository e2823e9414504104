/*
 * Checks the message tab for logged-in user 1002, and the login prompt fragment across recreation.
 * One friend row with an unread message is seeded in the chat store. The test then walks through
 * the teachers list order, a call-back request that the server records in its calls rows, the
 * conversation list's unread badge, and the reset of that count when the chat is opened.
 */
package com.valdarel.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.student.R;
import com.valdarel.student.ServerRule;
import com.valdarel.student.chat.ChatActivity;
import com.valdarel.student.chat.ImDB;
import com.valdarel.student.chat.User;
import com.valdarel.student.common.Constant;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The tests set MyAPP's login flag on the shared application object, so it is cleared after
	 * each test.
	 */
	@After
	public void logout() {
		MyAPP.getInstance().set_login_flag(false);
	}

	@Test
	public void showsMyTeachersCallsBackAndListsConversations() {
		MyAPP app = MyAPP.getInstance();
		app.setUserId("1002");
		app.setLoginName("13800000002");
		app.set_login_flag(true);
		final ImDB db = ImDB.getInstance(app);
		// This friend row carries an unread count of 1, which the conversation list must show as
		// its badge.
		db.saveFriend(new User(1002, 2002, "李强", "明天的课改到下午", Constant.IMG_URL + "files/head/t2002.png", 1, 0));
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.btn_container_msg).performClick();
		// The wait ends once the text "(2)" is shown.
		ServerRule.waitFor("my teachers", () -> ServerRule.shownText(main).contains("(2)"));
		List<String> shown = ServerRule.shownText(main);
		// 陈静 must be present and listed above 李强.
		assertTrue(shown.indexOf("陈静") >= 0 && shown.indexOf("陈静") < shown.indexOf("李强"));

		main.findViewById(R.id.consultKefu).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.cancel).performClick();
		ServerRule.waitFor("call-back asked", () -> ShadowToast.showedToast("拨打成功，正在努力为您接通！"));
		// The call-back must have been stored by the server as its first calls row, from user 1002
		// to user 2.
		JSONObject call = ServerRule.data().rows("calls").get(0);
		assertEquals(1002, call.getIntValue("UserID"));
		assertEquals(2, call.getIntValue("ToUserID"));

		main.findViewById(R.id.message).performClick();
		ServerRule.waitFor("conversations", () -> ServerRule.shownText(main).contains("明天的课改到下午"));
		ListView list = (ListView) main.findViewById(R.id.list);
		// The first conversation row's badge shows the seeded unread count of 1.
		assertEquals("1", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.unread_msg_number)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2002", chat.getStringExtra("userId"));
		// Opening the chat passes the friend's id as the string "2002" and writes an unread count
		// of 0 back to the store.
		assertEquals(0, db.getAllFriend().get(0).getUnReadCount());
	}

	@Test
	public void loginPromptKeepsItsTitleWhenTheSystemRecreatesIt() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragmentLogin(true, 4)).commitNow();
		// recreate() destroys and rebuilds the host, and its fragment manager restores the
		// fragment from saved state. The prompt must still be visible and titled 我的课表 without the
		// constructor arguments that built the first instance.
		host.recreate();
		View prompt = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.my_layout).getVisibility());
		assertEquals("我的课表", ((android.widget.TextView) prompt.findViewById(R.id.tv_fragment_show)).getText().toString());
	}
}
