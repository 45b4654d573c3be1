/*
 * Holds static state shared across activities for photo picking and takes photos from raw paths to
 * downsampled bitmaps. drr, pathType, bmp and img must stay index-aligned, so every add or remove
 * has to touch all of them at the same position. max marks how far loading has reached: entries
 * below it have a thumbnail and a copy, and entries from it up to drr.size() are still waiting.
 * revitionImageSize is the decode step used by the loader.
 */
package com.nordavel.inspection.ui.morepicselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/相册选图的共享状态（AnyTimeTakePhotoActivity、AlbumActivity、PhotoActivity 共用）。
 * drr 是选中的原图路径；前 max 张已载入：bmp 是其缩略图，img 是其压缩副本（上传/保存用），三者下标一一对应。
 * GridPhotoAdapter.update() 载入 drr 中 max 之后的图片。
 */
public class Bimp {
	/** 已载入（有缩略图和压缩副本）的张数 */
	public static int max = 0;
	/** 缩略图 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 原图路径（相机文件或相册路径），最多 9 张 */
	public static List<String> drr = new ArrayList<String>();
	/** 压缩副本路径：SdCardUpoladImagePath + "IMG_" + taskID + "_" + eventID + 序号 + ".JPEG" */
	public static List<String> img = new ArrayList<String>();
	/** drr 各项的来源："SD" 相机，"ALBUM" 相册 */
	public static List<String> pathType = new ArrayList<String>();
	/** 拍照反馈时的任务号和事件号，用于给压缩副本命名 */
	public static String taskID;
	/**
	 * Read once when the picker adapter is built and then cleared there.
	 */
	public static String eventID;

	/**
	 * 按 2 的幂缩小读入本地图片，使宽高都不超过 1000 像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the dimensions into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Finds the smallest power-of-two shift that brings both sides to 1000 or less. For
		// example, 3000x2000 needs i=2, giving inSampleSize 4 and about 750x500.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode becomes an IOException, so GridPhotoAdapter.update drops that entry
		// instead of storing a null bitmap.
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + path);
		}
		return bitmap;
	}
}
