// Stand-in for xUtils 2's RequestParams (not served): body parameters that HttpUtils sends as an
// application/x-www-form-urlencoded form (UTF-8), in the order they were added.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

	public RequestParams() {
	}

	/** Adds one form field; a name may be added more than once. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, value));
	}

	/** The form fields in the order they were added (read by HttpUtils). */
	public List<Map.Entry<String, String>> getBodyParams() {
		return Collections.unmodifiableList(bodyParams);
	}
}
