package com.valdarel.student.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回的json
 */
public class JsonUtils {

	private static final String FILES = "files/";

	/**
	 * Takes the whole reply, e.g. {"sign":"True","value":[...]}, and returns its value array as a
	 * list. Never null: a reply without a value array (or one that does not parse) gives an empty
	 * list.
	 */
	public static <T> List<T> getList(String fullJson, Class<T> clazz) {
		List<T> list = null;
		try {
			JSONObject object = JSON.parseObject(fullJson);
			if (object != null) {
				Object value = object.get("value");
				if (value == null) {
					// 兼容 "Value" 等大小写不同的键
					for (String key : object.keySet()) {
						if ("value".equalsIgnoreCase(key)) {
							value = object.get(key);
							break;
						}
					}
				}
				if (value instanceof JSONArray) {
					list = ((JSONArray) value).toJavaList(clazz);
				} else if (value instanceof String
						&& ((String) value).trim().startsWith("[")) {
					list = JSON.parseArray((String) value, clazz);
				}
			}
		} catch (Exception e) {
			LogUtils.e("JsonUtils", "getList: " + e);
		}
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * The stored path in the upload service's reply: the text from "files/" up to the first
	 * '<', '"', whitespace or the end, e.g. "files/13800000000/20240101120000.png" out of
	 * &lt;string&gt;files/13800000000/20240101120000.png&lt;/string&gt;. Callers check that the
	 * reply contains "files/" first; a reply without it gives "".
	 */
	public static String subHeadString(String uploadReply) {
		if (uploadReply == null) {
			return "";
		}
		int start = uploadReply.indexOf(FILES);
		if (start < 0) {
			return "";
		}
		int end = start;
		while (end < uploadReply.length()) {
			char c = uploadReply.charAt(end);
			if (c == '<' || c == '"' || Character.isWhitespace(c)) {
				break;
			}
			end++;
		}
		return uploadReply.substring(start, end);
	}
}
