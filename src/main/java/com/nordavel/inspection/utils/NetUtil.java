/*
 * Reports whether the device has an active network that is currently connected, using
 * ConnectivityManager.
 */
package com.nordavel.inspection.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {
	/**
	 * 当前活动网络是否已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
