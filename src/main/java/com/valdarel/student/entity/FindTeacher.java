/*
 * Holds a response with sign, vercode, a string totalCount, a message and a list of Teacher
 * records with price, distance and coordinates.
 */
package com.valdarel.student.entity;

import java.io.Serializable;
import java.util.List;

public class FindTeacher {

	public String sign;
	public String vercode;
	public String totalCount;
	public String msg;
	public List<Teacher> value;

	/**
	 * Declares no serialVersionUID, so the JVM derives one from the class shape and any field
	 * change alters it.
	 */
	public static class Teacher implements Serializable{
		public String TeacherName;
		public String CourseTitle;
		public String Profile;
		public int SchoolAge;
		public String PhoneLink;
		public String TeacherArea;
		public int TeacherID;
		public double MinPrice;
		public double distance;
		public double latitude;
		public double longitude;
	}
	
}
