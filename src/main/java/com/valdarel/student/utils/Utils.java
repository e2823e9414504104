package com.valdarel.student.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 预约课程表用到的日期工具（日期格式 yyyy-MM-dd）
 */
public class Utils {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Whether the date falls in the current week, Monday to Sunday: the week that the teacher's
	 * course grid shows. A date that does not parse gives false.
	 */
	public static boolean existsElement(String date) {
		Date day;
		try {
			day = parse(date);
		} catch (ParseException e) {
			return false;
		}
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		// 回到本周一
		int offset = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		monday.add(Calendar.DAY_OF_MONTH, -offset);
		Calendar nextMonday = (Calendar) monday.clone();
		nextMonday.add(Calendar.DAY_OF_MONTH, 7);
		return !day.before(monday.getTime()) && day.before(nextMonday.getTime());
	}

	/** 星期几：1 = 周一 … 7 = 周日 */
	public static int dayForWeek(String date) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date));
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/** Reads the leading yyyy-MM-dd; a time after it ("2016-05-03 14:00:00") is ignored. */
	private static Date parse(String date) throws ParseException {
		if (date == null) {
			throw new ParseException("null date", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setLenient(false);
		return format.parse(date.trim());
	}
}
