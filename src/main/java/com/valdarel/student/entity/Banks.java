/*
 * Holds a response with public fields vercode, sign, msg, a text totalCount and a list of Bank
 * records, where each Bank carries an id, a name and a delete flag behind getters and setters.
 */
package com.valdarel.student.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

public class Banks {
	public String vercode;
	public String sign;
	public String msg;
	public String totalCount;
	public List<Bank> value;
	
	/**
	 * The xUtils Table annotation maps this class to a database table named Bank.
	 */
	@Table(name="Bank")
	public static class Bank {
		private int PKID;
		private String BankName;
		private boolean Isdelete;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public String getBankName() {
			return BankName;
		}
		public void setBankName(String bankName) {
			BankName = bankName;
		}
		public boolean isIsdelete() {
			return Isdelete;
		}
		public void setIsdelete(boolean isdelete) {
			Isdelete = isdelete;
		}
		@Override
		public String toString() {
			return "Bank [PKID=" + PKID + ", BankName=" + BankName + ", Isdelete=" + Isdelete + "]";
		}
		
	}

}
