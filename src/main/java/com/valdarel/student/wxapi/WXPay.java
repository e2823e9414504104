/*
 * Registers the app id with the WeChat SDK on construction. submitOrder then builds a PayReq from
 * the stored PayNeedBean and sends it through the same IWXAPI. setPayNeedBean must be called
 * before submitOrder, which reads the order number from the bean.
 */
package com.valdarel.student.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarel.student.entity.PayNeedBean;

import java.util.UUID;

/**
 * 微信支付：按 PayNeedBean 组成支付请求交给微信，支付结果由微信送回 WXPayEntryActivity.onResp
 */
public class WXPay {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;
	private PayNeedBean payNeedBean;

	public WXPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
	}

	public void setPayNeedBean(PayNeedBean payNeedBean) {
		this.payNeedBean = payNeedBean;
	}

	/**
	 * 发起支付：订单号随请求交给微信
	 */
	public void submitOrder() {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// A random UUID with its dashes removed gives a 32-hex-character nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = payNeedBean.getOrderNo();
		req.transaction = String.valueOf(System.currentTimeMillis());
		api.sendReq(req);
	}
}
