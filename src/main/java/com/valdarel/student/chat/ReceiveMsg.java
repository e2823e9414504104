/*
 * Holds a message response for JSON mapping: a state flag plus a list of Msg entries. Each entry
 * carries putUserId and getUserId, a chat type, the text in msgDetail and sendTime kept as a
 * string. Fields are public and also have bean getters and setters, which only read and write them
 * and check nothing.
 */
package com.valdarel.student.chat;

import java.io.Serializable;
import java.util.List;

public class ReceiveMsg implements Serializable {

	public boolean state;
	public List<Msg> value;

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public List<Msg> getValue() {
		return value;
	}

	public void setValue(List<Msg> value) {
		this.value = value;
	}

	public static class Msg {
		public int putUserId;
		public int getUserId;
		public int chatType;
		public String msgDetail;
		public String sendTime;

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

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

	}
}
