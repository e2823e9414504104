/*
 * Two-level data holder: the outer object carries the sign text and a list of records, and the
 * static nested PKId carries one integer record id. Both follow getter/setter naming.
 */
package com.valdarel.student.entity;

import java.util.List;

/**
 * 是否已收藏(GetUserCollectWhethers)的返回结果：sign 为 "true" 表示已收藏，
 * value[0].PKID 是该收藏记录的id(取消收藏时用)；"false" 表示未收藏。
 */
public class GetUserCollectWhether {

	private String sign;
	private List<PKId> value;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public List<PKId> getValue() {
		return value;
	}

	public void setValue(List<PKId> value) {
		this.value = value;
	}

	/** 收藏记录 */
	public static class PKId {

		private int PKID;

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}
	}
}
