/*
 * Holds a content view and a public screenheight field that callers set directly.
 */
package com.nordavel.inspection.wheelview;

import android.view.View;

/**
 * 弹出对话框的内容视图和屏幕高度.
 */
public class WheelMain {

	private View view;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}
}
