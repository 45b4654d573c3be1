/*
 * Formats the current time and compares timestamp strings in the yyyy-MM-dd HH:mm:ss pattern. Each
 * call builds its own SimpleDateFormat, because that class must not be shared between threads.
 */
package com.nordavel.inspection.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，格式 yyyy-MM-dd HH:mm:ss
 */
public class MyDateTimeUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static String getCurrentDateTimeSecond() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * 比较两个时间：a早于b返回-1，相等0，晚于1；无法解析时按文本比较，为空时返回0
	 */
	public static int CompareDateTime(String a, String b) {
		if (a == null || b == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		try {
			// signum reduces Date.compareTo's result to exactly -1, 0 or 1.
			return Integer.signum(format.parse(a).compareTo(format.parse(b)));
		} catch (ParseException e) {
			// Falls back to text order, which matches time order for strings in this pattern
			// because the fields are zero-padded and run from year down to second.
			return Integer.signum(a.compareTo(b));
		}
	}
}
