/*
 * Shows the events contained in one patrol task, received as a MoveCheckEntity under the extra key
 * entity. The task's own event list is shown when it has any; otherwise a request for up to
 * pageMaxSize events of that task id is queued, and refresh merges the response according to
 * refreshType. The list adapter is built right away and later given the response list through
 * setNewList. Header and footer handlers page through the events using pageIndex and pageTotal, in
 * the same way as the history task list.
 */
package com.nordavel.inspection.ui.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.entity.TaskInfoEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.work.adapter.TaskDetailCheckAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskDetailCheckActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener  {
    @ViewInject(R.id.search_title_tv)
    private TextView search_title_tv;
    @ViewInject(R.id.news_main_refresh_view)
    private PullToRefreshView mPullToRefreshView;
    @ViewInject(R.id.listViewCommon)
    private ListView listViewCommon;

	private TaskDetailCheckAdapter taskCheckAdapter;
    /**
     * Tells refresh whether the pending response is a first load, a reload or a next page; only
     * the pull handlers assign it.
     */
    protected int refreshType;
    /**
     * Starts as the task's own list from the intent entity; refresh may replace it with the
     * response list.
     */
    private List<TaskInfoEntity> taskInfoList;   // 任务类列表  有任务 状态判断
    private MoveCheckEntity entity;
    /**
     * pageIndex is the 1-based page last requested; pageTotal is 0 until a successful response
     * sets it.
     */
    private int pageIndex = 1, pageTotal;
    private String  taskId;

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
        search_title_tv.setText("所含事件");

        taskInfoList = new ArrayList<TaskInfoEntity>();
        entity= new MoveCheckEntity();

        // Both enable setters get false here, while the listeners are still registered.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Requires the launching intent to carry a serializable MoveCheckEntity under entity; the
        // empty entity built above is replaced.
        entity=(MoveCheckEntity) getIntent().getExtras().getSerializable("entity");
     	taskInfoList =entity.getTaskInfoList();
        // Only asks the server when the passed task holds no events; otherwise the events it
        // carried are shown as they are.
        if(taskInfoList.size()<1){
            serachEventDialog(this);
        }
       // Status 3 or 4 selects adapter mode 0, any other status mode 1; the status is compared as
       // a string.
       if("3".equals(entity.getTaskStatue()) || "4".equals(entity.getTaskStatue())){
            taskCheckAdapter = new TaskDetailCheckAdapter(this, taskInfoList,0);
            listViewCommon.setAdapter(taskCheckAdapter);
        }else{
            taskCheckAdapter = new TaskDetailCheckAdapter(this, taskInfoList,1);
            listViewCommon.setAdapter(taskCheckAdapter);
        }
    }
    
    

    /*
   * 查询任务所含有的事件dialog
   */
    private void serachEventDialog(Context mContext) {
        showProgressBar(mContext,"");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", ConstantsUtil.pageMaxSize);  // 固定100
        // The task id comes from entity, so this must run after entity is taken from the intent.
        paramsMap.put("taskId", entity.getTaskId());  // 任务id
        Task mTask = new Task(TaskType.TS_PATROLTASK_SERACHEVENT, paramsMap);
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
        // param[0] is the task type answered; param[1] is the result entity when the network flag
        // is on.
        Integer cmd_Commond = (Integer) param[0];
        switch (cmd_Commond) { // 对应的接口
        case TaskType.TS_PATROLTASK_SERACHEVENT:
            if (ConstantsUtil.NetworkStatus) {
                DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];  // 返回实体信息类
                if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                    ArrayList<TaskInfoEntity> resultList = (ArrayList<TaskInfoEntity>) resultEntity.getDataList();
                    // Kept so onFooterRefresh can stop at the last page.
                    pageTotal = resultEntity.getPageTotal();
                    if(refreshType==ConstantsUtil.refreshOnFirst){  // 初始化界面进入
                        taskInfoList=resultList;
                    }else if(refreshType==ConstantsUtil.refreshOnHeader){  // 头部下拉刷新
                    	taskInfoList.clear();
                    	taskInfoList=resultList;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
                        String currentTime = dateFormat.format(System.currentTimeMillis());  
                        mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+currentTime); 
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }else if(refreshType==ConstantsUtil.refreshOnFooter){  // 底部上拉刷新
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Appends the next page to the rows already shown.
                        taskInfoList.addAll(resultList);
                    }
                    // Hands the merged list to the adapter so the view redraws.
                    taskCheckAdapter.setNewList(taskInfoList);
                } else {
                    Toast(getApplicationContext(), "请稍后重试!");
                }
            } else {
                Toast(getApplicationContext(), R.string.app_network);
            }
            break;
        }
    }
	

	@Override
	protected boolean validateData() {
		return false;
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType=ConstantsUtil.refreshOnFooter;
        // With pageTotal 2 and pageIndex 2 no request is sent; the footer closes and the last-page
        // toast appears.
        if (pageIndex < pageTotal) {
            pageIndex = pageIndex + 1;
            serachEventDialog(this);
        }else{
            mPullToRefreshView.onFooterRefreshComplete();
           Toast(getApplicationContext(), "已经是最后一页数据!");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType=ConstantsUtil.refreshOnHeader;
        // Resets to page 1 so refresh replaces the list instead of appending.
        pageIndex = 1;
        serachEventDialog(this); 
    }
}
