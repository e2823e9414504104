/*
 * Holds a response with sign, vercode, a string totalCount and a list of Teacher records
 * describing name, course type, qualifications, a minimum price and an address.
 */
package com.valdarel.student.entity;

import java.util.List;

public class FindTeacherEdu {

	public String sign;
	public String vercode;
	public String totalCount;
	public List<Teacher> value;
	public static class Teacher {
		public int TeacherID;
		public String TeacherName;
		public String CourseType;
		public String Profile;
		public String PhoneLink;
		public int SchoolAge;
		public String Professional;
		public String Degree;
		public String TeachFeature;
		public double PriceMin;
		public String address;
		
		/**
		 * Leaves the ints and doubles at zero and the strings null until each field is assigned.
		 */
		public Teacher() {
			super();
		}
		/**
		 * Parameters come in a different order from the field declarations, and most are Strings,
		 * so swapping two string arguments still compiles but fills the wrong fields.
		 */
		public Teacher(int teacherID, String teacherName, String profile,
				String professional, String degree, String phoneLink,
				int schoolAge, String address, String teachFeature,
				double priceMin, String courseType) {
			super();
			TeacherID = teacherID;
			TeacherName = teacherName;
			Profile = profile;
			Professional = professional;
			Degree = degree;
			PhoneLink = phoneLink;
			SchoolAge = schoolAge;
			this.address = address;
			TeachFeature = teachFeature;
			PriceMin = priceMin;
			CourseType = courseType;
		}
		@Override
		public String toString() {
			// Prints all eleven fields in constructor-like order; null strings appear as the text
			// null.
			return "Teacher [TeacherID=" + TeacherID + ", TeacherName="
					+ TeacherName + ", Profile=" + Profile + ", Professional="
					+ Professional + ", Degree=" + Degree + ", PhoneLink="
					+ PhoneLink + ", SchoolAge=" + SchoolAge + ", address="
					+ address + ", TeachFeature=" + TeachFeature
					+ ", PriceMin=" + PriceMin + ", CourseType=" + CourseType
					+ "]";
		}
	}
}
