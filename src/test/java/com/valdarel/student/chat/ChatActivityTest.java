/*
 * Tests the chat screens against the stub server's app and chat endpoints. The cases cover sending
 * and receiving in an open chat while messages for other contacts are stored as unread, reporting
 * a send that fails once the server is stopped, and reading a chat reply that arrives in two
 * pieces. Incoming chats come with the app's heartbeat, so some waits span up to two beats. The
 * logout after each test clears the login flag so the heartbeat ends.
 */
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
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.Data;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
		// The first timeout is swallowed and the wait retried once; the second is rethrown, so the
		// wait covers two ServerRule.waitFor periods.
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
		// Inserted under the data object's lock, as addChat is below, so the change cannot
		// interleave with other code that locks the same object.
		synchronized (ServerRule.data()) {
			ServerRule.data().insert("contacts", "PKID", contact);
		}
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mainCtl.get();

		// my teachers on the message tab: open 王芳's chat
		main.findViewById(R.id.btn_container_msg).performClick();
		ServerRule.waitFor("my teachers", () -> ServerRule.shownText(main).contains("王芳"));
		ListView teachers = (ListView) main.findViewById(R.id.list_teachers);
		// Clicking the first teacher row starts ChatActivity for that contact.
		teachers.performItemClick(teachers.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// Main is paused and stopped, as when it goes to the background behind the chat.
		mainCtl.pause().stop();
		ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class, open).setup();
		final ChatActivity chat = chatCtl.get();
		// Waits both for Tools.State to mark the chat screen as open and for the contact's name to
		// show, before anything is sent.
		ServerRule.waitFor("chat open", () -> Tools.State == Tools.CHATACTIVITY && ServerRule.shownText(chat).contains("王芳"));

		((EditText) chat.findViewById(R.id.chart_msgs)).setText("王老师，这道题怎么做？");
		chat.findViewById(R.id.chart_msgs_send).performClick();
		// The send counts as done once the stub server holds a message addressed to 2001.
		ServerRule.waitFor("sent to the chat server", () -> !ServerRule.data().where("chatMessages", "getUserId", 2001).isEmpty());
		JSONObject sent = ServerRule.data().where("chatMessages", "getUserId", 2001).get(0);
		assertEquals(1003, sent.getIntValue("putUserId"));
		// The message text travels URL-encoded and is decoded here as UTF-8.
		assertEquals("王老师，这道题怎么做？", URLDecoder.decode(sent.getString("msgDetail"), StandardCharsets.UTF_8));

		// the teacher answers and another teacher writes; the next heartbeat brings both
		synchronized (ServerRule.data()) {
			ServerRule.data().addChat(2001, 1003, "先画一条辅助线");
			ServerRule.data().addChat(2002, 1003, "明天的英语课改到下午");
		}
		final ListView list = (ListView) chat.findViewById(R.id.chat_Listview);
		// The open chat's list then holds the sent message and the reply.
		waitBeat("answer shown in the open chat", () -> list.getAdapter().getCount() == 2);
		assertTrue(ServerRule.shownText(chat).contains("先画一条辅助线"));
		final ImDB db = ImDB.getInstance(chat);
		// The other contact's message is stored rather than shown, so two contacts exist.
		ServerRule.waitFor("other conversation stored", () -> db.getAllFriend().size() == 2);

		chat.findViewById(R.id.lay_back).performClick();
		chatCtl.pause().stop().destroy();
		// Bringing main back to the front must show the unread marker for the other contact's
		// message.
		mainCtl.restart().start().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.imv_message).getVisibility());

		List<User> friends = db.getAllFriend();
		assertEquals(2001, friends.get(0).getFriendid());
		assertEquals("先画一条辅助线", friends.get(0).getContent());
		// The open chat's contact has nothing unread, while the other contact has one.
		assertEquals(0, friends.get(0).getUnReadCount());
		assertEquals("李强", friends.get(1).getUserName());
		assertEquals(1, friends.get(1).getUnReadCount());
		assertEquals(2, db.getChatMessage(2001).size());
	}

	@Test
	public void aMessageTheChatServerNeverGotIsReportedAsNotSent() {
		MyAPP.getInstance().setUserId("8"); // ImDB outlives a test: a user no other test stores chats for
		MyAPP.getInstance().set_login_flag(true);
		ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "2001")).setup();
		ChatActivity chat = chatCtl.get();
		ServerRule.waitFor("chat open", () -> ServerRule.shownText(chat).contains("王芳"));
		AppServer.stop(); // no network; the next test's rule starts it again
		((EditText) chat.findViewById(R.id.chart_msgs)).setText("在吗？");
		chat.findViewById(R.id.chart_msgs_send).performClick();
		// The failed send is reported with a toast.
		ServerRule.waitFor("failure shown", () -> "发送失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		chatCtl.pause().stop().destroy();
	}

	@Test
	public void aReplyThatComesInTwoPiecesIsReadWhole() throws Exception {
		AppServer.stop(); // this test's own chat server answers; the next test's rule starts the stand-in again
		MyAPP.getInstance().setUserId("8"); // as above
		String reply = "{\"sign\":\"True\",\"value\":[{\"putUserId\":2002,\"getUserId\":8,\"chatType\":0,\"msgDetail\":\""
				+ URLEncoder.encode("明天见", "UTF-8") + "\",\"sendTime\":\"" + Data.now() + "\"}]}";
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		try (ServerSocket chatServer = new ServerSocket()) {
			// Reuse lets the port of the just-stopped server be bound again at once.
			chatServer.setReuseAddress(true);
			chatServer.bind(new InetSocketAddress(AppServer.HOST, AppServer.CHAT_PORT));
			// Sending through a new Tools makes the app connect to this socket, which is bound
			// first so the connection finds a listener.
			new Tools(null, -1, MyAPP.getInstance()).sendMsg(new SentMsg("", 8, 0, 0, ""));
			try (Socket s = chatServer.accept()) {
				// The request is read before any reply is written.
				s.getInputStream().read(new byte[4096]);
				// The first 20 bytes go alone and the rest follows 400 ms later, so the app must
				// keep reading until the JSON is whole.
				s.getOutputStream().write(bytes, 0, 20);
				s.getOutputStream().flush();
				Thread.sleep(400);
				s.getOutputStream().write(bytes, 20, bytes.length - 20);
			}
		}
		// The message is stored only if both pieces were joined and parsed.
		ServerRule.waitFor("message stored", () -> ImDB.getInstance(MyAPP.getInstance()).getChatMessage(2002).size() == 1);
	}
}
