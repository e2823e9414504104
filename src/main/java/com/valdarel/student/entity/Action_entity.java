package com.valdarel.student.entity;

/**
 * 通用的接口返回结果：{sign, signIOS, value, msg, totalCount, vercode}
 * <p>
 * sign is the text "True"/"False"; signIOS is 1 for success and 0 for failure. value holds
 * whatever the action answers: when the server sends an array or object there, fastjson keeps
 * its JSON text.
 */
public class Action_entity {

	private String vercode;
	private String sign;
	private int signIOS;
	private String totalCount;
	private String value;
	private String msg;

	public Action_entity() {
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "Action_entity [vercode=" + vercode + ", sign=" + sign
				+ ", signIOS=" + signIOS + ", totalCount=" + totalCount
				+ ", value=" + value + ", msg=" + msg + "]";
	}
}
