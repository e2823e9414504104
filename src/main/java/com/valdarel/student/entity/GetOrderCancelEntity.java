/*
 * Carries a list of OrderCancel records plus totalCount, sign and vercode strings, all as public
 * fields; each record holds a price, a date string, three flags, a numeric cause and two cause
 * texts.
 */
package com.valdarel.student.entity;

import java.util.List;

public class GetOrderCancelEntity {
	public List<OrderCancel> value;
	public String totalCount;
	public String sign;
	public String vercode;
	
	public static class OrderCancel{
		public double CancelPrice;
		public String CancelDate;
		public boolean Status;
		public boolean TeacherAgree;
		public boolean StudentAgree;
		public int CancelCause;
		public String CancelName;
		public String CauseDesc;
		@Override
		public String toString() {
			return "OrderCancel [CancelPrice=" + CancelPrice + ", CancelDate=" + CancelDate + ", Status=" + Status + ", TeacherAgree=" + TeacherAgree
					+ ", StudentAgree=" + StudentAgree + ", CancelCause=" + CancelCause + ", CancelName=" + CancelName + ", CauseDesc=" + CauseDesc + "]";
		} 
		
	}
	  
}
