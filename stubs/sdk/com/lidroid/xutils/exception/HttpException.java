// Stand-in for xUtils 2's HttpException (not served): a checked exception handed to
// RequestCallBack.onFailure, for a connection error or an HTTP status of 300 or more.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
