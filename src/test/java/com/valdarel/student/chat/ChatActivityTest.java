package com.valdarel.student.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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

import stubserver.Data;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		// the heartbeat stops at its next beat
		MyAPP.getInstance().set_login_flag(false);
	}

	/** Up to two heartbeats (5 s apart). */
	private static void waitBeat(String what, BooleanSupplier cond) {
		for (int i = 0; ; i++) {
			try {
				ServerRule.waitFor(what, cond);
				return;
			} catch (AssertionError e) {
				if (i == 1) throw e;
			}
		}
	}

	@Test
	public void sendsReceivesInOpenChatAndMarksOtherChatsUnread() {
		MyAPP app = MyAPP.getInstance();
		app.setUserId("1003");
		app.setLoginName("xiaohua");
		app.set_login_flag(true);
		JSONObject contact = new JSONObject();
		contact.put("UserId", 1003);
		contact.put("ObjectUserId", 2001);
		contact.put("LastTime", Data.now());
		synchronized (ServerRule.data()) {
			ServerRule.data().insert("contacts", "PKID", contact);
		}
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mainCtl.get();

		// my teachers on the message tab: open 王芳's chat
		main.findViewById(R.id.btn_container_msg).performClick();
		ServerRule.waitFor("my teachers", () -> ServerRule.shownText(main).contains("王芳"));
		ListView teachers = (ListView) main.findViewById(R.id.list_teachers);
		teachers.performItemClick(teachers.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		mainCtl.pause().stop();
		ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class, open).setup();
		final ChatActivity chat = chatCtl.get();
		ServerRule.waitFor("chat open", () -> Tools.State == Tools.CHATACTIVITY && ServerRule.shownText(chat).contains("王芳"));

		((EditText) chat.findViewById(R.id.chart_msgs)).setText("王老师，这道题怎么做？");
		chat.findViewById(R.id.chart_msgs_send).performClick();
		ServerRule.waitFor("sent to the chat server", () -> !ServerRule.data().where("chatMessages", "getUserId", 2001).isEmpty());
		JSONObject sent = ServerRule.data().where("chatMessages", "getUserId", 2001).get(0);
		assertEquals(1003, sent.getIntValue("putUserId"));
		assertEquals("王老师，这道题怎么做？", URLDecoder.decode(sent.getString("msgDetail"), StandardCharsets.UTF_8));

		// the teacher answers and another teacher writes; the next heartbeat brings both
		synchronized (ServerRule.data()) {
			ServerRule.data().addChat(2001, 1003, "先画一条辅助线");
			ServerRule.data().addChat(2002, 1003, "明天的英语课改到下午");
		}
		final ListView list = (ListView) chat.findViewById(R.id.chat_Listview);
		waitBeat("answer shown in the open chat", () -> list.getAdapter().getCount() == 2);
		assertTrue(ServerRule.shownText(chat).contains("先画一条辅助线"));
		final ImDB db = ImDB.getInstance(chat);
		ServerRule.waitFor("other conversation stored", () -> db.getAllFriend().size() == 2);

		chat.findViewById(R.id.lay_back).performClick();
		chatCtl.pause().stop().destroy();
		mainCtl.restart().start().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.imv_message).getVisibility());

		List<User> friends = db.getAllFriend();
		assertEquals(2001, friends.get(0).getFriendid());
		assertEquals("先画一条辅助线", friends.get(0).getContent());
		assertEquals(0, friends.get(0).getUnReadCount());
		assertEquals("李强", friends.get(1).getUserName());
		assertEquals(1, friends.get(1).getUnReadCount());
		assertEquals(2, db.getChatMessage(2001).size());
	}
}
