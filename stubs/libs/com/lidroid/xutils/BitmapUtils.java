/* Stand-in for xUtils 2's BitmapUtils (the library is not served here): shows an image from an http(s) URL or a local
   file path in a view. Downloads go to a disk cache dir (one file per URL, named by the URL's MD5) and are reused next
   time; decoding runs on a worker thread and the bitmap is set on the main thread. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});

	private final File cacheDir;
	/** 解码后的最长边不超过屏幕的长边 */
	private final int maxSize;
	private int failedResId;
	/** 每个控件最后一次要显示的地址（列表复用控件时丢弃旧结果），只在主线程读写 */
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this(context, new File(context.getCacheDir(), "xBitmapCache").getAbsolutePath());
	}

	public BitmapUtils(Context context, String diskCachePath) {
		cacheDir = new File(diskCachePath);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSize = Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** 加载失败时显示的图片 */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedResId = resId;
		return this;
	}

	public <T extends View> void display(final T container, final String uri) {
		pending.put(container, uri);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			// load(uri) reads and decodes from disk on every call because there is no memory cache
			// here, whereas xUtils keeps decoded bitmaps in an in-memory LRU cache and shows a
			// cached one at once.
			Bitmap bm = load(uri);
			main.post(() -> {
				if (!uri.equals(pending.get(container))) {
					return;
				}
				pending.remove(container);
				if (bm != null) {
					if (container instanceof ImageView) {
						((ImageView) container).setImageBitmap(bm);
					} else {
						container.setBackground(new BitmapDrawable(container.getResources(), bm));
					}
				} else if (failedResId != 0) {
					if (container instanceof ImageView) {
						((ImageView) container).setImageResource(failedResId);
					} else {
						container.setBackgroundResource(failedResId);
					}
				}
			});
		});
	}

	/** 工作线程：取文件并解码，失败返回 null */
	private Bitmap load(String uri) {
		boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
		try {
			File file = remote ? fetch(uri) : new File(uri.startsWith("file://") ? uri.substring(7) : uri);
			Bitmap bm = decode(file.getPath());
			if (bm == null && remote) {
				file.delete(); // 不是图片，不留在缓存里
			}
			return bm;
		} catch (IOException e) {
			return null;
		}
	}

	private File fetch(String url) throws IOException {
		File file = new File(cacheDir, md5(url));
		if (file.length() > 0) {
			return file;
		}
		cacheDir.mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			File tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("cannot write " + file);
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > maxSize) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
