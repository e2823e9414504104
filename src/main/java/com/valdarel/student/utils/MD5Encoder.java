/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each byte as two lowercase hex digits,
 * which gives 32 characters; null is hashed as the empty string.
 */
package com.valdarel.student.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密，返回32位小写十六进制
 */
public class MD5Encoder {

	public static String encode(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The 0xf mask clears the sign bits that >> copies in, so byte -1 (0xff) becomes
				// "f" followed by "f".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
	}
}
