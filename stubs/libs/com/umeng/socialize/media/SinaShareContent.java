/* Stand-in for Umeng social's SinaShareContent (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
