/*
 * Holds a list of Contact records, each with mobile, pay password and email strings.
 */
package com.valdarel.student.entity;

import java.util.List;

public class UserInfoTel {

	public List<Contact> value;
	public static class Contact{
		public String Mobile;//电话号码
		public String PayPassWord;//支付密码
		public String EMail;//邮箱
	}
}
