/* Stand-in for Umeng social's share content base (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

public class BaseShareContent {
	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareMedia(UMImage image) {
	}
}
