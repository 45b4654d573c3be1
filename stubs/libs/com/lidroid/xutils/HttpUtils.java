/* Stand-in for xUtils 2's HttpUtils (the library is not served here): download(...) fetches a URL into a file on a
   background thread (HttpURLConnection) and reports start, progress and the outcome to the callback on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * 下载 url 到 target。autoResume / autoRename 不起作用：文件总是从头写到 target。
	 */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// A new thread is started for each call, with no limit on concurrent downloads, whereas
		// xUtils runs requests on a shared pool of fixed size.
		Thread t = new Thread(() -> {
			main.post(callBack::onStart);
			File file = new File(target);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					final long total = conn.getContentLengthLong();
					file.getAbsoluteFile().getParentFile().mkdirs();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						long current = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							// One onLoading post goes out per buffer read (up to 8 KB), whereas
							// xUtils throttles progress to the callback's rate, by default about
							// once a second.
							main.post(() -> callBack.onLoading(total, done, false));
						}
					}
				} finally {
					conn.disconnect();
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
			} catch (IOException e) {
				file.delete();
				final String msg = e.toString();
				main.post(() -> callBack.onFailure(new HttpException(msg, e), msg));
			}
		}, "HttpUtils.download");
		t.setDaemon(true);
		t.start();
		return new HttpHandler<File>();
	}
}
