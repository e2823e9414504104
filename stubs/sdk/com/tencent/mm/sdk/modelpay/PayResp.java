// Stand-in for the WeChat SDK's PayResp (WeChat pay, billing, not rebuilt): the pay answer that
// IWXAPI.handleIntent passes to onResp; the stand-in answers unpaid (see WXApiStandIn).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
