package com.valdarel.student.entity;

/**
 * The generic reply of Action_entity plus the user's BriberyMoney. Every value here, BriberyMoney
 * included, is a String, so numeric use needs parsing and can fail on malformed text.
 */
public class MyMoney_BriBery extends Action_entity {

	private String BriberyMoney;

	public MyMoney_BriBery() {
		
	}

	public String getBriberyMoney() {
		return BriberyMoney;
	}

	public void setBriberyMoney(String briberyMoney) {
		BriberyMoney = briberyMoney;
	}

	
}
