/*
 * Shows the event supervision screen as two swipeable pages, one OwerDivisionFragment per column,
 * with a row of column tabs above them. initView builds both columns, then setChangelView creates
 * the tab views and the fragments, adding one FragmentEntity per column to the shared
 * SerializableObj task list in page order. Tab clicks move the ViewPager, and page changes mark
 * the tab and header item and record the page in index. The filter button opens a search screen
 * chosen by page; its result is stored in static fields, that page's task entry is cleared and its
 * fragment gets setUserVisibleHint(true).
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ColumnEntity;
import com.nordavel.inspection.entity.FragmentEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.ui.dynamic.adapter.NewsFragmentPagerAdapter;
import com.nordavel.inspection.ui.taskDivision.adapter.OwerDivisionFragment;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.NewsHorizontalScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DivisionListActivity extends BaseActivity {

    @ViewInject(R.id.shade_left)
    public ImageView shade_left;
    @ViewInject(R.id.shade_right)
    public ImageView shade_right;
    @ViewInject(R.id.ll_more_columns)
    private LinearLayout ll_more_columns;

    @ViewInject(R.id.btnfilter)
    private Button btnfilter;

    @ViewInject(R.id.event_item_ll)
    private LinearLayout event_item_ll;
    @ViewInject(R.id.event_item1)
    private TextView event_item1;
    @ViewInject(R.id.event_item2)
    private TextView event_item2;

    /**
     * Both values play three roles at once: request codes for the search screens, indexes into
     * SerializableObj.getTaskList(), and page positions in the pager adapter (0 is the first
     * column, 1 the second).
     */
    private int searchState = 0;
    private int searchCode = 1;

    @ViewInject(R.id.rl_column)
    private RelativeLayout rl_column;

    @ViewInject(R.id.ll_column_show)
    private LinearLayout ll_column_show;

    @ViewInject(R.id.mColumnHorizontalScrollView)
    private NewsHorizontalScrollView mColumnHorizontalScrollView;
    @ViewInject(R.id.mRadioGroup_content)
    private LinearLayout mRadioGroup_content;

    @ViewInject(R.id.mViewPager)
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter mAdapetr;

    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;

    /**
     * Filter values from the search screens. Being static, they persist beyond one instance and
     * are reachable through the class name; they start empty and are written only in
     * onActivityResult.
     */
    public static String riverId = "";
    public static String leavl = "";
    public static String from = "";
    public static String state = "";
    public static String riverName = "";
    public static List<LabelEntity> eventClassList = new ArrayList<LabelEntity>();
    public static List<LabelEntity> eventFromList = new ArrayList<LabelEntity>();
    public static List<LabelEntity> eventStateList = new ArrayList<LabelEntity>();

    /**
     * 屏幕宽度
     */
    public static int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    //本地自定义数组
    private ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
    /**
     * Position of the page last reported by onPageSelected. It stays 0 until the first page
     * change, and the filter button uses it to choose its search screen.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        ViewUtils.inject(this);
        inflater = LayoutInflater.from(this);

        mScreenWidth = InitApplication.getWindowsWidth(this);
        // Each tab gets half the screen width, so the two columns fill one screen; for example, a
        // 1080 px width gives 540 px tabs.
        mItemWidth = mScreenWidth / 2;

        event_item_ll.setVisibility(View.VISIBLE);
        initView();

        // Reset on create, so onResume does not refresh the first page until the flag is set true
        // again.
        ConstantsUtil.TabType = false;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setHeadTitle("事件督办");
        // Cleared before initFragment adds one entry per column, so entry i matches page i.
        SerializableObj.getTaskList().clear();
        ll_column_show.setVisibility(View.VISIBLE);
        ColumnEntity column1 = new ColumnEntity();
        column1.setName("我督办的");
        column1.setNews_column_id("2");

        ColumnEntity column2 = new ColumnEntity();
        column2.setName("其他");
        column2.setNews_column_id("2");

        columnList.add(column1);
        columnList.add(column2);

        btnfilter.setVisibility(View.VISIBLE);

        // Both columns must be in columnList before this runs, since the tabs and the fragments
        // are built from it.
        setChangelView();
    }

    @Override
    @OnClick(R.id.btnfilter)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnfilter:
                // On the second page (index 1) the filter opens SearchActivity with request code
                // 1; on any other page it opens TaskSearchActivity with code 0.
                if (searchCode == index) {
                    Intent intent = new Intent(DivisionListActivity.this, SearchActivity.class);
                    startActivityForResult(intent, searchCode);
                } else {
                    Intent intent = new Intent(DivisionListActivity.this, TaskSearchActivity.class);
                    startActivityForResult(intent, searchState);
                }
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears the old tabs first, so a repeated call does not stack duplicate TextViews.
        mRadioGroup_content.removeAllViews();
        int count = columnList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 1;
            params.rightMargin = 1;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(0, 10, 0, 10);
            // The view id is the column index; the click handler below finds the position by
            // comparing child views instead.
            columnTextView.setId(i);
            columnTextView.setText(columnList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.fragment_top_scroll_text_color));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the clicked view as selected and moves the pager to its index.
                    // When the page changes, the pager's listener then calls selectTab, which
                    // selects the same tab again and scrolls to it.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scroll position that centres the tab: left plus half its width minus half the
            // screen. For example, left 540, width 540 and screen 1080 give 540 + 270 - 540 = 270.
            int scrollX = left + width / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        int count = columnList.size();
        for (int i = 0; i < count; i++) {
            FragmentEntity fragment = new FragmentEntity();
            ColumnEntity columnEntity = columnList.get(i);
            Bundle data = new Bundle();
            data.putSerializable("columnEntity", columnEntity);
            // Each fragment receives its column and its page position as arguments.
            data.putInt("cur", i);
            fragment.setColumnId(columnEntity.getNews_column_id());
            fragment.setId(i);
            SerializableObj.getTaskList().add(fragment);
            OwerDivisionFragment newfragment = new OwerDivisionFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        // The adapter must exist before onResume and onActivityResult call mAdapetr.getItem; this
        // holds because onCreate reaches here through initView.
        mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Highlights the header item for the chosen page with the theme color and resets the
            // other one to white; positions other than 0 and 1 change neither.
            if (position == 0) {
                event_item1.setBackgroundColor(getResources().getColor(R.color.theme_bg_color));
                event_item2.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (1 == position) {
                event_item1.setBackgroundColor(getResources().getColor(R.color.white));
                event_item2.setBackgroundColor(getResources().getColor(R.color.theme_bg_color));
            }
            // Records the page for the filter button, then updates the tab selection and scroll.
            index = position;
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result acts, and the request code picks the page. Each branch stores the
        // returned filters, sets that page's task entry's tasks to null, and calls
        // setUserVisibleHint(true) on that page's fragment.
        if (resultCode == RESULT_OK) {
            if (requestCode == searchCode) {
                riverId = data.getStringExtra("riverId");
                leavl = data.getStringExtra("leavl");
                from = data.getStringExtra("from");
                SerializableObj.getTaskList().get(searchCode).setTasks(null);
                mAdapetr.getItem(searchCode).setUserVisibleHint(true);
            } else if (requestCode == searchState) {
                leavl = data.getStringExtra("leavl");
                state = data.getStringExtra("state");
                SerializableObj.getTaskList().get(searchState).setTasks(null);
                mAdapetr.getItem(searchState).setUserVisibleHint(true);
            }
        }

    }

    /**
     * 事件处理流程返回和任务处理，事件处理后返回加载数据
     */
    @Override
    protected void onResume() {
        // When ConstantsUtil.TabType is true, the first page's fragment is told it is visible
        // again and the flag is cleared, so this happens once each time the flag is set.
        if (ConstantsUtil.TabType) {
            mAdapetr.getItem(searchState).setUserVisibleHint(true);
            ConstantsUtil.TabType = false;
        }
        super.onResume();
    }

    private Handler runHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;

        }
    };
}
