/*
 * Shows a paged list of sand-extraction records with pull-down reload and pull-up load-more.
 * refreshDialog sends a TS_SANDEXTRACTION_ALL task with the page number and
 * ConstantsUtil.pageSize. refresh applies the reply according to refreshType: it replaces the rows
 * on a first load or pull-down and appends them on a pull-up. refreshFailed closes the pull view
 * and undoes a failed page step. pageIndex, pageTotal and refreshType are set before each request
 * and read when its reply arrives, and a tapped row opens SandManagerDetailsActivity with its
 * entity under "entity".
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.SandManagerEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.SandManagerAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SandManagerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @ViewInject(R.id.listViewCommon)
    private ListView listview;

    @ViewInject(R.id.news_main_refresh_view)
    private PullToRefreshView news_main_refresh_view;

    @ViewInject(R.id.search_title_tv)
    private TextView search_title_tv;

    /**
     * The 1-based page last asked for. Pull-down resets it to 1, pull-up raises it, and
     * refreshFailed lowers it after a failed pull-up.
     */
    private int pageIndex = 1;
    /**
     * Page count from the latest successful reply; it is 0 until then, so an early pull-up stops
     * at the last-page toast.
     */
    private int pageTotal;
    /**
     * Set by the pull handlers just before a request, so refresh knows whether to replace or
     * append.
     */
    private int refreshType;
    private SandManagerAdapter sandManagerAdapter;
    /**
     * Shared by the adapter and the item-click lookup; refresh keeps them on the same object by
     * passing the list to setNewList after any swap.
     */
    private List<SandManagerEntity> settingListData = new ArrayList<SandManagerEntity>();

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
        // Uses the same layout as the project list, but here only the title text is made visible,
        // and requests carry no search text.
        search_title_tv.setText("采砂管理");

        news_main_refresh_view.setEnablePullTorefresh(true);
        news_main_refresh_view.setEnablePullLoadMoreDataStatus(true);
        news_main_refresh_view.setOnHeaderRefreshListener(this);
        news_main_refresh_view.setOnFooterRefreshListener(this);
        refreshDialog(SandManagerActivity.this);

        // Built over the empty list; replies refill it through setNewList.
        sandManagerAdapter = new SandManagerAdapter(this, settingListData);
        listview.setAdapter(sandManagerAdapter);
    }

    @OnClick({R.id.btnReturn, R.id.btnSearch})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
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
                // position maps into settingListData, which matches the adapter's rows because
                // both hold the same list.
                bundle.putSerializable("entity", settingListData.get(position));
                openActivity(SandManagerDetailsActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void refreshDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageIndex", pageIndex);
        // The page size comes from the shared ConstantsUtil value, not from a field of this
        // screen.
        paramsMap.put("pageSize", ConstantsUtil.pageSize);
        Task mTask = new Task(TaskType.TS_SANDEXTRACTION_ALL,paramsMap);
        MainService.newTask(mTask);
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts again from page 1; the reply replaces every row and the header shows the update
        // time.
        refreshType = ConstantsUtil.refreshOnHeader;
        pageIndex = 1;
        refreshDialog(SandManagerActivity.this);
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnFooter;
        // Example: with pageTotal 4 and pageIndex 4 no request is sent; the footer closes and the
        // last-page toast appears.
        if (pageIndex < pageTotal) {
            pageIndex++;
            refreshDialog(SandManagerActivity.this);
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
        // before any branch.
        int action = (Integer)param[0];
        switch(action){
            case TaskType.TS_SANDEXTRACTION_ALL:{
                // With the network flag off the reply is never read, but refreshFailed still
                // resets the pull view and the page step.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity)param[1];
                    if (ConstantsUtil.resultFail==resultEntity.getResult()) {
                        Toast(getApplicationContext(),resultEntity.getResultInfo());
                        refreshFailed();
                    }else if (ConstantsUtil.resultSuccess==resultEntity.getResult()) {
                        ArrayList<SandManagerEntity> items = (ArrayList<SandManagerEntity>)resultEntity.getDataList();
                        // Updated on every success, so the next pull-up's bound reflects the
                        // latest reply.
                        pageTotal = resultEntity.getPageTotal();
                        if (refreshType == ConstantsUtil.refreshOnFirst) {//加载
                            settingListData = items;
                        } else if (refreshType == ConstantsUtil.refreshOnHeader) {//下拉
                            settingListData = items;
                            // The header's update line uses the device clock at the moment the
                            // reply is handled.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String currentTime = dateFormat.format(System.currentTimeMillis());
                            news_main_refresh_view.onHeaderRefreshComplete("最近更新:" + currentTime);
                            news_main_refresh_view.onHeaderRefreshComplete();
                        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
                            news_main_refresh_view.onFooterRefreshComplete();
                            if (items != null) {
                                // A null page leaves the existing rows as they are.
                                settingListData.addAll(items);
                            }
                        }
                        sandManagerAdapter.setNewList(settingListData);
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
            // Example: a failed pull-up for page 2 returns pageIndex to 1, so the next pull-up
            // requests page 2 again.
            pageIndex--;
        }
    }
}
