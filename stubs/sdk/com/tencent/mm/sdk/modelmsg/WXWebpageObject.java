// Stand-in for the WeChat SDK's WXWebpageObject (WeChat's old com.tencent.mm.sdk, not served): a
// web page shared through WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
