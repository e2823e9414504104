/*
 * Holds a reply whose value list carries messages, each with a title, a body, send and read dates,
 * an owner, a type and a read flag. All fields are public and have no accessors.
 */
package com.valdarel.student.entity;

import java.util.List;

public class MessageInfoBean {
	public String totalCount;
	public int signIOS;
	public String vercode;
	public String sign;
	
	public List<MessageInfo> value;
	
	
	public static class MessageInfo{
		public int PKID;
		public String InfoTitle;
		public String InfoComment;
		public String SendDate;
		public String ReadDate;
		public int UserID;
		public int InfoType;
		public String LoginName;
		public boolean IfReaded;
	}
}
