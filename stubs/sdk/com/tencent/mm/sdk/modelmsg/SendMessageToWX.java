// Stand-in for the WeChat SDK's SendMessageToWX (WeChat's old com.tencent.mm.sdk, not served): the
// share request; the stand-in IWXAPI hands it to nothing.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		/** 发送到聊天界面 */
		public static final int WXSceneSession = 0;
		/** 发送到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
