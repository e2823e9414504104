/*
 * Holds a list of per-student course records, each a set of public fields with no accessors,
 * constructor or toString, so printing one shows only Object's default class name and hash.
 */
package com.valdarel.student.entity;

import java.util.List;

//课时中的实体类
public class CourseOfStudent {
	public List<Course> value;
	public static class Course {
		public int PKID;
		public int TeacherID;
		public String CourseTitle;
		public int CourseCategoryID1;
		public int CourseCategoryID2;
		public int CourseCategoryID;
		public int ClassType;
		public String OffLineAddree;
		public String CourseCategoryName;
		public int OpenClassType;
		public String PageImage;
		public int UserID;
		/**
		 * Prices here are int, unlike the double prices of the other course classes, so a
		 * fractional price cannot be stored.
		 */
		public int Onlineprice;
		public int ConsensusAddPrice;
		public String TeachingTarget;
		public String RightPeople;
		public int ClassNumber;
		public int CourseNowPrice;
		public int CourseOldPrice;
		public int CourseType;
		public String CourseStatus;
		public int QuitClassType;
		public int OrgID;
		public int TheLittle;
		public String Remark;
		public int OverHours;
		public String ClassTime;
		public String ClassTypeName;
		public boolean Isdelete;
	
	}

}
