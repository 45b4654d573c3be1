/*
 * Sends blocking HTTP requests on the calling thread and turns every outcome into either the UTF-8
 * reply text or null. GET, form POST and JSON POST all go through request, which picks POST
 * whenever a body string exists.
 */
package com.nordavel.inspection.logic;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP请求：成功(200)返回响应文本，任何失败返回null，不抛异常
 */
public class HttpUtils {

	/**
	 * Milliseconds, applied separately to connecting and to each read, so a reply that trickles in
	 * can take longer than 30 seconds overall.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * GET，参数拼在url后
	 */
	public static String httpGet(Map<String, Object> params, String url) {
		String query = encodeParams(params);
		// The '?' is added only when at least one non-null parameter was encoded, so an empty map
		// leaves url unchanged.
		return request(query.length() > 0 ? url + "?" + query : url, null, null);
	}

	/**
	 * POST表单
	 */
	public static String httpPost(Map<String, Object> params, String url) {
		// encodeParams never returns null, so even an empty map sends a POST with an empty body.
		return request(url, "application/x-www-form-urlencoded; charset=UTF-8", encodeParams(params));
	}

	/**
	 * POST JSON
	 */
	public static String httpPostJson(JsonElement json, String url) {
		return request(url, "application/json;charset=UTF-8", String.valueOf(json));
	}

	private static String encodeParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Keys and values are form-encoded, e.g. key "a b" with value "x&y" becomes
					// a+b=x%26y; null values were skipped above, so no key= pair appears for them.
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static String request(String url, String contentType, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decoding once after the loop keeps a multi-byte character split across two 4096-byte
			// reads intact.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
