/* Stand-in for Umeng social's QZoneShareContent (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
