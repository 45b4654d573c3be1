/* Stand-in for Umeng social's UMServiceFactory (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
