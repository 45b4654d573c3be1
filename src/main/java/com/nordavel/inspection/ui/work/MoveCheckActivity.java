/*
 * Hosts the to-do task screen: a ViewPager with two fragment pages, EventTaskFragment first and
 * DailyTaskFragment second, kept in step with a radio group of tab buttons. Tapping a tab moves
 * the pager, and swiping the pager checks the matching tab, so either control can drive the other.
 * A history button opens HistoryWorkActivity.
 */
package com.nordavel.inspection.ui.work;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.ui.taskDivision.adapter.MyPagerAdapter;
import com.nordavel.inspection.ui.work.adapter.DailyTaskFragment;
import com.nordavel.inspection.ui.work.adapter.EventTaskFragment;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

/**
 * 应急和日常任务切换界面
 */
public class MoveCheckActivity extends BaseActivity {
    @ViewInject(R.id.ll_task_history)
    private LinearLayout ll_task_history;
    @ViewInject(R.id.btn_history_task)
    private Button btn_history_task;
    @ViewInject(R.id.rbtn_current_check)
    private RadioButton rbtn_current_check;
    @ViewInject(R.id.rbtn_line_current_check)
    private RadioButton rbtn_line_current_check;
    @ViewInject(R.id.rbtn_history_check)
    private RadioButton rbtn_history_check;
    @ViewInject(R.id.rbtn_line_history_check)
    private RadioButton rbtn_line_history_check;

    private ViewPager content;
    /**
     * Page indices that must match the order of TO_FRAGMENT: 0 is the event page, 1 the daily
     * page.
     */
    private static final int TYPE1_INDEX = 0;
    private static final int TYPE2_INDEX = 1;

    /**
     * The order here fixes each fragment's page position in the adapter.
     */
    private Class<?>[] TO_FRAGMENT = { EventTaskFragment.class, DailyTaskFragment.class, };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_check);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initTitleBar();
        setHeadTitle("待办任务");
        refreshType = ConstantsUtil.refreshOnFirst;

        ll_task_history.setVisibility(View.VISIBLE);
        btn_history_task.setVisibility(View.VISIBLE);

        initViews();
    }
    private void initViews(){
        // 初始化Fragment
        content = (ViewPager) findViewById(R.id.worktabcontent);
        MyPagerAdapter adapter = new MyPagerAdapter(
                getSupportFragmentManager(), this, TO_FRAGMENT, true);
        content.setAdapter(adapter);
        content.setOnPageChangeListener(onPageChangeListener);
        // Marks the first tab with setSelected, the view's selected state, which is separate from
        // its checked state in the radio group.
        rbtn_current_check.setSelected(true);
    }

    @Override
    @OnClick(R.id.btn_history_task)
    public void onClick(View v){
        switch (v.getId()) { // 处理多控件的情况
            case R.id.btn_history_task:
                // Opens the history list without extras.
                openActivity(HistoryWorkActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * Left empty: this screen queues no tasks, so no response needs handling.
     */
    @Override
    public void refresh(Object... param) {
        
    }

    @Override
    protected boolean validateData() {
        return false;
    }
    @OnRadioGroupCheckedChange(R.id.checkRadioGroup)
    public void onCheckedChanged (RadioGroup v, int checkedId){
        switch (checkedId) {
            case R.id.rbtn_current_check:
                // Checks the companion rbtn_line_current_check button alongside the tab, then
                // shows the first page.
                rbtn_line_current_check.setChecked(true);
                content.setCurrentItem(TYPE1_INDEX);
                break;
            case R.id.rbtn_history_check:
                rbtn_line_history_check.setChecked(true);
                content.setCurrentItem(TYPE2_INDEX);
                break;
        }
    }
    /**
     * Syncs swipes back to the tabs: checking a tab button here fires onCheckedChanged, which
     * calls setCurrentItem with the page already shown.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case TYPE1_INDEX:
                    rbtn_current_check.setChecked(true);
                    break;
                case TYPE2_INDEX:
                    rbtn_history_check.setChecked(true);
                    break;
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int scrollstate){
        }
    };
}
