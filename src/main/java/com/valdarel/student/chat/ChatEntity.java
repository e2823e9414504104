/*
 * A plain data holder for one chat message: sender and receiver ids, direction, chat type, text
 * and send time. It has getters, setters and a toString for logging.
 */
package com.valdarel.student.chat;

/**
 * 一条聊天消息（chat_message 表的一行）；messageType 1 为发出，0 为收到
 */
public class ChatEntity {
	private int senderId;
	private int receiverId;
	private int messageType;
	private int chatType;
	private String content;
	/**
	 * The send time is kept as a string; no date parsing happens here.
	 */
	private String sendTime;

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	@Override
	public String toString() {
		// toString leaves out chatType, so two messages that differ only in chat type print the
		// same.
		return "ChatEntity [senderId=" + senderId + ", receiverId=" + receiverId + ", messageType=" + messageType
				+ ", content=" + content + ", sendTime=" + sendTime + "]";
	}
}
