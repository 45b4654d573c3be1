/* Stand-in for Umeng social's TencentWbShareContent (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
