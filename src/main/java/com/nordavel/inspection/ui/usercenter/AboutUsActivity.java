/*
 * Shows a static page that has only a title bar and a back button. It has no clicks, refresh
 * results or input to handle.
 */
package com.nordavel.inspection.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;

/**
 * 关于我们：静态页面（微信、微博、官网）
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// initView must run after setContentView, because the title bar setup looks up views in
		// this layout.
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle(getResources().getString(R.string.owner_about_us));
		setHeadBtn();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		// Nothing is submitted from this page, so validation is never used.
		return false;
	}
}
