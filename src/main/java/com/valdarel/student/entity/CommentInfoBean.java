/*
 * Holds an int totalCount, signIOS and a list of comment records, each with date, text, level and
 * four integer ratings.
 */
package com.valdarel.student.entity;

import java.util.List;

public class CommentInfoBean {
	
	public int totalCount;
	public List<CommentInfo> value;
	 public  int signIOS	;
	 
	 public static class CommentInfo {
			public int PKID;
			public String CommentDate;
			public String CommentContent;
			public int CommentLevel;
			public int OnTime;
			public int ClassHours;
			public int Content;
			public int Attitude;

		}
}
