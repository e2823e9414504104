/*
 * Carries the inputs for a payment: the user id, a description, the price as text, a direction
 * value, a pay type, an order number and a holiday-class value. It is Serializable with a fixed
 * version id, so the bean can travel as one serialized object.
 */
package com.valdarel.student.entity;

import java.io.Serializable;

public class PayNeedBean implements Serializable {
	/**
	 * A fixed id keeps older serialized copies readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String description;
	/**
	 * goodsPrice is a String, so callers must format and parse it; nothing here checks that it
	 * holds a number.
	 */
	private String goodsPrice;
	private int inOrOut;
	private int payType;
	private String orderNo;
	private int HolidayClass;
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getInOrOut() {
		return inOrOut;
	}

	public void setInOrOut(int inOrOut) {
		this.inOrOut = inOrOut;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

		

	public int getHolidayClass() {
		return HolidayClass;
	}

	public void setHolidayClass(int holidayClass) {
		HolidayClass = holidayClass;
	}

	/**
	 * Assigns every field, including orderNo and HolidayClass, in the order the parameters are
	 * given.
	 */
	public PayNeedBean(String userId, String description, String goodsPrice,
			int inOrOut, int payType, String orderNo, int holidayClass) {
		this.userId = userId;
		this.description = description;
		this.goodsPrice = goodsPrice;
		this.inOrOut = inOrOut;
		this.payType = payType;
		this.orderNo = orderNo;
		this.HolidayClass = holidayClass;
	}

	public PayNeedBean() {
		
	}

	@Override
	public String toString() {
		// Omits HolidayClass, so a logged bean does not show that value.
		return "PayNeedBean [userId=" + userId + ", description=" + description
				+ ", goodsPrice=" + goodsPrice + ", inOrOut=" + inOrOut
				+ ", payType=" + payType + ", orderNo=" + orderNo + "]";
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
