/*
 * Holds a reply whose value list carries read and unread message counts. All fields are public and
 * have no accessors.
 */
package com.valdarel.student.entity;

import java.util.List;

public class MessageInfoCountBean {
	
	public String totalCount;
	public int signIOS;
	public String vercode;
	public String sign;
	public List<MessageInfoCount> value;
	public static class MessageInfoCount{
		public int AllReadCount;
		public int NotReadCount;
		
		
	}
}
