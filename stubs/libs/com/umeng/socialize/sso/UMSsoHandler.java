/* Stand-in for Umeng social's SSO handler base (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.sso;

public class UMSsoHandler {
	public void addToSocialSDK() {
	}
}
