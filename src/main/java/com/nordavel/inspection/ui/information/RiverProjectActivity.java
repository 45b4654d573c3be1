/*
 * Shows a searchable, paged list of water projects. refreshDialog sends a TS_WATERPROJECT_ALL task
 * carrying the search text, page number and page size. refresh reads the reply and, depending on
 * refreshType, either replaces the rows (first load or pull-down) or appends to them (pull-up),
 * then pushes the list into the adapter. pageIndex, pageTotal and refreshType are shared state:
 * each trigger sets them before a request, and refresh and refreshFailed read them when the reply
 * arrives. Tapping a row opens RiverProjectDetailsActivity with that row's entity under "entity".
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.RiverProjectEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.RiverProjectAdapter;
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

public class RiverProjectActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @ViewInject(R.id.listViewCommon)
    private ListView riverListview;

    @ViewInject(R.id.news_main_refresh_view)
    private PullToRefreshView news_main_refresh_view;

    /**
     * The 1-based page last requested. Search and pull-down reset it to 1, pull-up raises it, and
     * refreshFailed lowers it again after a failed pull-up.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize on every request from this screen.
     */
    private int pagerSize = 10;
    /**
     * Page count from the last successful reply. It stays 0 until one arrives, so an early pull-up
     * only closes the footer and shows the last-page toast.
     */
    private int pageTotal;
    /**
     * Records which trigger made the pending request; refresh uses it to choose between replacing
     * and appending.
     */
    private int refreshType;
    private RiverProjectAdapter riverProjectAdapter;
    /**
     * Backs both the adapter and onItemClick's position lookup. refresh may swap it for the
     * reply's list, then passes it to setNewList so both keep using the same object.
     */
    private List<RiverProjectEntity> settingListData = new ArrayList<RiverProjectEntity>();

    @ViewInject(R.id.search_title)
    private RelativeLayout search_title;

    @ViewInject(R.id.etSearch)
    private CustomEditText etSearch;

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
        etSearch.setHint("搜索工程名称或工程类型");

        news_main_refresh_view.setEnablePullTorefresh(true);
        news_main_refresh_view.setEnablePullLoadMoreDataStatus(true);
        news_main_refresh_view.setOnHeaderRefreshListener(this);
        news_main_refresh_view.setOnFooterRefreshListener(this);
        refreshDialog(RiverProjectActivity.this);


        // Created over the initially empty list; later replies change its rows through setNewList
        // rather than through a new adapter.
        riverProjectAdapter = new RiverProjectAdapter(this, settingListData);
        riverListview.setAdapter(riverProjectAdapter);
    }

    @OnClick({R.id.btnReturn, R.id.btnSearch})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;

            case R.id.btnSearch:
                // A new search restarts at page 1 and counts as a first load, so its reply
                // replaces the list instead of appending to it.
                pageIndex = 1;
                refreshType = ConstantsUtil.refreshOnFirst;
                refreshDialog(RiverProjectActivity.this);
                break;

            default:
                break;
        }
    }

    @OnItemClick({R.id.listViewCommon})
    public void onItemClick(AdapterView<?> parent, final View v,
                            int position, long id) {
        switch (parent.getId()) {
            case R.id.listViewCommon:
                Bundle bundle = new Bundle();
                // position indexes settingListData, the list last given to the adapter, so the
                // entity sent matches the tapped row.
                bundle.putSerializable("entity", settingListData.get(position));
                openActivity(RiverProjectDetailsActivity.class, bundle);
                break;


            default:
                break;
        }
    }

    private void refreshDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        // The search box text is sent as projectName; an empty box sends an empty string.
        paramsMap.put("projectName", etSearch.getText().toString());
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pagerSize);
        Task mTask = new Task(TaskType.TS_WATERPROJECT_ALL,paramsMap);
        MainService.newTask(mTask);
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down reloads from page 1 and replaces the list; refresh or refreshFailed closes the
        // header.
        refreshType = ConstantsUtil.refreshOnHeader;
        pageIndex = 1;
        refreshDialog(RiverProjectActivity.this);
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnFooter;
        // Example: with pageTotal 3, pull-ups move pageIndex from 1 to 2 to 3; at 3 the test
        // fails, the footer closes at once and no request is sent.
        if (pageIndex < pageTotal) {
            pageIndex++;
            refreshDialog(RiverProjectActivity.this);
        } else {
            news_main_refresh_view.onFooterRefreshComplete();
            Toast(getApplicationContext(), "已经是最后一页数据!");
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] is the task type and param[1] the DatalistResultEntity; the spinner is hidden
        // before any branch, so it closes on every outcome.
        int action = (Integer)param[0];
        switch(action){
            case TaskType.TS_WATERPROJECT_ALL:{
                // With the network flag off the reply is never read, but refreshFailed still
                // closes the pull view and undoes a pull-up's page step.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity)param[1];
                    if (ConstantsUtil.resultFail==resultEntity.getResult()) {
                        Toast(getApplicationContext(),resultEntity.getResultInfo());
                        refreshFailed();
                    }else if (ConstantsUtil.resultSuccess==resultEntity.getResult()) {
                        ArrayList<RiverProjectEntity> items = (ArrayList<RiverProjectEntity>)resultEntity.getDataList();
                        // pageTotal is updated from every successful reply, so later pull-ups
                        // compare against the latest count.
                        pageTotal = resultEntity.getPageTotal();
                        if (refreshType == ConstantsUtil.refreshOnFirst) {//加载
                            settingListData = items;
                        } else if (refreshType == ConstantsUtil.refreshOnHeader) {//下拉
                            settingListData = items;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String currentTime = dateFormat.format(System.currentTimeMillis());
                            news_main_refresh_view.onHeaderRefreshComplete("最近更新:" + currentTime);
                            news_main_refresh_view.onHeaderRefreshComplete();
                        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
                            news_main_refresh_view.onFooterRefreshComplete();
                            if (items != null) {
                                settingListData.addAll(items);
                            }
                        }
                        // Runs after every successful reply, whatever the refresh type, so the
                        // adapter ends up holding the current settingListData.
                        riverProjectAdapter.setNewList(settingListData);
                    }else {
                        Toast(getApplicationContext(), "请稍后重试!");
                        refreshFailed();
                    }
                }else {
                    Toast(getApplicationContext(), R.string.app_network);
                    refreshFailed();
                }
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
        if (refreshType == ConstantsUtil.refreshOnHeader) {
            news_main_refresh_view.onHeaderRefreshComplete();
        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
            news_main_refresh_view.onFooterRefreshComplete();
            // Example: a failed request for page 3 puts pageIndex back to 2, so the next pull-up
            // asks for page 3 again.
            pageIndex--;
        }
    }
}
