/*
 * Lazily creates one BitmapUtils shared by the whole app, with its disk cache under
 * ConstantsUtil.RootDirectory + SdCardImageFile.
 */
package com.nordavel.inspection.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全局共用的BitmapUtils，磁盘缓存在SD卡的ImageCaches目录(我的页面显示并清理该目录)
 */
public class XUtilsBitmap {
	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			// synchronized ensures that concurrent first calls create only one instance. The
			// application context is used so the long-lived singleton holds no Activity.
			bitmapUtils = new BitmapUtils(context.getApplicationContext(),
					ConstantsUtil.RootDirectory + ConstantsUtil.SdCardImageFile);
		}
		return bitmapUtils;
	}
}
