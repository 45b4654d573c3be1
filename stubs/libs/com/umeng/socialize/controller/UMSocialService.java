/* Stand-in for Umeng social's UMSocialService (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.controller;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	/** 分享配置 */
	public static class Config {
		public void setSsoHandler(UMSsoHandler handler) {
		}
	}

	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(BaseShareContent media) {
	}
}
