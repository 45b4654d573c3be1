/*
 * Static helpers for the app's cache files: recursive delete, sorted file listing, UTF-8 text
 * writing and reading, Json decoding of location and task cache files through JsonUtil, and size
 * measurement. readBytes is shared with PhotoUtils, and deleteAll with DataCleanManager; both are
 * package-private. Delete calls report nothing back, and write errors are printed. Only
 * string2File tells its caller whether it succeeded.
 */
package com.nordavel.inspection.utils;

import com.nordavel.inspection.entity.Location;
import com.nordavel.inspection.entity.MoveCheckEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 文件工具：缓存文件的读写、删除和大小
 */
public class FileUtil {
	public static boolean isFileExist(String dir, String fileName) {
		return new File(dir, fileName).exists();
	}

	/**
	 * 删除定位缓存目录
	 */
	public static void deleteLocDir() {
		deleteAll(new File(ConstantsUtil.SdCardLocationDel));
	}

	/**
	 * 删除任务缓存文件(SdCardTaskPath下)
	 */
	public static void delTakFile(String fileName) {
		// The boolean from delete is dropped, so a file that does not exist is not treated as an
		// error.
		new File(ConstantsUtil.SdCardTaskPath, fileName).delete();
	}

	public static void deleteOneFile(String path) {
		new File(path).delete();
	}

	/**
	 * 删除文件或整个目录
	 */
	static void deleteAll(File file) {
		// Works depth-first: children are removed before their directory, because File.delete
		// fails on a non-empty directory. For a plain file listFiles gives null, and only the file
		// itself is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/**
	 * 目录下的文件(按名称排序)，目录不存在时为空列表
	 */
	public static ArrayList<File> getListFiles(String dir) {
		ArrayList<File> list = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			// File ordering compares path strings. Within one directory that means sorting by
			// name. Subdirectories are then dropped and only plain files are kept.
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile()) {
					list.add(f);
				}
			}
		}
		return list;
	}

	/**
	 * 创建空文件(含上级目录)
	 */
	public static void createFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			// createNewFile leaves an existing file untouched and returns false, so calling this
			// on an existing path keeps its content.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文本写入文件(覆盖，UTF-8)，上级目录不存在时创建
	 */
	public static boolean string2File(String content, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// A FileOutputStream opened without append truncates any existing content.
		// try-with-resources closes the writer, which flushes the encoder's buffered bytes.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取文件的全部字节
	 */
	static byte[] readBytes(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 8 KB chunks until read returns -1 at end of stream. The whole file ends up
			// in memory.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		}
	}

	private static String readFile(File file) throws IOException {
		return new String(readBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * 读取定位缓存文件
	 */
	public static Location LocListInfoReadFile(File file) throws IOException {
		return JsonUtil.convertToObject(Location.class, readFile(file));
	}

	/**
	 * 读取任务缓存文件
	 */
	public static MoveCheckEntity TaskInfoReadFile(File file) throws IOException {
		// Returns null when the text is not valid Json for MoveCheckEntity, because
		// convertToObject catches parse errors. Read failures still throw IOException.
		return JsonUtil.convertToObject(MoveCheckEntity.class, readFile(file));
	}

	/**
	 * 去掉扩展名的路径
	 */
	public static String getFileNameNoEx(String path) {
		int dot = path.lastIndexOf('.');
		// Only a dot after the last slash counts as an extension. So "/a/c.log" becomes "/a/c",
		// while "/a.b/c" and a name with no dot come back unchanged.
		return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// listFiles is null for a plain file or a missing path. A missing path adds 0 bytes.
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	/**
	 * 文件或目录的大小，单位 1:B 2:KB 3:MB 4:GB
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		double size = getSize(new File(path));
		// Divides by 1024 once per unit step above bytes, at most three times. With sizeType 3 and
		// 3145728 bytes: 3145728/1024/1024 = 3.0. sizeType 1 or below returns bytes, and anything
		// above 4 acts like 4.
		for (int i = 1; i < sizeType && i < 4; i++) {
			size /= 1024;
		}
		return size;
	}

	/**
	 * 文件或目录的大小，自动选单位，如"0B"、"12.3KB"、"1.2MB"
	 */
	public static String getAutoFileOrFilesSize(String path) {
		long size = getSize(new File(path));
		// US symbols keep the decimal separator a dot in every locale. "0.#" shows at most one
		// decimal and drops a trailing zero, so 1536 bytes gives "1.5KB" and 2048 bytes gives
		// "2KB".
		DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
