/*
 * Wraps a list of TeacherHonor records alongside vercode, signIOS, sign and totalCount behind
 * plain getters and setters. TeacherHonor is a non-static inner class, so each record exists only
 * bound to an enclosing TeacherHonorEntity.
 */
package com.valdarel.student.entity;

import java.util.ArrayList;

public class TeacherHonorEntity {

	private String vercode;
	private int signIOS;
	private String sign;
	/**
	 * Kept as a String, not a number, so callers must parse it, and nothing here ties it to the
	 * size of value.
	 */
	private String totalCount;
	private ArrayList<TeacherHonor> value;
	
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

	public ArrayList<TeacherHonor> getValue() {
		return value;
	}

	/**
	 * Stores the caller's list reference as is, so later edits to that list, or to the one
	 * getValue returns, are seen through this object; value stays null until set.
	 */
	public void setValue(ArrayList<TeacherHonor> value) {
		this.value = value;
	}

	/**
	 * Because this class is not static, code outside it must construct a record as entity.new
	 * TeacherHonor(), and every record keeps a reference to that outer object.
	 */
	public class TeacherHonor{
		
		private int PKID;
		private int UserID;
		private String HonorName;
		private String HonorLink;
		private int IsApproval;
		private String GetHonorDate;
		private boolean Isdelete;
		private String AddDate;
		private int Type;
		
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getUserID() {
			return UserID;
		}
		public void setUserID(int userID) {
			UserID = userID;
		}
		public String getHonorName() {
			return HonorName;
		}
		public void setHonorName(String honorName) {
			HonorName = honorName;
		}
		public String getHonorLink() {
			return HonorLink;
		}
		public void setHonorLink(String honorLink) {
			HonorLink = honorLink;
		}
		public int getIsApproval() {
			return IsApproval;
		}
		public void setIsApproval(int isApproval) {
			IsApproval = isApproval;
		}
		public String getGetHonorDate() {
			return GetHonorDate;
		}
		public void setGetHonorDate(String getHonorDate) {
			GetHonorDate = getHonorDate;
		}
		public boolean isIsdelete() {
			return Isdelete;
		}
		public void setIsdelete(boolean isdelete) {
			Isdelete = isdelete;
		}
		public String getAddDate() {
			return AddDate;
		}
		public void setAddDate(String addDate) {
			AddDate = addDate;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		@Override
		public String toString() {
			// Lists all nine fields; strings never set print as null, and the primitive ints and
			// flag print their defaults, 0 and false.
			return "TeacherHonor [PKID=" + PKID + ", UserID=" + UserID
					+ ", HonorName=" + HonorName + ", HonorLink=" + HonorLink
					+ ", IsApproval=" + IsApproval + ", GetHonorDate="
					+ GetHonorDate + ", Isdelete=" + Isdelete + ", AddDate="
					+ AddDate + ", Type=" + Type + "]";
		}
		
	}
}
