/*
 * Holds a list of chat-contact records plus vercode, signIOS, sign and a text totalCount. Each
 * ChatUser ties the current user's id to the id, name, photo, mobile number and last contact time
 * of the other party. Fields are public and also have getters and setters, so a direct write and a
 * setter call change the same value. No value is checked or copied anywhere.
 */
package com.valdarel.student.entity;

import java.util.List;

/**
 * 对话记录用户实体类
 */
public class ChatUserInfo {
	
	public String vercode;
	public int signIOS;
	public String sign;
	public String totalCount;
	public List<ChatUser> value;
	
	
	public String getVercode() {
		return vercode;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public int getSignIOS() {
		return signIOS;
	}
	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public List<ChatUser> getValue() {
		return value;
	}
	/**
	 * Keeps the given list reference, so changes the caller makes to that list afterwards are seen
	 * here too.
	 */
	public void setValue(List<ChatUser> value) {
		this.value = value;
	}
	




	public static class ChatUser{
		/**
		 * 数据库主键
		 */
		public int PKID;
		/**
		 * 当前用户id
		 */
		public int UserId;
		/**
		 * 对话用户id
		 */
		public int ObjectUserId;
		/**
		 * 对话用户名称
		 */
		public String ObjectName;
		/**
		 * 对话用户头像
		 */
		public String ObjectPhoto;
		/**
		 * 对话用户手机号码
		 */
		public String ObjectMobile;
		/**
		 * 最后一次联系时间
		 */
		public String LastTime;
		/**
		 * Leaves PKID and both user ids at 0 and every text field null until they are set.
		 */
		public ChatUser() {
		}
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getUserId() {
			return UserId;
		}
		public void setUserId(int userId) {
			UserId = userId;
		}
		
		public int getObjectUserId() {
			return ObjectUserId;
		}
		public void setObjectUserId(int objectUserId) {
			ObjectUserId = objectUserId;
		}
		public String getObjectName() {
			return ObjectName;
		}
		public void setObjectName(String objectName) {
			ObjectName = objectName;
		}
		public String getObjectPhoto() {
			return ObjectPhoto;
		}
		public void setObjectPhoto(String objectPhoto) {
			ObjectPhoto = objectPhoto;
		}
		public String getObjectMobile() {
			return ObjectMobile;
		}
		public void setObjectMobile(String objectMobile) {
			ObjectMobile = objectMobile;
		}
		public String getLastTime() {
			return LastTime;
		}
		public void setLastTime(String lastTime) {
			LastTime = lastTime;
		}
		/**
		 * Takes values in the same order as the fields are declared, so for example new
		 * ChatUser(1, 2, 3, ...) sets PKID 1, UserId 2 and ObjectUserId 3.
		 */
		public ChatUser(int pKID, int userID,  int objectUserId,
				String objectName, String objectPhoto, String objectMobile, String lastTime) {
			super();
			PKID = pKID;
			UserId = userID;
			ObjectUserId = objectUserId;
			ObjectName = objectName;
			ObjectPhoto = objectPhoto;
			ObjectMobile = objectMobile;
			LastTime = lastTime;
		}
		/**
		 * Labels the UserId value as UserID in its output.
		 */
		@Override
		public String toString() {
			return "ChatUser [PKID=" + PKID + ", UserID=" + UserId + ", ObjectUserId=" + ObjectUserId + ", ObjectName="
					+ ObjectName + ", ObjectPhoto=" + ObjectPhoto + ", ObjectMobile=" + ObjectMobile + ", LastTime="
					+ LastTime + "]";
		}
		
	}
	
	

	
	
}
