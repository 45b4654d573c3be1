/* Stand-in for Umeng social's SinaSsoHandler (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
