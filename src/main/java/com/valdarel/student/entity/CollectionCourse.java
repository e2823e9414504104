/*
 * Holds a list of course-collection records, each carrying teacher, course, contact and pricing
 * values in public fields. The outer class and CollectCourse both implement Serializable, so
 * instances can go through Java serialization. For the outer object, the list instance itself must
 * also be serializable. Only some of the fields have getters and setters; pkid, CollectObjectID
 * and CourseNowPrice are reached only through the fields.
 */
package com.valdarel.student.entity;

import java.io.Serializable;
import java.util.List;

public class CollectionCourse implements Serializable {
	
	public List<CollectCourse> value;

	public static class CollectCourse implements Serializable{
		public int pkid;
		public int TeacherID;
		public String UserName;
		public String PhoneLink;
		public String address;
		public String CollectLink;
		public String CourseTitle;
		public int ClassType;
		public int RowNumber;
		public double MinPrice;
		public String CourseType;
		public int CollectObjectID;
		public double CourseNowPrice;
		
		
		/**
		 * Declaring the other constructor removes Java's implicit no-argument one, so this
		 * explicit one is what lets an empty record be built and filled field by field, with
		 * numbers at 0 and text at null.
		 */
		public CollectCourse() {
		}

		/**
		 * Parameter order differs from field order: the seventh to tenth arguments are classType,
		 * collectObjectIDs, pkid and rowNumber. CourseNowPrice is not among the parameters and
		 * keeps 0.0 after this constructor.
		 */
		public CollectCourse(int teacherID, String userName, String phoneLink,
				String address, String collectLink, String courseTitle,
				int classType, int collectObjectIDs, int pkid,
				int rowNumber, double minPrice,String courseType) {
			super();
			TeacherID = teacherID;
			UserName = userName;
			PhoneLink = phoneLink;
			ClassType = classType;
			CollectLink = collectLink;
			this.pkid = pkid;
			CollectObjectID = collectObjectIDs;
			CourseTitle = courseTitle;
			this.address = address;
			RowNumber = rowNumber;
			this.MinPrice = minPrice;
			this.CourseType=courseType;
		}

		public int getTeacherID() {
			return TeacherID;
		}

		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getPhoneLink() {
			return PhoneLink;
		}

		public void setPhoneLink(String phoneLink) {
			PhoneLink = phoneLink;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCollectLink() {
			return CollectLink;
		}

		public void setCollectLink(String collectLink) {
			CollectLink = collectLink;
		}

		public String getCourseTitle() {
			return CourseTitle;
		}

		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}

		public int getClassType() {
			return ClassType;
		}

		public void setClassType(int classType) {
			ClassType = classType;
		}

		public int getRowNumber() {
			return RowNumber;
		}

		public void setRowNumber(int rowNumber) {
			RowNumber = rowNumber;
		}

		public double getMinPrice() {
			return MinPrice;
		}

		public void setMinPrice(double minPrice) {
			MinPrice = minPrice;
		}

		public String getCourseType() {
			return CourseType;
		}

		public void setCourseType(String courseType) {
			CourseType = courseType;
		}

		/**
		 * Prints every field, including pkid, CollectObjectID and CourseNowPrice, which have no
		 * accessors.
		 */
		@Override
		public String toString() {
			return "CollectCourse [TeacherID=" + TeacherID + ", UserName="
					+ UserName + ", PhoneLink=" + PhoneLink + ", address="
					+ address + ", CollectLink=" + CollectLink
					+ ", CourseTitle=" + CourseTitle + ", ClassType="
					+ ClassType + ", CollectObjectID=" + CollectObjectID
					+ ", pkid=" + pkid + ", RowNumber=" + RowNumber
					+ ", MinPrice=" + MinPrice + ", CourseNowPrice="
					+ CourseNowPrice + ", CourseType=" + CourseType + "]";
		}

	}

}
