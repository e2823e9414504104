/*
 * Holds a list of course-type records plus vercode, sign and a text totalCount, all private behind
 * getters and setters. The four-argument constructor fills every field at once, while the
 * no-argument one leaves all of them null. Each CourseInfo carries an id, type name, parent id,
 * level text, open and delete flags, an address and a picture url.
 */
package com.valdarel.student.entity;

import java.util.List;

public class FindCourse {

	private String vercode;
	private String sign;
	private String totalCount;
	private List<CourseInfo> value;

	public FindCourse() {

	}

	public FindCourse(String vercode, String sign, String totalCount, List<CourseInfo> value) {
		super();
		this.vercode = vercode;
		this.sign = sign;
		this.totalCount = totalCount;
		// Keeps the caller's list reference, not a copy, so later edits to that list show through
		// getValue.
		this.value = value;
	}

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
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

	public List<CourseInfo> getValue() {
		return value;
	}

	public void setValue(List<CourseInfo> value) {
		this.value = value;
	}

	/**
	 * No toString is declared, so printing a CourseInfo shows Object's default form.
	 */
	public static class CourseInfo {

		private int PKID;
		private String CourseTypeName;
		private int CourseParentID;
		private String CourseLevel;
		private boolean IsOpen;
		private boolean Isdelete;
		private String Address;
		private String picUrl;

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}

		public String getCourseTypeName() {
			return CourseTypeName;
		}

		public void setCourseTypeName(String courseTypeName) {
			CourseTypeName = courseTypeName;
		}

		public int getCourseParentID() {
			return CourseParentID;
		}

		public void setCourseParentID(int courseParentID) {
			CourseParentID = courseParentID;
		}

		public String getCourseLevel() {
			return CourseLevel;
		}

		public void setCourseLevel(String courseLevel) {
			CourseLevel = courseLevel;
		}

		/**
		 * Named isIsOpen for the boolean IsOpen field, which JavaBeans introspection reads as a
		 * property called isOpen; isIsdelete likewise gives isdelete.
		 */
		public boolean isIsOpen() {
			return IsOpen;
		}

		public void setIsOpen(boolean isOpen) {
			IsOpen = isOpen;
		}

		public boolean isIsdelete() {
			return Isdelete;
		}

		public void setIsdelete(boolean isdelete) {
			Isdelete = isdelete;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

	}

}
