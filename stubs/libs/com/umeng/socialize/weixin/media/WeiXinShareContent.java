/* Stand-in for Umeng social's WeiXinShareContent (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
