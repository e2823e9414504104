/*
 * Checks that a chat contact saved by id alone, from a background thread as the socket code would
 * save it, is filled in with the name, photo URL and an unread count of one from the stub server.
 */
package com.valdarel.student.chat;

import static org.junit.Assert.assertEquals;

import com.valdarel.student.ServerRule;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MyAPP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImDBServerTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void friendWithoutNameGetsNameAndPhotoFromServer() throws Exception {
		MyAPP.getInstance().setUserId("1001");
		final ImDB db = ImDB.getInstance(MyAPP.getInstance());
		// the socket thread hands over a peer known only by id
		Thread socket = new Thread(() -> db.saveFriend(new User(1001, 2001, "老师好", 0, 1)));
		socket.start();
		socket.join();
		// Waits for the row instead of reading it straight after the join.
		ServerRule.waitFor("friend row", () -> !db.getAllFriend().isEmpty());
		List<User> friends = db.getAllFriend();
		assertEquals("王芳", friends.get(0).getUserName());
		// The photo URL is Constant.IMG_URL followed by the server's relative head-image path.
		assertEquals(Constant.IMG_URL + "files/head/t2001.png", friends.get(0).getPhoto());
		assertEquals(1, friends.get(0).getUnReadCount());
	}
}
