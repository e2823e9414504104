/*
 * Shares one static HttpUtils among the controller subclasses; its response cache expiry is set to
 * 15,000 ms.
 */
package com.valdarel.student.controller;

import com.lidroid.xutils.HttpUtils;

public class BaseController {
	public static final String TAG = BaseController.class.getSimpleName();
	static HttpUtils mHttpUtils;
	
	static{
		mHttpUtils = new HttpUtils();
		mHttpUtils.configCurrentHttpCacheExpiry(15*1000);
	}

}
