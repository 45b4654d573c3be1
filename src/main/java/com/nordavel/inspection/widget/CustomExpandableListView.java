/*
 * ExpandableListView whose measured height covers every group and child, so an enclosing
 * ScrollView does the scrolling.
 */
package com.nordavel.inspection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 显示全部分组和子项的 ExpandableListView, 用在 ScrollView 中.
 */
public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size makes the list measure all items and take their total
		// height. MAX_VALUE >> 2 stays within the 30 bits MeasureSpec uses for size, since the top
		// two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
