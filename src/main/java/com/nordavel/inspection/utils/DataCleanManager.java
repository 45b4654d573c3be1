/*
 * Empties directories but keeps the directories themselves. It covers the app's internal and
 * external cache folders plus any extra paths, each resolved against ConstantsUtil.RootDirectory
 * unless it is already under it. Each child is removed through FileUtil.deleteAll.
 */
package com.nordavel.inspection.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理。只清缓存目录和指定目录，不动shared_prefs和databases(保存的登录信息要保留)。
 */
public class DataCleanManager {

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void cleanCustomCache(String dirPath) {
		File[] children = new File(dirPath).listFiles();
		// listFiles returns null for a missing path or a plain file, so such a path is skipped
		// without error.
		if (children != null) {
			for (File child : children) {
				FileUtil.deleteAll(child);
			}
		}
	}

	/**
	 * 清除应用的内部和外部缓存目录，以及给出的目录。
	 * 不以SD卡根目录开头的路径(如"/NordaVelForInspection/crash_dirverForCoach/")按SD卡根目录下的路径处理。
	 */
	public static void cleanApplicationData(Context context, String... paths) {
		cleanCustomCache(context.getCacheDir().getAbsolutePath());
		File externalCache = context.getExternalCacheDir();
		if (externalCache != null) {
			cleanCustomCache(externalCache.getAbsolutePath());
		}
		String root = ConstantsUtil.RootDirectory.getAbsolutePath();
		for (String path : paths) {
			// The check is a plain string-prefix test. A path already starting with the root text
			// is used as given; any other path, such as "/X/", becomes root + "/X/".
			cleanCustomCache(path.startsWith(root) ? path : root + path);
		}
	}
}
