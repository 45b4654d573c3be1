/*
 * Opens the system dialer or SMS composer with the given number filled in. Neither places a call
 * nor sends a message itself.
 */
package com.nordavel.inspection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号和发短信
 */
public class RegularUtil {

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(String phone, Context context) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 打开短信编辑界面
	 */
	public static void sendMsm(String phone, Context context) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the application context,
		// requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
