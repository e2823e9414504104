// Stand-in for the WeChat SDK's IWXAPI (WeChat's old com.tencent.mm.sdk, not served): share hands
// the message to nothing; pay answers unpaid (see WXApiStandIn).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
