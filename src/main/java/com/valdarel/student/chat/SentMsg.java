/*
 * Holds one outgoing chat message: a verSafe token, the sender id (putUserId), the receiver id
 * (getUserId), a chat type and the message text. Tools.UdpSend reads the id, type and text fields
 * to build the JSON it writes to the server. It sends its own token instead of verSafe. The
 * heartbeat sends one with receiver 0, type 0 and empty text.
 */
package com.valdarel.student.chat;

import java.io.Serializable;

public class SentMsg implements Serializable {
	public String verSafe;
	public int putUserId;
	public int getUserId;
	public int chatType;
	public String msgDetail;

	public SentMsg() {
	}

	public SentMsg(String verSafe, int putUserId, int getUserId, int chatType, String msgDetail) {
		this.verSafe = verSafe;
		this.putUserId = putUserId;
		this.getUserId = getUserId;
		this.chatType = chatType;
		this.msgDetail = msgDetail;
	}

	public String getVerSafe() {
		return verSafe;
	}

	public void setVerSafe(String verSafe) {
		this.verSafe = verSafe;
	}

	public int getPutUserId() {
		return putUserId;
	}

	public void setPutUserId(int putUserId) {
		this.putUserId = putUserId;
	}

	public int getGetUserId() {
		return getUserId;
	}

	public void setGetUserId(int getUserId) {
		this.getUserId = getUserId;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getMsgDetail() {
		return msgDetail;
	}

	public void setMsgDetail(String msgDetail) {
		this.msgDetail = msgDetail;
	}

	@Override
	public String toString() {
		// Prints the text as it is held, before the URL encoding that UdpSend applies.
		return "SentMsg [verSafe=" + verSafe + ", putUserId=" + putUserId + ", getUserId=" + getUserId + ", chatType=" + chatType + ", msgDetail=" + msgDetail + "]";
	}


}
