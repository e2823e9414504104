/*
 * Mutable bean for one course record: seven private fields, each read and written only through its
 * own getter and setter, plus a constructor that sets all of them at once.
 */
package com.valdarel.student.entity;

public class CourseInfo {
	private int PKID; 
	private String CourseTypeName; 
	private int CourseParentID; 
	private String CourseLevel; 
	private boolean IsOpen; 
	private boolean Isdelete; 
	private String Address;
	/**
	 * No-arg constructor leaves ints at 0, booleans false and Strings null, so a bean-style mapper
	 * can create an empty instance and fill it through the setters.
	 */
	public CourseInfo() {
		super();
	} 
	public CourseInfo(int pKID, String courseTypeName, int courseParentID, String courseLevel, boolean isOpen, boolean isdelete,
			String address) {
		super();
		PKID = pKID;
		CourseTypeName = courseTypeName;
		CourseParentID = courseParentID;
		CourseLevel = courseLevel;
		IsOpen = isOpen;
		Isdelete = isdelete;
		Address = address;
	}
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
	 * The is prefix is added to the full field name, giving isIsOpen; the same pattern yields
	 * isIsdelete.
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
	/**
	 * Prints every field, with null Strings shown as the text null.
	 */
	@Override
	public String toString() {
		return "CourseInfo [PKID=" + PKID + ", CourseTypeName=" + CourseTypeName + ", CourseParentID=" + CourseParentID + ", CourseLevel=" + CourseLevel
				+ ", IsOpen=" + IsOpen + ", Isdelete=" + Isdelete + ", Address=" + Address + "]";
	} 
	
}
