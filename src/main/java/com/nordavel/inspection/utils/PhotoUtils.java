/*
 * Reads a whole file into memory through FileUtil.readBytes and returns it as a single-line Base64
 * string. NO_WRAP omits the line breaks that the default flag inserts.
 */
package com.nordavel.inspection.utils;

import android.util.Base64;

import java.io.File;

/**
 * 图片工具
 */
public class PhotoUtils {
	/**
	 * 文件内容转为Base64文本
	 */
	public static String encodeBase64File(String path) throws Exception {
		return Base64.encodeToString(FileUtil.readBytes(new File(path)), Base64.NO_WRAP);
	}
}
