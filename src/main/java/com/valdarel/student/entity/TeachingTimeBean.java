/*
 * Groups two lists of time records, TeachingTime entries keyed by a week number and
 * TeachingAppointTime entries keyed by a date string with begin and end hours, alongside sign,
 * totalCount and vercode strings. Both record types are non-static inner classes, so each instance
 * is bound to an enclosing TeachingTimeBean and can only be built through one.
 */
package com.valdarel.student.entity;

import java.util.ArrayList;

public class TeachingTimeBean {
	private String sign;
	/**
	 * Kept as a String, so callers must parse it to use it as a number.
	 */
	private String totalCount; 
	private ArrayList<TeachingTime> jsontime;
	private ArrayList<TeachingAppointTime>   jsonappointtime ;
	private String vercode ;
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

	/**
	 * Returns the stored list itself, not a copy, so edits by the caller change this bean; null
	 * until set.
	 */
	public ArrayList<TeachingTime> getJsontime() {
		return jsontime;
	}
	public void setJsontime(ArrayList<TeachingTime> jsontime) {
		this.jsontime = jsontime;
	}
	public ArrayList<TeachingAppointTime> getJsonappointtime() {
		return jsonappointtime;
	}
	public void setJsonappointtime(ArrayList<TeachingAppointTime> jsonappointtime) {
		this.jsonappointtime = jsonappointtime;
	}
	
	public class TeachingTime{
		/**
		 * Isdelete is a Boolean wrapper rather than a primitive, so it can be null when unset,
		 * unlike the int fields which default to 0.
		 */
		private int TeacherID;private int Week,OrderPrimeTime;private String timeStr,Remark;private Boolean Isdelete;
		public int getTeacherID() {
			return TeacherID;
		}
		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
		}
		public int getWeek() {
			return Week;
		}
		public void setWeek(int week) {
			Week = week;
		}
		public int getOrderPrimeTime() {
			return OrderPrimeTime;
		}
		public void setOrderPrimeTime(int orderPrimeTime) {
			OrderPrimeTime = orderPrimeTime;
		}
		public String getTimeStr() {
			return timeStr;
		}
		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public Boolean getIsdelete() {
			return Isdelete;
		}
		public void setIsdelete(Boolean isdelete) {
			Isdelete = isdelete;
		}
		@Override
		public String toString() {
			// Output is labelled TeachingTimeBean even though it prints a TeachingTime.
			return "TeachingTimeBean [TeacherID=" + TeacherID
					+ ", Week=" + Week + ", OrderPrimeTime="
					+ OrderPrimeTime + ", timeStr=" + timeStr + ", Remark="
					+ Remark + ", Isdelete=" + Isdelete + "]";
		}
		
		
	}
	public class TeachingAppointTime{
		/**
		 * BeginHours and EndHours are plain ints with no range kept here.
		 */
		private String ClassDate;private int  BeginHours, EndHours;
		public String getClassDate() {
			return ClassDate;
		}
		public void setClassDate(String classDate) {
			ClassDate = classDate;
		}
		public int getBeginHours() {
			return BeginHours;
		}
		public void setBeginHours(int beginHours) {
			BeginHours = beginHours;
		}
		public int getEndHours() {
			return EndHours;
		}
		public void setEndHours(int endHours) {
			EndHours = endHours;
		}
		@Override
		public String toString() {
			return "TeachingAppointTime [ClassDate=" + ClassDate + ", BeginHours=" + BeginHours + ", EndHours=" + EndHours + "]";
		}
		
	}



}
