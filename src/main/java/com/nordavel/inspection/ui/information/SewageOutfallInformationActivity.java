/*
 * Shows a paged list of sewage outfalls that can be searched by area text, reloaded by pulling
 * down and extended by pulling up. Each of these actions sets pageIndex and refreshType, and then
 * refreshDialog posts a TS_DRAINOUTLET_ALL task to MainService. The reply comes back through
 * refresh, which uses refreshType to decide whether to replace the list, append to it, or close
 * the header or footer on failure. pageTotal from the last successful reply limits how far pulling
 * up can go, and tapping a row opens the details screen for that row's entity.
 */
package com.nordavel.inspection.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.SewageOutfallEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.SewageOutfallInformationAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.CustomEditText;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排污口信息
 */
public class SewageOutfallInformationActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private SewageOutfallInformationAdapter sewageOutFallAdapter;
    /**
     * Backing list for the adapter and for onItemClick; first loads and pull-downs replace it with
     * the list object from the reply.
     */
    private List<SewageOutfallEntity> settingListData = new ArrayList<SewageOutfallEntity>();
    /**
     * pageIndex is the 1-based page last requested, pageTotal comes from the last successful
     * reply, and refreshType records which action sent the pending request so that refresh can
     * merge its result.
     */
    private int pageIndex = 1, pageTotal, refreshType;

    @ViewInject(R.id.news_main_refresh_view)
    private PullToRefreshView news_main_refresh_view;// 头部刷新栏
    @ViewInject(R.id.listViewCommon)
    private ListView Listview;

    @ViewInject(R.id.etSearch)
    private CustomEditText etSearch;
    @ViewInject(R.id.search_title)
    private RelativeLayout search_title;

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
        search_title.setVisibility(View.VISIBLE);
        etSearch.setHint("搜索河流名称或所在区域");
        news_main_refresh_view.setEnablePullTorefresh(true);//设置启用下拉刷新
        news_main_refresh_view.setEnablePullLoadMoreDataStatus(true);//设置启用上拉加载更多
        news_main_refresh_view.setOnHeaderRefreshListener(this);// 设置头部刷新事件
        news_main_refresh_view.setOnFooterRefreshListener(this);// 设置加载更多事件
        refreshDialog(this);
        // The list screen passes mode 0, while the count screen passes 1 to the same adapter.
        sewageOutFallAdapter = new SewageOutfallInformationAdapter(this, settingListData, 0);
        Listview.setAdapter(sewageOutFallAdapter);
    }

    @Override
    @OnClick({R.id.btnReturn, R.id.btnSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btnSearch:
                // A search starts over from page 1 and replaces the whole list with the results
                // for the text now in the box.
                pageIndex = 1;
                refreshType = ConstantsUtil.refreshOnFirst;
                refreshDialog(this);
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.listViewCommon)
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        switch (parent.getId()) {
            case R.id.listViewCommon:
                Bundle bundle = new Bundle();
                // position indexes settingListData directly, and the details screen reads this
                // entity back under the key "entity".
                bundle.putSerializable("entity", settingListData.get(position));
                openActivity(SewageOutfallInformationDetailsActivity.class,
                        bundle);
                break;
            default:
                break;
        }
    }

    private void refreshDialog(Context mContext) {
        // Every request shows the progress bar, and refresh hides it on each reply before it
        // branches.
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", ConstantsUtil.pageSize);
        // The box text is read again on every request, including page loads, so paging follows
        // whatever text is in the box at that moment.
        paramsMap.put("areaName", etSearch.getText().toString());
        Task mTask = new Task(TaskType.TS_DRAINOUTLET_ALL, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] is the task type and param[1] is that task's result entity.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_DRAINOUTLET_ALL:
                // When offline the list is left unchanged and the network message is shown.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                        Toast(getApplicationContext(),
                                resultEntity.getResultInfo());
                        refreshFailed();
                    } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        ArrayList<SewageOutfallEntity> items = (ArrayList<SewageOutfallEntity>) resultEntity.getDataList();
                        // Each success overwrites pageTotal, so a new search with fewer pages also
                        // lowers the limit that onFooterRefresh checks.
                        pageTotal = resultEntity.getPageTotal();
                        if (refreshType == ConstantsUtil.refreshOnFirst) {
                            // A first load or a search replaces the whole list with page 1.
                            settingListData = items;
                        } else if (refreshType == ConstantsUtil.refreshOnHeader) {
                            settingListData = items;
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            // The header label shows the time of this reply, for example
                            // 最近更新:2024-05-01 09:30:00.
                            String currentTime = dateFormat
                                    .format(System.currentTimeMillis());
                            news_main_refresh_view
                                    .onHeaderRefreshComplete("最近更新:"
                                            + currentTime);
                            news_main_refresh_view.onHeaderRefreshComplete();
                        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
                            news_main_refresh_view.onFooterRefreshComplete();
                            // A null page on load-more leaves the list as it was.
                            if (items != null) {
                                settingListData.addAll(items);
                            }
                        }
                        // This runs after every success because settingListData may now be a
                        // different object, and the adapter and onItemClick must read the same
                        // list.
                        sewageOutFallAdapter.setNewList(settingListData);
                    } else {
                        // A result code that is neither fail nor success is handled like a
                        // failure.
                        Toast(getApplicationContext(), "请稍后重试!");
                        refreshFailed();
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                    refreshFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a failed reply: closes the header or footer the request came from, and a failed
     * load-more steps pageIndex back so the next pull-up asks for the same page again.
     */
    private void refreshFailed() {
        // A first load or a search has no header or footer to close, so a failure there only shows
        // the toast.
        if (refreshType == ConstantsUtil.refreshOnHeader) {
            news_main_refresh_view.onHeaderRefreshComplete();
        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
            news_main_refresh_view.onFooterRefreshComplete();
            pageIndex--;
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnFooter;
        // With pageTotal 3 and pageIndex 2, one pull-up requests page 3 and the next one stops
        // here; before any success pageTotal is 0, so no page is requested.
        if (pageIndex < pageTotal) {
            pageIndex++;
            refreshDialog(this);
        } else {
            // At the last page the footer closes at once, no request is sent and pageIndex stays
            // the same.
            news_main_refresh_view.onFooterRefreshComplete();
            Toast(getApplicationContext(), "已经是最后一页数据!");
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnHeader;
        // Going back to page 1 makes the reply replace the list rather than append to it.
        pageIndex = 1;
        refreshDialog(this);
    }
}
