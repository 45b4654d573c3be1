/* Stand-in for xUtils 2's RequestCallBack (the library is not served here): HttpUtils calls it on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total：总字节数（未知为 -1），current：已下载字节数 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
