// Stand-in for the WeChat SDK's PayReq (WeChat pay, billing, not rebuilt): the pay request that
// the app's WXPay sends through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	/** 附加数据：订单号 */
	public String extData;

	@Override
	public int getType() {
		return 5;
	}
}
