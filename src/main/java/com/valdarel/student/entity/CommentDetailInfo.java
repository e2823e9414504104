/*
 * Holds a list of comment records plus four text values, value1 to value4, each behind a getter
 * and setter over a public field. Each CommentDetail stores one comment's text, dates, teacher id,
 * course type, class type, overall level, four numeric ratings, commenter name, a percentage text,
 * a phone link and a course title. Nothing checks ranges or nulls.
 */
package com.valdarel.student.entity;

import java.util.List;

public class CommentDetailInfo {
	
	public List<CommentDetail> value;
	public String value1;
	public String value2;
	public String value3;
	public String value4;
	

	public List<CommentDetail> getValue() {
		return value;
	}

	public void setValue(List<CommentDetail> value) {
		this.value = value;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public static class CommentDetail{
		
		/**
		 * 主键ID
		 */
		public int PKID;
		public String CommentContent;
		/**
		 * 评论时间
		 */
		public String CommentDate;
		/**
		 * Kept as its own text value beside CommentDate; the code never sets either one from the
		 * other.
		 */
		public String CommentDateAPP;
		/**
		 * 老师ID
		 */
		public int TeacherID;
		/**
		 * 课程类型名称：公开课或预约课或1v2外加费用等等
		 */
		public String CourseTypeName;
		/**
		 * 该课程属于哪种类型：公开课或预约课等等
		 */
		public int CourseType;
		/**
		 * 在校考试类别，或学科辅导，或兴趣培训
		 */
		public int ClassType;
		/**
		 * 整体评级
		 */
		public int CommentLevel;
		/**
		 * 准时上课情况
		 */
		public int Ontime;
		/**
		 * 上课时长情况
		 */
		public int ClassHours;
		/**
		 * 上课内容情况
		 */
		public int Content;
		/**
		 * 上课态度情况
		 */
		public int Attitude;
		public String commentUserName;
		/**
		 * Held as text, so any numeric use has to parse it first.
		 */
		public String commpercent;
		public String PhoneLink;
		/**
		 * 课程名称
		 */
		public String CourseTitle;
		/**
		 * Leaves out CommentDateAPP and CourseTitle and prints every other field.
		 */
		@Override
		public String toString() {
			return "CommentDetail [PKID=" + PKID + ", commentUserName=" + commentUserName + ", CommentDate="
					+ CommentDate + ", TeacherID=" + TeacherID + ", CourseTypeName=" + CourseTypeName + ", commpercent="
					+ commpercent + ", CourseType=" + CourseType + ", ClassType=" + ClassType + ", PhoneLink="
					+ PhoneLink + ", CommentLevel=" + CommentLevel + ", Ontime=" + Ontime + ", ClassHours=" + ClassHours
					+ ", Content=" + Content + ", Attitude=" + Attitude + ", CommentContent=" + CommentContent + "]";
		}
		
		
	}
}
