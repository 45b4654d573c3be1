/* Stand-in for Umeng social's QQShareContent (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
