/*
 * Wraps a list of Comment records, each a flat group of public rating and count fields that any
 * filler writes directly, since there are no setters or constructors beyond the default.
 */
package com.valdarel.student.entity;

import java.util.List;

public class CommentInfo {
public List<Comment> value;
	public static class Comment{
		public int TeacherID; 
		public String commpercent; 
		public int star; 
		public int commcount; 
		public int ordercount; 
		public int orderHours; 
		public int star_Ontime; 
		public int star_ClassHours; 
		public int star_Content; 
		public int star_Attitude;
		@Override
		public String toString() {
			// Output starts with the outer class name, not Comment.
			return "CommentInfo [TeacherID=" + TeacherID + ", commpercent=" + commpercent + ", star=" + star + ", commcount=" + commcount
					+ ", ordercount=" + ordercount + ", orderHours=" + orderHours + ", star_Ontime=" + star_Ontime + ", star_ClassHours="
					+ star_ClassHours + ", star_Content=" + star_Content + ", star_Attitude=" + star_Attitude + "]";
		} 
		
	}
	 

}
