/*
 * Work home screen: it sets up the title bar and opens MoveCheckActivity when img_move_check is
 * tapped. Its refresh only hides the progress bar, because it queues no server tasks of its own.
 */
package com.nordavel.inspection.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 工作主页面
 */

public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("工作");
    }

    @Override
    @OnClick({R.id.img_move_check})
    public void onClick(View v) {
        // One intent is built per click, and a view id with no matching case starts nothing.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.img_move_check:
                mIntent.setClass(this, MoveCheckActivity.class);
                startActivity(mIntent);
                break;

            default:
                break;
        }

    }

    @Override
    protected boolean validateData() {
        // Returns false, since this screen has no input to check.
        return false;
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int taskCode = (Integer) param[0];
        switch (taskCode) {

            default:
                break;
        }
    }
}
