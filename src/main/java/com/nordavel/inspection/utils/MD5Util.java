/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.nordavel.inspection.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Util {
	/**
	 * UTF-8字节的MD5，32位小写十六进制
	 */
	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, and %02x pads to two digits, so byte
				// 0x0a prints "0a". The 16 digest bytes always give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this path is not expected. It is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
