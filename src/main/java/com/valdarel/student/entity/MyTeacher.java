/*
 * Holds a reply whose value list carries teacher entries, each with names, three approval values
 * stored as ints, a teacher id, a profile and a photo link. All fields are public and have no
 * accessors.
 */
package com.valdarel.student.entity;

import java.util.List;

public class MyTeacher {
	public String sign;
	public String totalCount;
	public List<TeacherBuy> value;
	public String vercode;
	
	public static class TeacherBuy
	{
		public String UserName;
		public String TeacherName;
		public int IsApprovalDegree;
		public int IsApprovalCard;
		public int IsApprovalTC;
		public int TeacherID;
		public String Profile;
		public String PhoneLink;
	}
	
	
}
