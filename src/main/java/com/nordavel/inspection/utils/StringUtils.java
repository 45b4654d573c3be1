/*
 * Null and blank checks, mobile-number validation, filtering of punctuation and symbols, and
 * lenient conversions for display text.
 */
package com.nordavel.inspection.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
	/**
	 * The pattern is a 1, then a digit 3–9, then nine more digits. matches() requires the whole
	 * string to fit, so a leading +86 or any space fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	// 标点、符号(含全角)、表情
	private static final Pattern SPECIAL = Pattern.compile("[\\p{P}\\p{S}\\p{Cs}\\p{Co}\\x{200D}\\x{FE0F}]");

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTimeSecond() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * null、空白或"null"文本
	 */
	public static boolean isNull(String str) {
		// The text is trimmed first, so " null " counts as null. "NULL" does not, because equals
		// is case-sensitive.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		// Unlike isNull, whitespace-only text and the word "null" count as non-empty here.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 11位大陆手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 去掉特殊字符(标点、符号、表情)，保留文字、数字和空格
	 */
	public static String stringFilter(String str) {
		// str must not be null. \p{Cs} matches each surrogate half, so characters outside the
		// basic plane, such as most emoji, are removed completely, along with the zero-width
		// joiner and variation selector that join emoji sequences.
		return SPECIAL.matcher(str).replaceAll("");
	}

	public static String toString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 转为int，null或非数字时为0
	 */
	public static int toInt(String str) {
		try {
			// Trimming accepts " 12 ". Null, decimals like "1.5" and values beyond the int range
			// like "3000000000" all throw inside the try and yield 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 显示用文本，空时为""
	 */
	public static String isNullTxt(String str) {
		return isNull(str) ? "" : str;
	}

	/**
	 * 显示用数量，空时为"0"
	 */
	public static String isNullNum(String str) {
		return isNull(str) ? "0" : str;
	}

	/**
	 * double转文本，不用科学计数法
	 */
	public static String doubleToString(double value) {
		// BigDecimal.valueOf starts from Double.toString's shortest form, so 1.0E-5 becomes
		// "0.00001" and 0.1 stays "0.1" rather than its full binary expansion.
		return BigDecimal.valueOf(value).toPlainString();
	}
}
