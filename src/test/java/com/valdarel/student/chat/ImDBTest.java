/*
 * Checks the chat store for an account with user id 7 and one friend, 3. Two messages saved in
 * opposite directions come back in save order from friend 3's history. Two later friend updates
 * then show how the stored unread count and last content change. MyAPP's user id is set before the
 * store is first fetched.
 */
package com.valdarel.student.chat;

import static org.junit.Assert.assertEquals;

import com.valdarel.student.main.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImDBTest {

	/**
	 * Type 1 builds a message from 7 to 3, and any other type builds one from 3 to 7, so the two
	 * calls below fill both directions of one conversation.
	 */
	private static ChatEntity message(int type, String content, String time) {
		ChatEntity e = new ChatEntity();
		e.setMessageType(type);
		e.setSenderId(type == 1 ? 7 : 3);
		e.setReceiverId(type == 1 ? 3 : 7);
		e.setContent(content);
		e.setSendTime(time);
		return e;
	}

	@Test
	public void keepsConversationAndHistoryWithUnreadRules() {
		MyAPP.getInstance().setUserId("7");
		ImDB db = ImDB.getInstance(MyAPP.getInstance());
		db.saveFriend(new User(7, 3, "王老师", "你好", "http://127.0.0.1:9997/files/t3.png", 1, 0));
		db.saveChatMessage(message(1, "老师好", "2026-12-01 10:00:00"));
		db.saveChatMessage(message(0, "你好", "2026-12-01 10:01:00"));

		// The history is asked for by friend id 3 alone, yet it holds the messages of both
		// directions.
		List<ChatEntity> history = db.getChatMessage(3);
		assertEquals(2, history.size());
		assertEquals("老师好", history.get(0).getContent());
		assertEquals(1, history.get(0).getMessageType());
		assertEquals("你好", history.get(1).getContent());
		assertEquals(0, history.get(1).getMessageType());

		// a new unread message adds one to the stored count and replaces the last content
		db.updateFriend(new User(7, 3, "在吗", 0, 1));
		User friend = db.getAllFriend().get(0);
		// The friend row was saved with an unread count of 1, and this update adds 1, giving 2.
		// The name, which the short update does not carry, stays as stored.
		assertEquals(2, friend.getUnReadCount());
		assertEquals("在吗", friend.getContent());
		assertEquals("王老师", friend.getUserName());

		// opening the chat (unread 0) clears the count
		db.updateFriend(new User(7, 3, "王老师", "在吗", null, 0, 1));
		assertEquals(0, db.getAllFriend().get(0).getUnReadCount());
		// The updates changed the one friend row in place rather than adding a second one.
		assertEquals(1, db.getAllFriend().size());
	}
}
