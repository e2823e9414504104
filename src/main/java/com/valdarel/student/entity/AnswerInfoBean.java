/*
 * Holds one response carrying vercode, sign, signIOS, a totalCount kept as text, and a list of
 * AnswerInfo records, each with an id, a subject and a photo path; it only stores and returns
 * values and checks nothing.
 */
package com.valdarel.student.entity;

import java.util.List;

public class AnswerInfoBean {
	private String vercode;
	private String sign;
	private int signIOS;
	private String totalCount;
	private List<AnswerInfo> value;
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
	public int getSignIOS() {
		return signIOS;
	}
	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public List<AnswerInfo> getValue() {
		return value;
	}
	/**
	 * Stores the caller's list reference itself rather than a copy, so later changes to that list
	 * show through getValue.
	 */
	public void setValue(List<AnswerInfo> value) {
		this.value = value;
	}
	
	
	
	/**
	 * Being a non-static inner class, each AnswerInfo is bound to an enclosing AnswerInfoBean
	 * instance and can only be created through one.
	 */
	public class AnswerInfo{
		private int PKID;
		private String Subject;
		private String AnswerPhotoPath;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public String getSubject() {
			return Subject;
		}
		public void setSubject(String subject) {
			Subject = subject;
		}
		public String getAnswerPhotoPath() {
			return AnswerPhotoPath;
		}
		public void setAnswerPhotoPath(String answerPhotoPath) {
			AnswerPhotoPath = answerPhotoPath;
		}
		@Override
		public String toString() {
			return "AnswerInfo [PKID=" + PKID + ", Subject=" + Subject + ", AnswerPhotoPath=" + AnswerPhotoPath + "]";
		}
		
	}
}
