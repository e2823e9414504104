package com.valdarel.student.utils;

/**
 * 接口校验参数。getVersafe() 接在 "APP_Action.ashx?" 与 "action=" 之间，
 * 为空或以 "&" 结尾；getEncode() 是聊天消息里的 verSafe。当前服务器不校验，二者均为空。
 */
public class VerSafeUtils {

	public static String getVersafe() {
		return "";
	}

	public static String getEncode() {
		return "";
	}
}
