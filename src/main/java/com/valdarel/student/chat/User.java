/*
 * Summary of one conversation: own id, the other side's id, name, photo, last message, unread
 * count and chat type. The short constructor is for rows with no name or photo.
 */
package com.valdarel.student.chat;

/**
 * 会话摘要（friend 表的一行）：对方、名字、头像、最后一条内容、未读数
 */
public class User {
	/**
	 * userId has no getter or setter. It is set only through the constructors and appears only in
	 * toString.
	 */
	private int userId;
	private int friendid;
	private String userName;
	private String photo;
	private String content;
	private int unReadCount;
	private int chatType;

	public User() {
	}

	public User(int userId, int friendid, String content, int chatType, int unReadCount) {
		// Name and photo are left null, so the list adapter shows the friend id instead of a name.
		// Mind the argument order: this constructor takes chatType before unReadCount, the full
		// one takes unReadCount before chatType, and this call passes each to its matching
		// parameter.
		this(userId, friendid, null, content, null, unReadCount, chatType);
	}

	public User(int userId, int friendid, String userName, String content, String photo, int unReadCount, int chatType) {
		this.userId = userId;
		this.friendid = friendid;
		this.userName = userName;
		this.content = content;
		this.photo = photo;
		this.unReadCount = unReadCount;
		this.chatType = chatType;
	}

	public int getFriendid() {
		return friendid;
	}

	public void setFriendid(int friendid) {
		this.friendid = friendid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	@Override
	public String toString() {
		// toString leaves out photo and chatType.
		return "User [userId=" + userId + ", friendid=" + friendid + ", userName=" + userName + ", content=" + content
				+ ", unReadCount=" + unReadCount + "]";
	}
}
