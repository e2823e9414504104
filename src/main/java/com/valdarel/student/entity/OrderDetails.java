/*
 * Groups everything about one order reply: a status flag and separate lists for order info, user
 * info, cancellations, comments and appointments. Each nested class is a plain holder with public
 * fields and no methods, so any list may be null or empty when the reply omits it.
 */
package com.valdarel.student.entity;

import java.util.List;

public class OrderDetails {

	public boolean status;
	public List<OrderInfo> orderInfo;
	public List<OrderTeacher> userInfo;
	public List<OrderCancel> cancelInfo;
	public List<CommentInfo> commentInfo;
	public List<AppointInfo> appointInfo;

	public static class AppointInfo {
		public int UserID;
		public int PKID;
		public String OrderID;
		public String LoginName;
		public String Remark;
		public String UserName;
		public String ClassDate;
		public String ClassAddress;
		public String AppointmentDate;
		public int BeginHours;
		public int EndHours;
		public int Frequency;
	}

	public static class OrderInfo {
		public int UserID;
		public int PKID;
		public String Address;
		public String CourseTitle;
		public String PageImage;
		public String TeacherName;
		public int TeacherID;
		public String AddTime;
		public String Orderid;
		public int OrderHours;
		public int OrderStatus;
		public int ClassStaus;
		public int ClassType;
		public int CourseType;
		public int ClassOfTteacherID;
		public double OrderCount;
		public double HoursPrice;
		/**
		 * BriberyMoney is a double here, whereas MyMoney_BriBery holds the same name as a String.
		 */
		public double BriberyMoney;
		public int ifupdatestu;
		public String Remarks;
	}

	public static class OrderTeacher {
		public int UserID;
		public String PhoneLink;
		public String UserName;
		public String Mobile;
		public String addr;
		public String LoginName;
	}

	public static class CommentInfo {
		public int type;// 评论类型
		public int CommentLevel;// 课程评级
		public String CommentDate;
		public String CommentContent;
		public String UpdateCommentDate;
	}

	public static class OrderCancel {
		public int PKID;
		public String OrderID;
		/**
		 * OrderCancel stores UserID as a String, while the other nested classes hold UserID as an
		 * int, so comparing them needs a conversion.
		 */
		public String UserID;
		public String CancelDate;
		public String CauseDesc;
		public double CancelPrice;
		public String CancelName;
		public String CancelCause;
	}
}
