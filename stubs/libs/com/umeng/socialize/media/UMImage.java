/* Stand-in for Umeng social's UMImage (the library is not served here): plain stand-in, nothing is shared or sent. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
