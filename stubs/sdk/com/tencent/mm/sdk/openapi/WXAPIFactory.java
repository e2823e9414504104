// Stand-in for the WeChat SDK's WXAPIFactory (WeChat's old com.tencent.mm.sdk, not served): makes
// the stand-in IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiStandIn(context, appId);
	}
}
