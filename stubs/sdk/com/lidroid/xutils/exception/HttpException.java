// Stand-in for xUtils 2's HttpException (not served): a checked exception handed to
// RequestCallBack.onFailure, for a connection error or an HTTP status of 300 or more.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The HTTP status code, or 0 when no response was received. */
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
