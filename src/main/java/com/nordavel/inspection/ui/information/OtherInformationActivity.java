/*
 * Shows a static other-departments information layout under a titled header bar. It loads no data,
 * and its click and refresh handlers do nothing.
 */
package com.nordavel.inspection.ui.information;

import android.os.Bundle;
import android.view.View;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.lidroid.xutils.ViewUtils;

/**
 * 其他信息
 */
public class OtherInformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_other_information);
		// Injection happens before initView, matching the other screens.
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("其他部门信息");
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}

}
