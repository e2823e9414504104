package com.valdarel.student.entity;

/**
 * Every value here, BriberyMoney included, is a String, so numeric use needs parsing and can fail
 * on malformed text.
 */
public class MyMoney_BriBery {

	
	private String vercode;
	private String sign;
	private String totalCount;
	private String value;
	private  String msg;
	
	private String BriberyMoney;
	
	
	
	public MyMoney_BriBery() {
		
	}
	
	/**
	 * BriberyMoney is not a parameter and stays null until setBriberyMoney is called.
	 */
	public MyMoney_BriBery(String vercode, String sign, String totalCount,
			String value, String msg) {
		
		this.vercode = vercode;
		this.sign = sign;
		this.totalCount = totalCount;
		this.value = value;
		this.msg = msg;
	}



	public String getBriberyMoney() {
		return BriberyMoney;
	}

	public void setBriberyMoney(String briberyMoney) {
		BriberyMoney = briberyMoney;
	}

	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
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
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "Action_entity [vercode=" + vercode + ", sign=" + sign
				+ ", totalCount=" + totalCount + ", value=" + value + ", msg="
				+ msg + "]";
	}
	
	
	
}
