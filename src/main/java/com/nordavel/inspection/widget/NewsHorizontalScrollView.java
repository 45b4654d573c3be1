/*
 * Shows a left or right shade image over a horizontal strip of column tabs while more of the strip
 * lies beyond that side. setParam must be called first to hand over the content row and the two
 * shades. Both scrolling and every layout pass re-check the shades, and until setParam runs those
 * checks do nothing.
 */
package com.nordavel.inspection.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目横向滚动条: 左右还有未显示的栏目时显示对应一侧的阴影.
 */
public class NewsHorizontalScrollView extends HorizontalScrollView {

	private View mContent;
	private ImageView mShadeLeft, mShadeRight;

	public NewsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft,
			ImageView shadeRight, LinearLayout llMoreColumns, RelativeLayout rlColumn) {
		mContent = content;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	private void updateShade() {
		if (mContent == null) {
			return;
		}
		int scrollX = getScrollX();
		mShadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		// The right shade shows while the visible right edge falls short of the content width.
		// With width 300 and content 800, scrollX 400 gives 700 < 800, so it shows; scrollX 500
		// gives 800, so it hides.
		mShadeRight.setVisibility(scrollX + getWidth() < mContent.getWidth() ? View.VISIBLE : View.GONE);
	}
}
