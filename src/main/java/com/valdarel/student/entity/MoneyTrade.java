/*
 * Holds a reply whose value list carries the user's bill records. Despite its name, UserBindBank
 * is one bill entry, with payer and payee names, a direction value, amounts, a date and an order
 * link. The outer fields are public and also exposed through getters and setters. Unlike several
 * sibling replies, it has no signIOS field.
 */
package com.valdarel.student.entity;

import java.util.List;

public class MoneyTrade {
	public String vercode;
	public String sign;
	public String totalCount;
	/**
	 * value stays null until it is set, and getValue returns this same list, not a copy.
	 */
	public List<UserBindBank> value;
	
	public List<UserBindBank> getValue() {
		return value;
	}

	/**
	 * Stores the caller's list by reference, so later edits the caller makes to it are visible
	 * here.
	 */
	public void setValue(List<UserBindBank> values) {
		this.value = values;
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

	//用户账单数据类
	public static class UserBindBank {
		public int PKID;
		public int UserID;
		public String payName;
		/**
		 * InOrOut is a plain int; this class stores whatever value it is given and does not check
		 * it.
		 */
		public int InOrOut;
		public String Myaccount;
		public String BankType;
		public String HappenDate;
		/**
		 * Amount, BriberyMoney, UseBalance and OrderCount are doubles, while LastTimeAmount is an
		 * int and cannot carry a fraction. Binary doubles also cannot hold every decimal amount
		 * exactly; for example, 0.1 + 0.2 evaluates to 0.30000000000000004, so the stored values
		 * need rounding before display or comparison.
		 */
		public double Amount;
		public int LastTimeAmount;
		public String Description;
		public String payeeName;
		public int RowNumber;
		public String PhoneLink;
		public String ClassOrderID;
		public double BriberyMoney;
		public double UseBalance;
		
		
		/**
		 * OrderCount is declared below its accessors; the order of declarations has no effect.
		 */
		public double getOrderCount() {
			return OrderCount;
		}

		public void setOrderCount(double orderCount) {
			OrderCount = orderCount;
		}

		public double OrderCount;
		
		
		public String getClassOrderID() {
			return ClassOrderID;
		}

		public void setClassOrderID(String classOrderID) {
			ClassOrderID = classOrderID;
		}

		public double getBriberyMoney() {
			return BriberyMoney;
		}

		public void setBriberyMoney(double briberyMoney) {
			BriberyMoney = briberyMoney;
		}

		public double getUseBalance() {
			return UseBalance;
		}

		public void setUseBalance(double useBalance) {
			UseBalance = useBalance;
		}

		/**
		 * Leaves strings null and numbers at zero, so a parser or the caller must fill the fields
		 * afterwards.
		 */
		public UserBindBank() {
			
		}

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

		public String getPayName() {
			return payName;
		}

		public void setPayName(String payName) {
			this.payName = payName;
		}

		public int getInOrOut() {
			return InOrOut;
		}

		public void setInOrOut(int inOrOut) {
			InOrOut = inOrOut;
		}

		public String getMyaccount() {
			return Myaccount;
		}

		public void setMyaccount(String myaccount) {
			Myaccount = myaccount;
		}

		public String getBankType() {
			return BankType;
		}

		public void setBankType(String bankType) {
			BankType = bankType;
		}

		public String getHappenDate() {
			return HappenDate;
		}

		public void setHappenDate(String happenDate) {
			HappenDate = happenDate;
		}

		public double getAmount() {
			return Amount;
		}

		public void setAmount(double amount) {
			Amount = amount;
		}

		public int getLastTimeAmount() {
			return LastTimeAmount;
		}

		public void setLastTimeAmount(int lastTimeAmount) {
			LastTimeAmount = lastTimeAmount;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getPayeeName() {
			return payeeName;
		}

		public void setPayeeName(String payeeName) {
			this.payeeName = payeeName;
		}

		public String getPhoneLink() {
			return PhoneLink;
		}

		public void setPhoneLink(String phoneLink) {
			PhoneLink = phoneLink;
		}

		public int getRowNumber() {
			return RowNumber;
		}

		public void setRowNumber(int rowNumber) {
			RowNumber = rowNumber;
		}

		/**
		 * The parameter order differs from the field order: phoneLink comes before rowNumber.
		 * ClassOrderID is not a parameter, so it stays null until setClassOrderID or a direct
		 * write sets it. For example, passing rowNumber 3 and phoneLink "p" in the wrong positions
		 * does not compile, because the types differ.
		 */
		public UserBindBank(int pKID, int userID, String payName, int inOrOut,
				String myaccount, String bankType, String happenDate,
				double amount, int lastTimeAmount, String description,
				String payeeName, String phoneLink, int rowNumber, double briberyMoney, double useBalance, double orderCount) {
			
			PKID = pKID;
			UserID = userID;
			this.payName = payName;
			InOrOut = inOrOut;
			Myaccount = myaccount;
			BankType = bankType;
			HappenDate = happenDate;
			Amount = amount;
			LastTimeAmount = lastTimeAmount;
			Description = description;
			this.payeeName = payeeName;
			PhoneLink = phoneLink;
			RowNumber = rowNumber;
			
			BriberyMoney = briberyMoney;
			UseBalance = useBalance;
			OrderCount = orderCount;
			
		}

		@Override
		public String toString() {
			// Prints every field, including ClassOrderID, which the full constructor does not set.
			return "UserBindBank [PKID=" + PKID + ", UserID=" + UserID
					+ ", payName=" + payName + ", InOrOut=" + InOrOut
					+ ", Myaccount=" + Myaccount + ", BankType=" + BankType
					+ ", HappenDate=" + HappenDate + ", Amount=" + Amount
					+ ", LastTimeAmount=" + LastTimeAmount + ", Description="
					+ Description + ", payeeName=" + payeeName
					+ ", RowNumber=" + RowNumber + ", PhoneLink=" + PhoneLink
					
					+ ", ClassOrderID=" + ClassOrderID
					+ ", BriberyMoney=" + BriberyMoney + ", UseBalance="
					+ UseBalance +  ", OrderCount=" + OrderCount + "]";
		}

	}
	
}
