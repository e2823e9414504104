package com.valdarel.student.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}

	/** Whether the text parses as a number, e.g. a refund amount; a lone "." does not. */
	public static boolean isNumber(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Cleans text typed by the user before it goes raw into a URL query: never null, trimmed (so
	 * blank text counts as empty), and the characters that would end or change the query value
	 * (% & # + = ? and line breaks) escaped as %XX. Chinese text and spaces are left to
	 * HttpUtils, which encodes them.
	 */
	public static String getString(String str) {
		if (str == null) {
			return "";
		}
		String text = str.trim();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '%':
			case '&':
			case '#':
			case '+':
			case '=':
			case '?':
			case '\r':
			case '\n':
			case '\t':
				sb.append('%').append(String.format("%02X", (int) c));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
