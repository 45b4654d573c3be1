/*
 * Lists the event types cached in InitApplication.taskTypeList and returns the tapped one to the
 * caller as "eventType" (label) and "eventId" (value) with RESULT_OK. Pull to refresh only
 * finishes its animations and does not reload the list.
 */
package com.nordavel.inspection.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.ui.work.adapter.EventTypeAdapter;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;

/**
 * 选择事件类型
 */
public class EventTypeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{


    /**
     * Shows the cached event types, in the same order onItemClick indexes them.
     */
    @ViewInject(R.id.listViewCommon)
    private ListView listViewCommon;
    @ViewInject(R.id.news_main_refresh_view)
    private PullToRefreshView refreshView_taskwilldo;
    @ViewInject(R.id.search_title_tv)
    private TextView search_title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show_list);
        ViewUtils.inject(this);
        initView();

    }

    @Override
    protected void initView() {
        initSystemBarColor();
        search_title_tv.setVisibility(View.VISIBLE);
        search_title_tv.setText("选择事件类型");
        // Both pull down and load more are on, but the handlers only end the animation.
        refreshView_taskwilldo.setEnablePullTorefresh(true);//设置下拉
        refreshView_taskwilldo.setEnablePullLoadMoreDataStatus(true);//设置加载更多
        refreshView_taskwilldo.setOnHeaderRefreshListener(this);// 下拉刷新接口
        refreshView_taskwilldo.setOnFooterRefreshListener(this);// 加载更多接口
        // The adapter is set only if the cache exists; when it is null the list stays empty and no
        // item can be tapped.
        if (InitApplication.taskTypeList != null) {
            EventTypeAdapter adapter = new EventTypeAdapter(this, InitApplication.taskTypeList);
            listViewCommon.setAdapter(adapter);
        }
    }

    @Override
    @OnClick({R.id.btnReturn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    @OnItemClick({R.id.listViewCommon})
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        switch (parent.getId()){
            case R.id.listViewCommon:
                // The index is taken straight from the global list the adapter was built on, so
                // both must be the same list.
                LabelEntity entity = InitApplication.taskTypeList.get(index);
                if(entity!=null) {
                    Intent intent = new Intent();
                    // The key names must match what AnyTimeTakePhotoActivity.onActivityResult
                    // reads.
                    intent.putExtra("eventType", entity.getLabel());
                    intent.putExtra("eventId", entity.getValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default: break;
        }

    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // All types are loaded at once, so load more ends at once with a last page toast.
        refreshView_taskwilldo.onFooterRefreshComplete();
        Toast(getApplicationContext(), "已经是最后一页数据!");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads nothing; it only stamps the current time in the header label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(Long.valueOf(System.currentTimeMillis()));
        refreshView_taskwilldo.onHeaderRefreshComplete("最近更新:" + date);
        refreshView_taskwilldo.onHeaderRefreshComplete();
    }

}
