/*
 * A bare View subclass with the two standard constructors, so it can be created in code or
 * inflated from XML. It adds no drawing or touch handling of its own.
 */
package com.nordavel.inspection.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件. Only the type is used (by OnWheelChangedListener and OnWheelScrollListener).
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
