/*
 * Holds a reply whose value list carries course entries, each with an id, a current price, a
 * teacher name, a title, a remark and an address. The outer fields vercode, sign, signIOS and
 * totalCount sit beside that list. totalCount is text, not a number, so counting with it needs
 * parsing. Every field is public and also has a getter and a setter, so both paths read and change
 * the same state.
 */
package com.valdarel.student.entity;

import java.util.List;

public class GetCourseByPKIDInfo {

	public String  vercode;
	public String getVercode() {
		return vercode;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public int getSignIOS() {
		return signIOS;
	}
	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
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
	/**
	 * Stores the caller's list by reference and does not copy it, so later changes the caller
	 * makes to that list show through getValue.
	 */
	public GetCourseByPKIDInfo(String vercode, int signIOS, String sign,
			String totalCount, java.util.List<GetCourseInfo> value) {
		
		this.vercode = vercode;
		this.signIOS = signIOS;
		this.sign = sign;
		this.totalCount = totalCount;
		this.value = value;
	}
	/**
	 * Leaves every reference field null and signIOS at zero until setters or direct field writes
	 * fill them in.
	 */
	public GetCourseByPKIDInfo(){}
	public int signIOS;
	public String sign;
	public String totalCount;
	public  List<GetCourseInfo> value;
	public List<GetCourseInfo> getValue() {
		return value;
	}
	public void setValue(List<GetCourseInfo> value) {
		this.value = value;
	}
	/**
	 * Static nested, so instances can be built without an enclosing GetCourseByPKIDInfo.
	 */
	public static class GetCourseInfo
	{
		
		public GetCourseInfo(){}
		public int PKID;
		/**
		 * CourseNowPrice is an int, so a price with a fractional part cannot be held here.
		 */
		public int CourseNowPrice;
		public String TeacherName;
		public String CourseTitle;
		public String Remark;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getCourseNowPrice() {
			return CourseNowPrice;
		}
		public void setCourseNowPrice(int courseNowPrice) {
			CourseNowPrice = courseNowPrice;
		}
		public String getTeacherName() {
			return TeacherName;
		}
		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}
		public String getCourseTitle() {
			return CourseTitle;
		}
		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public GetCourseInfo(int pKID, int courseNowPrice, String teacherName,
				String courseTitle, String remark, String address) {
			PKID = pKID;
			CourseNowPrice = courseNowPrice;
			TeacherName = teacherName;
			CourseTitle = courseTitle;
			Remark = remark;
			Address = address;
		}
		/**
		 * Address is declared after the constructor that assigns it; in Java the position of a
		 * field declaration has no effect on this.
		 */
		public String Address;
	}
	
	
}
