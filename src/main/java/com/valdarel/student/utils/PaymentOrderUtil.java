/*
 * Builds payment and order-number requests as GET URLs with query parameters and sends them
 * through xUtils HttpUtils. The payment methods send the request and ignore the reply.
 * beforeOrderPayment asks the server for a new order number, and its callback stores the parsed
 * sign and value in the public fields orderNoFlag and orderNo. The no-argument orderPayment reads
 * every value from fields, which are set through the long constructor or the setters; the other
 * methods take most values as arguments.
 */
package com.valdarel.student.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;

/** 支付订单工具类
 */
public class PaymentOrderUtil {

	private String userId; // 用户ID,调用订单支付接口必须传入
	public String orderNo = ""; // 支付前生成订单编号
	private String goodsPrice; // 商品价格
	private int payType; // 支付类型，相应值 1：账户余额支付 0 主动充值
	private String description; // 描述
	private int InOrOut; // 0收入，1支出
	private String payPwd; // 支付密码
	/**
	 * Set in beforeOrderPayment from the reply's sign. It is true only when the sign equals "true"
	 * ignoring case, so "TRUE" gives true, while "1" or null gives false.
	 */
	public Boolean orderNoFlag = false;

	public PaymentOrderUtil() {
	}

	public PaymentOrderUtil(String userId, String orderNo, String goodsPrice, int payType, String description, int inOrOut, String payPwd) {
		this.userId = userId;
		this.orderNo = orderNo;
		this.goodsPrice = goodsPrice;
		this.payType = payType;
		this.description = description;
		InOrOut = inOrOut;
		this.payPwd = payPwd;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInOrOut(int inOrOut) {
		InOrOut = inOrOut;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	// 订单报名时支付,或续报时支付
	public void orderPayment() {
		// Values are joined straight after the URL constant. For example, userId 12, orderNo A1,
		// payType 1 and goodsPrice 9.9 give PAYORDER_URL +
		// "12&OrderCode=A1&payType=1&Amount=9.9&Description=...&InOrOut=...&payPwd=...".
		String payOrderUrl = "";
		payOrderUrl = Constant.PAYORDER_URL + userId + "&OrderCode=" + orderNo + "&payType=" + payType + "&Amount=" + goodsPrice + "&Description=" + description + "&InOrOut=" + InOrOut;
		// The password is appended only for balance payments (payType 1). A recharge (payType 0)
		// sends none.
		if (payType == 1) {
			payOrderUrl += "&payPwd=" + payPwd;
		}
		try {
			HttpUtils httpUtils = new HttpUtils();
			// send returns before the reply arrives, and these callbacks do nothing with the
			// result or the error.
			httpUtils.send(HttpRequest.HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 订单报名时支付,或续报时支付
	public void orderPayment(String userId, String orderNo, int payType, String goodsPrice, String description, int InOrOut) {
		// Everything except the password comes from the arguments; payPwd is still read from the
		// field, so it must be set first through the constructor or setPayPwd.
		String payOrderUrl = "";
		payOrderUrl = Constant.PAYORDER_URL + userId + "&OrderCode=" + orderNo + "&payType=" + payType + "&Amount=" + goodsPrice + "&Description=" + description + "&InOrOut=" + InOrOut;
		if (payType == 1) {
			payOrderUrl += "&payPwd=" + payPwd;
		}
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 账户充值支付完成之后的操作
	public void afterOrderPayment(String userId, String orderNo, int payType, String goodsPrice, String description, int InOrOut, String payPwd) {
		String payOrderUrl = "";
		payOrderUrl = Constant.PAYORDER_URL + userId + "&OrderCode=" + orderNo + "&payType=" + payType + "&Amount=" + goodsPrice + "&Description=" + description + "&InOrOut=" + InOrOut;
		// Both logs run before the password is appended, so the printed URL never contains payPwd.
		Log.i("payOrderUrl", payOrderUrl);
		System.out.println(payOrderUrl);
		if (payType == 1) {
			payOrderUrl += "&payPwd=" + payPwd;
		}
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					System.out.println(jsonString);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 账户充值支付之前生成订单号操作
	public String beforeOrderPayment(String userId, String subject, String amount) {
		String beforePayOrderUrl = "";
		// For example, userId 12, subject Fee and amount 50 give Add_MyAccountRecords +
		// "12&subject=Fee&amount=50".
		beforePayOrderUrl = Constant.Add_MyAccountRecords + userId + "&subject=" + subject + "&amount=" + amount;
		System.out.println(beforePayOrderUrl);
		Log.i("beforePayOrderUrl", beforePayOrderUrl);
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, beforePayOrderUrl, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					Log.i("jsonString", jsonString);
					// The reply is parsed into an Action_entity, whose sign becomes the success
					// flag and whose value becomes the order number.
					Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
					String sign = action_entity.getSign();
					orderNoFlag = Boolean.parseBoolean(sign);
					System.out.println("PaymentOrderUtil orderNoFlag" + orderNoFlag);
					// 订单号
					orderNo = action_entity.getValue();
					System.out.println("PaymentOrderUtil orderNo" + orderNo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads the fields that the success callback writes, and returns the string "-1" whenever
		// orderNoFlag is false.
		if (orderNoFlag) {
			return orderNo;
		} else {
			return "-1";
		}
	}
}
