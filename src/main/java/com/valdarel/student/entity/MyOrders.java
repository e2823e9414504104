/*
 * Holds a reply whose value list carries order entries. Each entry has ids for the order, the user
 * and the teacher, status codes, course and people names, hours, an hourly price and a total. The
 * outer fields are public and have no accessors. Order exposes its public fields and also getters
 * and setters for most of them.
 */
package com.valdarel.student.entity;

import java.util.List;

public class MyOrders {
	public String vercode;
	public String sign;
	public String totalCount;
	public List<Order> value;
	
	
	public static class Order{
		 public String Orderid;
		 public int UserID;
		 public int TeacherID;
		 public String Address;
		 public String AddTime;
		 public int OrderStatus;
		 public int ClassStaus;
		 /**
		  * OrderCount and HoursPrice are doubles, yet the full constructor and setOrderCount take
		  * int values. A value set through those paths therefore has no fractional part. Only a
		  * direct field write or setHoursPrice can store a value such as 12.5.
		  */
		 public double OrderCount;
		 public String CourseTitle;
		 public String PageImage;
		 public String StudentName;
		 public String TeacherName;
		 public int CourseType;
		 public int ClassType;
		 public int PKID;
		 public int OrderHours;
		 public double HoursPrice;
		 /**
		  * ifupdatestu and PhotoLink are not constructor parameters, so after the full constructor
		  * they keep their defaults of 0 and null.
		  */
		 public int ifupdatestu;
		 public String PhotoLink;
		 
		
			public String getPhotoLink() {
			return PhotoLink;
		}
		public void setPhotoLink(String photoLink) {
			PhotoLink = photoLink;
		}
		public Order() {
		
		}
		/**
		 * Widens the int orderCount and hoursPrice values to double on assignment; for example,
		 * 150 is stored as 150.0. PhotoLink and ifupdatestu keep their defaults.
		 */
		public Order(String orderid, int userID, int teacherID, String address,
				String addTime, int orderStatus, int classStaus,
				int orderCount, String courseTitle, String pageImage,
				String studentName, String teacherName, int courseType,
				int classType, int pKID, int orderHours, int hoursPrice) {
			Orderid = orderid;
			UserID = userID;
			TeacherID = teacherID;
			Address = address;
			AddTime = addTime;
			OrderStatus = orderStatus;
			ClassStaus = classStaus;
			OrderCount = orderCount;
			CourseTitle = courseTitle;
			PageImage = pageImage;
			StudentName = studentName;
			TeacherName = teacherName;
			CourseType = courseType;
			ClassType = classType;
			PKID = pKID;
			OrderHours = orderHours;
			HoursPrice = hoursPrice;
		}
		@Override
		public String toString() {
			// Leaves out PhotoLink and ifupdatestu, so a logged Order does not show those two
			// values.
			return "Order [Orderid=" + Orderid + ", UserID=" + UserID
					+ ", TeacherID=" + TeacherID + ", Address=" + Address
					+ ", AddTime=" + AddTime + ", OrderStatus=" + OrderStatus
					+ ", ClassStaus=" + ClassStaus + ", OrderCount="
					+ OrderCount + ", CourseTitle=" + CourseTitle
					+ ", PageImage=" + PageImage + ", StudentName="
					+ StudentName + ", TeacherName=" + TeacherName
					+ ", CourseType=" + CourseType + ", ClassType="
					+ ClassType + ", PKID=" + PKID + ", OrderHours="
					+ OrderHours + ", HoursPrice=" + HoursPrice + "]";
		}
		public String getOrderid() {
			return Orderid;
		}
		public void setOrderid(String orderid) {
			Orderid = orderid;
		}
		public int getUserID() {
			return UserID;
		}
		public void setUserID(int userID) {
			UserID = userID;
		}
		public int getTeacherID() {
			return TeacherID;
		}
		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getAddTime() {
			return AddTime;
		}
		public void setAddTime(String addTime) {
			AddTime = addTime;
		}
		public int getOrderStatus() {
			return OrderStatus;
		}
		public void setOrderStatus(int orderStatus) {
			OrderStatus = orderStatus;
		}
		public int getClassStaus() {
			return ClassStaus;
		}
		public void setClassStaus(int classStaus) {
			ClassStaus = classStaus;
		}
		public double getOrderCount() {
			return OrderCount;
		}
		/**
		 * Takes an int while getOrderCount returns a double, so a round trip of 3 reads back as
		 * 3.0.
		 */
		public void setOrderCount(int orderCount) {
			OrderCount = orderCount;
		}
		public String getCourseTitle() {
			return CourseTitle;
		}
		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}
		public String getPageImage() {
			return PageImage;
		}
		public void setPageImage(String pageImage) {
			PageImage = pageImage;
		}
		public String getStudentName() {
			return StudentName;
		}
		public void setStudentName(String studentName) {
			StudentName = studentName;
		}
		public String getTeacherName() {
			return TeacherName;
		}
		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}
		public int getCourseType() {
			return CourseType;
		}
		public void setCourseType(int courseType) {
			CourseType = courseType;
		}
		public int getClassType() {
			return ClassType;
		}
		public void setClassType(int classType) {
			ClassType = classType;
		}
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getOrderHours() {
			return OrderHours;
		}
		public void setOrderHours(int orderHours) {
			OrderHours = orderHours;
		}
		public double getHoursPrice() {
			return HoursPrice;
		}
		public void setHoursPrice(double hoursPrice) {
			HoursPrice = hoursPrice;
		}
		
	}
	
	
	


}
