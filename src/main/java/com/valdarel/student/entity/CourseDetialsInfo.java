/*
 * Holds a list of course-detail records, each a flat set of public fields for teacher, category,
 * location, titles, prices, class counts, times, images, contact and order values. Every field
 * except TeachAddress also has a getter and setter, and because the fields are public, a direct
 * write and a setter call change the same value. Nothing is validated, derived or copied: each
 * setter stores what it is given. toString prints all thirty-seven fields in declaration order.
 */
package com.valdarel.student.entity;

import java.util.List;

public class CourseDetialsInfo {

	   /**
	    * Nothing here creates the list, so it stays null until something assigns it.
	    */
	   public List<CourseDetials> value;
	   
	   
	   /**
	    * Has no explicit constructor, so Java's implicit no-argument one builds it with 0 or 0.0
	    * in numeric fields and null in text fields.
	    */
	   public static class CourseDetials{
		   public int PKID;
			public int TeacherID;
			public String UserName;
			/**
			 * CourseCategoryID and CourseCategoryName are separate fields, and setting one never
			 * updates the other; the same holds for OpenClassType, ClassType and CourseType with
			 * their name fields.
			 */
			public int CourseCategoryID;
			public String CourseCategoryName;
			public String Province;
			public String City;
			public String Area;
			public String address;
			public String CourseTitle;
			/**
			 * Prices are kept as double, so arithmetic on them carries binary rounding; for
			 * example, 0.1 + 0.2 yields 0.30000000000000004 rather than 0.3.
			 */
			public double CourseNowPrice;
			public double CourseOldPrice;
			public int ClassNumber;
			public int OpenClassType;
			public String OpenClassTypeName;
			public String TeachingTarget;
			public String RightPeople;
			public int ClassType;
			public String ClassTypeName;
			public String OffLineAddree;
			public String Remark;
			/**
			 * Held as a String, while the comment classes in this package keep a ClassHours rating
			 * as int, so values cannot move between them without conversion.
			 */
			public String ClassHours;
			public int appointCount;
			public int CourseType;
			public String CourseTypeName;
			public double ConsensusAddPrice;	  
			public double Onlineprice;
			public String PageImage;
			/**
			 * Kept as a String, so a leading zero or plus sign survives where an integer type
			 * would drop it.
			 */
			public String Mobile;
			public String ClassTime;
			public double MinPrice;
			public int ClassOfTeacherID;
			/**
			 * BeginHours and EndHours are plain text with no enforced format, so ordering or
			 * comparing them needs parsing outside this class.
			 */
			public String BeginHours;
			public String EndHours;
			/**
			 * Another double price held apart from MinPrice; the class keeps no relation between
			 * the two.
			 */
			public double MinPrice_Single;
			/**
			 * Text rather than a number, unlike PKID and the other ids.
			 */
			public String OrderID;
			/**
			 * The only field without a getter or setter, so code working through accessors cannot
			 * reach it and must use the public field directly.
			 */
			public String TeachAddress;
			/**
			 * Accessor names set JavaBeans property names. For example, getOrderID gives orderID,
			 * while getPKID keeps PKID because its first two letters are capitals.
			 */
			public String getOrderID() {
				return OrderID;
			}
			public void setOrderID(String orderID) {
				OrderID = orderID;
			}
			public double getMinPrice_Single() {
				return MinPrice_Single;
			}
			public void setMinPrice_Single(double minPrice_Single) {
				MinPrice_Single = minPrice_Single;
			}
			
			public int getClassOfTeacherID() {
				return ClassOfTeacherID;
			}
			public void setClassOfTeacherID(int classOfTeacherID) {
				ClassOfTeacherID = classOfTeacherID;
			}
			public String getBeginHours() {
				return BeginHours;
			}
			public void setBeginHours(String beginHours) {
				BeginHours = beginHours;
			}
			public String getEndHours() {
				return EndHours;
			}
			public void setEndHours(String endHours) {
				EndHours = endHours;
			}
			public double getMinPrice() {
				return MinPrice;
			}
			/**
			 * Stores the value as given, so a negative or NaN price is accepted.
			 */
			public void setMinPrice(double minPrice) {
				MinPrice = minPrice;
			}
			public String getProvince() {
				return Province;
			}
			public void setProvince(String province) {
				Province = province;
			}
			public String getCity() {
				return City;
			}
			public void setCity(String city) {
				City = city;
			}
			public String getArea() {
				return Area;
			}
			public void setArea(String area) {
				Area = area;
			}
			public String getAddress() {
				return address;
			}
			public void setAddress(String address) {
				this.address = address;
			}
			public String getClassTime() {
				return ClassTime;
			}
			public void setClassTime(String classTime) {
				ClassTime = classTime;
			}
			public int getPKID() {
				return PKID;
			}
			public void setPKID(int pKID) {
				PKID = pKID;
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
			public int getCourseCategoryID() {
				return CourseCategoryID;
			}
			public void setCourseCategoryID(int courseCategoryID) {
				CourseCategoryID = courseCategoryID;
			}
			public String getCourseCategoryName() {
				return CourseCategoryName;
			}
			public void setCourseCategoryName(String courseCategoryName) {
				CourseCategoryName = courseCategoryName;
			}
			public String getCourseTitle() {
				return CourseTitle;
			}
			public void setCourseTitle(String courseTitle) {
				CourseTitle = courseTitle;
			}
			public double getCourseNowPrice() {
				return CourseNowPrice;
			}
			public void setCourseNowPrice(double courseNowPrice) {
				CourseNowPrice = courseNowPrice;
			}
			public double getCourseOldPrice() {
				return CourseOldPrice;
			}
			public void setCourseOldPrice(double courseOldPrice) {
				CourseOldPrice = courseOldPrice;
			}
			public int getClassNumber() {
				return ClassNumber;
			}
			public void setClassNumber(int classNumber) {
				ClassNumber = classNumber;
			}
			public int getOpenClassType() {
				return OpenClassType;
			}
			public void setOpenClassType(int openClassType) {
				OpenClassType = openClassType;
			}
			public String getOpenClassTypeName() {
				return OpenClassTypeName;
			}
			public void setOpenClassTypeName(String openClassTypeName) {
				OpenClassTypeName = openClassTypeName;
			}
			public String getTeachingTarget() {
				return TeachingTarget;
			}
			public void setTeachingTarget(String teachingTarget) {
				TeachingTarget = teachingTarget;
			}
			public String getRightPeople() {
				return RightPeople;
			}
			public void setRightPeople(String rightPeople) {
				RightPeople = rightPeople;
			}
			public int getClassType() {
				return ClassType;
			}
			public void setClassType(int classType) {
				ClassType = classType;
			}
			public String getClassTypeName() {
				return ClassTypeName;
			}
			public void setClassTypeName(String classTypeName) {
				ClassTypeName = classTypeName;
			}
			public String getOffLineAddree() {
				return OffLineAddree;
			}
			public void setOffLineAddree(String offLineAddree) {
				OffLineAddree = offLineAddree;
			}
			public String getRemark() {
				return Remark;
			}
			public void setRemark(String remark) {
				Remark = remark;
			}
			public String getClassHours() {
				return ClassHours;
			}
			public void setClassHours(String classHours) {
				ClassHours = classHours;
			}
			public int getAppointCount() {
				return appointCount;
			}
			public void setAppointCount(int appointCount) {
				this.appointCount = appointCount;
			}
			public int getCourseType() {
				return CourseType;
			}
			public void setCourseType(int courseType) {
				CourseType = courseType;
			}
			public String getCourseTypeName() {
				return CourseTypeName;
			}
			public void setCourseTypeName(String courseTypeName) {
				CourseTypeName = courseTypeName;
			}
			public double getConsensusAddPrice() {
				return ConsensusAddPrice;
			}
			public void setConsensusAddPrice(double consensusAddPrice) {
				ConsensusAddPrice = consensusAddPrice;
			}
			public double  getOnlineprice() {
				return Onlineprice;
			}
			public void setOnlineprice(double onlineprice) {
				Onlineprice = onlineprice;
			}
			public String getPageImage() {
				return PageImage;
			}
			public void setPageImage(String pageImage) {
				PageImage = pageImage;
			}
			public String getMobile() {
				return Mobile;
			}
			public void setMobile(String mobile) {
				Mobile = mobile;
			}
			/**
			 * Concatenation passes each field through String.valueOf, so null text fields print as
			 * null and doubles print in Java's default form, e.g. 12.5, or 1.0E7 for ten million.
			 */
			@Override
			public String toString() {
				return "CourseDetials [PKID=" + PKID + ", TeacherID=" + TeacherID + ", UserName=" + UserName
						+ ", CourseCategoryID=" + CourseCategoryID + ", CourseCategoryName=" + CourseCategoryName
						+ ", Province=" + Province + ", City=" + City + ", Area=" + Area + ", address=" + address
						+ ", CourseTitle=" + CourseTitle + ", CourseNowPrice=" + CourseNowPrice + ", CourseOldPrice="
						+ CourseOldPrice + ", ClassNumber=" + ClassNumber + ", OpenClassType=" + OpenClassType
						+ ", OpenClassTypeName=" + OpenClassTypeName + ", TeachingTarget=" + TeachingTarget
						+ ", RightPeople=" + RightPeople + ", ClassType=" + ClassType + ", ClassTypeName=" + ClassTypeName
						+ ", OffLineAddree=" + OffLineAddree + ", Remark=" + Remark + ", ClassHours=" + ClassHours
						+ ", appointCount=" + appointCount + ", CourseType=" + CourseType + ", CourseTypeName="
						+ CourseTypeName + ", ConsensusAddPrice=" + ConsensusAddPrice + ", Onlineprice=" + Onlineprice
						+ ", PageImage=" + PageImage + ", Mobile=" + Mobile + ", ClassTime=" + ClassTime + ", MinPrice="
						+ MinPrice + ", ClassOfTeacherID=" + ClassOfTeacherID + ", BeginHours=" + BeginHours + ", EndHours="
						+ EndHours + ", MinPrice_Single=" + MinPrice_Single + ", OrderID=" + OrderID + ", TeachAddress="
						+ TeachAddress + "]";
			}
		   
		   
		   
		   
	   }
	   
	   
}
