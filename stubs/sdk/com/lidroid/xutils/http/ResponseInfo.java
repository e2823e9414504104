// Stand-in for xUtils 2's ResponseInfo (not served): carries the decoded response body to
// RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** The response body (a String decoded as UTF-8 in practice). */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
