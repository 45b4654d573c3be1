/* Stand-in for Umeng social's UMQQSsoHandler (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
	}
}
