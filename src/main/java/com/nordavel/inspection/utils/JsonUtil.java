/*
 * Wraps one shared Gson instance that converts between Java objects and Json text or trees, using
 * Gson's default field mapping. A Gson instance can be used from several threads at once.
 */
package com.nordavel.inspection.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Json转换工具(Gson)：Java字段名即Json的key，不做命名转换。
 */
public class JsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * Json文本转为对象，任何异常都返回null
	 */
	public static <T> T convertToObject(Class<T> clz, String json) {
		try {
			// Any failure, malformed Json included, is printed and turned into null. Callers must
			// therefore check the result for null instead of catching an exception.
			return gson.fromJson(json, clz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 参数Map转为Json(值可为实体或实体列表)
	 */
	public static JsonElement convertToJson(Map<String, Object> map) {
		// Produces a tree, not text, so the result can be placed inside a larger Json body before
		// serialising.
		return gson.toJsonTree(map);
	}

	/**
	 * 对象转为Json
	 */
	public static JsonElement convertObjToJson(Object obj) {
		return gson.toJsonTree(obj);
	}

	/**
	 * 对象转为Json文本
	 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
