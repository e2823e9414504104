/*
 * Static helpers for money amounts and form input. Formatting and rounding go through
 * DecimalFormat or BigDecimal, each check matches the whole string against a precompiled pattern,
 * and getCheck draws digits from one shared Random.
 */
package com.valdarel.student.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 金额格式化与输入校验
 */
public class TextUtil {

	/** 11位手机号：1开头 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/** 密码：6-16位数字或者字母 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	/** Length of the code made by getCheck. */
	private static final int CHECK_LENGTH = 6;

	private static final Random RANDOM = new Random();

	/**
	 * At most two decimals, trailing zeros dropped: 1.0 gives "1", 12.50 gives "12.5".
	 */
	public static String getDouble(double d) {
		// Locale.US fixes '.' as the decimal separator on any device; 3.14159 gives "3.14".
		DecimalFormat format = new DecimalFormat("0.##",
				DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(d);
	}

	/** 保留两位小数（四舍五入） */
	public static double subTwo(double d) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds up to
		// 2.68 rather than to the 2.67 its binary value would give.
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** 精确的减法 a - b */
	public static double sub(double a, double b) {
		// Using the decimal text of each value makes 0.3 minus 0.1 give 0.2, where plain double
		// subtraction gives 0.19999999999999998.
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b))
				.doubleValue();
	}

	/** A true result guarantees exactly 11 digits. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPassWord(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 随机数字验证码 */
	public static String getCheck() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CHECK_LENGTH; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
