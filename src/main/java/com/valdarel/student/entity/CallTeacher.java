/*
 * Holds four reply values, vercode, sign, msg and signIOS, set either one by one through setters
 * or all at once through the four-argument constructor, with no checks on any of them.
 */
package com.valdarel.student.entity;

public class CallTeacher {

	private String vercode;
	private String sign;
	private String msg;
	private int signIOS;
	
	/**
	 * Leaves every field at its default, null for the strings and 0 for signIOS.
	 */
	public CallTeacher() {
	}
	
	public CallTeacher(String vercode, String sign, String msg,int signIOS) {
		super();
		this.vercode = vercode;
		this.sign = sign;
		this.msg = msg;
		this.signIOS=signIOS;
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
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getSignIOS() {
		return signIOS;
	}
	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}
}
