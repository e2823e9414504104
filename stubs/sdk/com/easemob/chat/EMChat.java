// Stand-in for Easemob's EMChat (chat sign-in service, not served): tells whether a user is signed
// in to the chat service, as EMChatManager.login records it.
package com.easemob.chat;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getLoggedInUser() != null;
	}
}
