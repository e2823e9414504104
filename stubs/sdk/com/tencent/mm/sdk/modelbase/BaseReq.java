// Stand-in for the WeChat SDK's BaseReq (WeChat's old com.tencent.mm.sdk, not served): a request
// that the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** 唯一标识一个请求 */
	public String transaction;

	/** 请求类型：2 发送消息到微信，5 微信支付 */
	public abstract int getType();
}
