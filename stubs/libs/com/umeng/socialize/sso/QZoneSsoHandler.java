/* Stand-in for Umeng social's QZoneSsoHandler (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
