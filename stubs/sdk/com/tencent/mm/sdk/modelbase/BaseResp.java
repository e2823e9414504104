// Stand-in for the WeChat SDK's BaseResp (WeChat's old com.tencent.mm.sdk, not served): the answer
// that IWXAPI.handleIntent passes to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 0 成功，-1 失败，-2 用户取消 */
	public int errCode;

	/** 应答类型：5 微信支付 */
	public abstract int getType();
}
