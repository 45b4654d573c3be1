/*
 * Shows the stored user's past patrol tasks as a paged list with pull-down reload and pull-up
 * load-more. initView queues the first page request through MainService, and the response comes
 * back into refresh, which picks how to merge it from refreshType, set by whichever action started
 * the request. pageIndex, pageTotal and items are shared by the request builder, the pull handlers
 * and the failure path. Tapping a row opens TaskWillDoDetailsActivity with that row's entity.
 */
package com.nordavel.inspection.ui.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.morepicselect.Bimp;
import com.nordavel.inspection.ui.work.adapter.TaskWilldoAdapter;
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

/**
 * 历史任务
 */
public class HistoryWorkActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, android.widget.AdapterView.OnItemClickListener{
    @ViewInject(R.id.search_title_tv)
	private TextView search_title_tv;
    @ViewInject(R.id.news_main_refresh_view)
	private PullToRefreshView refreshView_taskwilldo;
    @ViewInject(R.id.listViewCommon)
	private ListView lv_taskwilldo;
	
	/**
	 * The list shown and the one row taps index into; refresh may replace it with the response
	 * list, so it is not always the same object the adapter was built with.
	 */
	private List<MoveCheckEntity> items = new ArrayList<MoveCheckEntity>();
	private TaskWilldoAdapter mTaskWilldoAdapter;
	/**
	 * pageIndex is the 1-based page last requested; pageTotal stays 0 until the first successful
	 * response; refreshType tells refresh whether the pending response is a first load, a reload
	 * or a next page.
	 */
	private int pageIndex = 1, refreshType,pageTotal;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show_list);
        ViewUtils.inject(this);
        initView();
    }

	@Override
	protected void initView() {
	    /** 设置状态栏颜色 **/
		initSystemBarColor();
		
        search_title_tv.setVisibility(View.VISIBLE);
        search_title_tv.setText("历史任务");
        
		refreshView_taskwilldo.setEnablePullTorefresh(true);
		refreshView_taskwilldo.setEnablePullLoadMoreDataStatus(true);
		refreshView_taskwilldo.setOnHeaderRefreshListener(this);
		refreshView_taskwilldo.setOnFooterRefreshListener(this);
		// Marks the request sent just below as the first load, so refresh simply adopts its list.
		refreshType = ConstantsUtil.refreshOnFirst;


		historyTaskDialog(this);
		
		mTaskWilldoAdapter = new TaskWilldoAdapter(this, items);
		lv_taskwilldo.setAdapter(mTaskWilldoAdapter);
		
        Bimp.bmp.clear();
		
	}
	
	/**
     * 查询历史任务列表
     * @param mContext
     */
    private void historyTaskDialog(Context mContext) {
        showProgressBar(mContext,"");
        // Builds a fresh parameter map on each call; the page asked for is whatever pageIndex
        // holds now, so callers set it first.
        paramsMap = new HashMap<String, Object>();        
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", ConstantsUtil.pageSize);  // 固定为10
        paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
        Task mTask = new Task(TaskType.TS_PATROLTASK_HISTORYTASK, paramsMap);
        MainService.newTask(mTask);
    }

 	
    /**
     * 点击事件实现
     */
	@Override
	@OnClick(R.id.btnReturn)
	public void onClick(View v) {
		switch (v.getId()) { // 处理多控件的情况
		case R.id.btnReturn:
			this.finish();
			break;
		default:

			break;
		}
	}
	
	/**
	 * 数据请求后的数据处理
	 */
    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        hideProgressBar();
        // param[0] carries the task type this response answers, param[1] the result entity.
        Integer cmd_Commond = (Integer) param[0];
        switch (cmd_Commond) { // 对应的接口
        case TaskType.TS_PATROLTASK_HISTORYTASK:
            if (ConstantsUtil.NetworkStatus) {
                DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];  // 返回实体信息类
                if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    refreshFailed();
                } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                    ArrayList<MoveCheckEntity> resultList = (ArrayList<MoveCheckEntity>) resultEntity.getDataList();
                    // Stored on every successful page so onFooterRefresh can tell whether another
                    // page exists.
                    pageTotal = resultEntity.getPageTotal();
                    if(refreshType==ConstantsUtil.refreshOnFirst){  // 初始化界面进入
                        items=resultList;
                    }else if(refreshType==ConstantsUtil.refreshOnHeader){  // 头部下拉刷新
                        items.clear();
                        items=resultList;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
                        String currentTime = dateFormat.format(System.currentTimeMillis());  
                        refreshView_taskwilldo.onHeaderRefreshComplete("最近更新:"+currentTime); 
                        refreshView_taskwilldo.onHeaderRefreshComplete();
                    }else if(refreshType==ConstantsUtil.refreshOnFooter){  // 底部上拉刷新
                        refreshView_taskwilldo.onFooterRefreshComplete();
                        // Appends the next page after the rows already loaded, e.g. pages 1 and 2
                        // of size 10 give 20 rows.
                        items.addAll(resultList);
                    }
                    // Handed to the adapter after every merge so the list redraws with the new
                    // rows.
                    mTaskWilldoAdapter.setNewList(items);
                } else {
                    Toast(getApplicationContext(), "请稍后重试!");
                    refreshFailed();
                }
            } else {
                Toast(getApplicationContext(), R.string.app_network);
                refreshFailed();
            }
            break;
        }
    }

    /**
     * 请求失败：收起下拉或上拉，上拉失败时页码退回，下次上拉重新请求这一页
     */
    private void refreshFailed() {
        // A failed first load needs no undo, since no pull is open and pageIndex is still 1.
        if (refreshType == ConstantsUtil.refreshOnHeader) {
            refreshView_taskwilldo.onHeaderRefreshComplete();
        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
            refreshView_taskwilldo.onFooterRefreshComplete();
            // onFooterRefresh already advanced pageIndex before asking, so stepping back keeps it
            // on the last page that loaded: with pageIndex 2, a failed request for page 3 returns
            // it to 2 and the next pull asks for 3 again.
            pageIndex = pageIndex - 1;
        }
    }
	
	@Override
	protected boolean validateData() {
		return false;
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType=ConstantsUtil.refreshOnFooter;
        // Only fetches while pages remain: with pageTotal 3 and pageIndex 3 it just closes the
        // footer and shows the last-page toast; before any successful response pageTotal is 0, so
        // the toast branch is always taken.
        if (pageIndex < pageTotal) {
            pageIndex = pageIndex + 1;
            historyTaskDialog(this);
        }else{
            refreshView_taskwilldo.onFooterRefreshComplete();
           Toast(getApplicationContext(), "已经是最后一页数据!");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType=ConstantsUtil.refreshOnHeader;
        // A reload starts over at page 1; refresh then replaces items with the response rather
        // than appending.
        pageIndex = 1;
        historyTaskDialog(this);
    }

    @OnItemClick(R.id.listViewCommon)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Sends the tapped row's MoveCheckEntity as a Serializable under the key entity.
        bundle.putSerializable("entity", items.get(position));
        openActivity(TaskWillDoDetailsActivity.class,bundle);
    }
}
