// Stand-in for xUtils 2's RequestCallBack (not served): HttpUtils calls these methods on the main
// thread: onStart, then onLoading, then onSuccess or onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/** Called before the request is sent. */
	public void onStart() {
	}

	/** Progress: isUploading is true for the request body, false for the response body. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
