/*
 * EditText that shows its right compound drawable only while there is text. A touch released over
 * the right padding area clears the text. Only the attribute constructor exists, so the view is
 * created the way XML inflation does.
 */
package com.nordavel.inspection.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.nordavel.inspection.R;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点击图标清空内容.
 */
public class CustomEditText extends EditText {

	private Drawable mClearDrawable;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.btn_clear);
		// setCompoundDrawables draws with whatever bounds the drawable has, so the intrinsic size
		// must be set here or the icon has zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		showClear(length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时也会调用, 那时图标还未加载
		if (mClearDrawable != null) {
			showClear(text.length() > 0);
		}
	}

	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
