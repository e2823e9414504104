// Stand-in for the WeChat client behind IWXAPI (WeChat share and pay: not served, billing not
// rebuilt). There is no WeChat on the device: registerApp and a share request reach nothing and
// answer false. A pay request is answered the way WeChat answers one, by starting the app's
// <package>.wxapi.WXPayEntryActivity (single top) with the answer in the intent; handleIntent then
// hands it to onResp as a PayResp. The answer is unpaid: errCode payErrCode, -1 (failed).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXApiStandIn implements IWXAPI {

	/**
	 * The errCode of every pay answer. It stays -1 (unpaid): no main code sets it; only a test may
	 * set it to 0 to stand for a completed payment.
	 */
	public static volatile int payErrCode = -1;

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;

	WXApiStandIn(Context context, String appId) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq)) {
			// 没有微信客户端：分享的消息不送往任何地方
			return false;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXPayEntryActivity"));
		intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
		intent.putExtra(EXTRA_ERR_CODE, payErrCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != 5) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
		handler.onResp(resp);
		return true;
	}
}
