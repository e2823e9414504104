// Stand-in for xUtils 2's HttpRequest (not served): only the nested HttpMethod enum that the app
// passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	/** The request methods the app uses. */
	public enum HttpMethod {
		GET, POST
	}

	private HttpRequest() {
	}
}
