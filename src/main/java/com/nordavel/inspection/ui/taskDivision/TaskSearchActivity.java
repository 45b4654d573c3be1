/*
 * Filter screen with two checkable grids, event classes and event statuses, whose choices go back
 * to the caller as comma-joined value strings. Each grid starts from the list cached in a static
 * field of DivisionListActivity. When that cache is empty, the options are requested through
 * MainService, and refresh puts the reply into the adapter. On submit the checked values are
 * collected, the adapters' lists are written back to the static caches for the next visit, and the
 * screen closes with RESULT_OK.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.SearchAdapter;
import com.nordavel.inspection.ui.taskDivision.adapter.SearchFromAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选页面
 */
public class TaskSearchActivity extends BaseActivity {


    @ViewInject(R.id.lv_event_handling)
    private ListView lv_event_handling;
    @ViewInject(R.id.search_river_ll)
    private LinearLayout search_river_ll;
    @ViewInject(R.id.search_grid_text)
    private TextView search_grid_text;

    @ViewInject(R.id.search_leavl_grid)
    private CustomGridView search_leavl_grid;
    @ViewInject(R.id.search_from_grid)
    private CustomGridView search_from_grid;

    private SearchAdapter searchAdapter;
    private SearchFromAdapter searchfromAdapter;
    /**
     * Options for the class grid and the status grid; each is replaced whole, either by the cached
     * list or by the server's data list.
     */
    private List<LabelEntity> resultList = new ArrayList<LabelEntity>();
    private List<LabelEntity> resultFromList = new ArrayList<LabelEntity>();
    /**
     * searchClass and searchState only tell eventSearchDialog which list to request; neither value
     * is sent to the server.
     */
    private int searchClass = 0;
    private int searchState = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        initView();
    }


    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("筛选");
        // The river filter of the layout is hidden, and the second grid's heading is set to the
        // status label.
        search_river_ll.setVisibility(View.GONE);
        search_grid_text.setText("事件状态");
        // The adapters below are built on whatever lists are set here, which stay empty when a
        // request was queued; refresh swaps in the server's list once the reply comes.
        if(DivisionListActivity.eventClassList.size()>0){
            resultList = DivisionListActivity.eventClassList;
        }else{
            eventSearchDialog(this,searchClass);
        }
        if(DivisionListActivity.eventStateList.size()>0){
            resultFromList = DivisionListActivity.eventStateList;
        }else{
            eventSearchDialog(this,searchState);
        }
        searchAdapter = new SearchAdapter(this, resultList);
        search_leavl_grid.setAdapter(searchAdapter);
        searchfromAdapter = new SearchFromAdapter(this, resultFromList);
        search_from_grid.setAdapter(searchfromAdapter);
    }

    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_submit: {
                getSearchDate();
                // Either extra is an empty string when nothing in its grid is checked.
                intent.putExtra("leavl",leavl);
                intent.putExtra("state",state);
                setResult(RESULT_OK,intent);
                finish();
            }
            break;
        }
    }
    /**
     * Built by getSearchDate from the checked items, e.g. checked values "2" and "5" give "2,5";
     * both start empty.
     */
    private String leavl = "";
    private String state = "";
    private void getSearchDate(){
        if(searchAdapter!=null){
            // Values are joined in grid order, not in the order the items were checked.
            for (int i = 0; i < searchAdapter.getList().size(); i++) {
                if(searchAdapter.getList().get(i).isChecked()){
                    if(StringUtils.isNotNull(leavl))
                        leavl =leavl+","+ searchAdapter.getList().get(i).getValue();
                    else
                        leavl =searchAdapter.getList().get(i).getValue();
                }
            }
        }


        if(searchfromAdapter!=null){
            for (int i = 0; i < searchfromAdapter.getList().size(); i++) {
                if(searchfromAdapter.getList().get(i).isChecked()){
                    if(StringUtils.isNotNull(state))
                        state =state+","+ searchfromAdapter.getList().get(i).getValue();
                    else
                        state =searchfromAdapter.getList().get(i).getValue();
                }
            }
        }
        // Writing the lists back keeps the check marks for the next time the filter opens, since
        // initView reuses any non-empty cache.
        DivisionListActivity.eventClassList = searchAdapter.getList();
        DivisionListActivity.eventStateList = searchfromAdapter.getList();
    }

    /**
     * 事件搜索
     */
    private void eventSearchDialog(Context mContext, int searchType) {
        paramsMap = new HashMap<String, Object>();
        Task mTask;
        if(searchType==searchClass){
            // Class requests carry typeCode 0; status requests send an empty parameter map.
            paramsMap.put("typeCode",0);
            mTask = new Task(TaskType.TS_EVENT_EVENTCLASS, paramsMap);
        }else{
            mTask = new Task(TaskType.TS_EVENT_EVENTSTATES, paramsMap);
        }

        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        switch (type) {
            //事件分类列表
            case TaskType.TS_EVENT_EVENTCLASS:
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    // Result 1 shows the server's message, 0 replaces the options, and any other
                    // code shows a retry message; with the network down only the network message
                    // appears. The status branch below follows the same rules.
                    if (resultEntity.getResult().intValue() == 1) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult().intValue() == 0) {
                        resultList = (ArrayList<LabelEntity>)(resultEntity.getDataList());
                        searchAdapter.setList(resultList);
                    } else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network_info);
                }
                break;
            //事件状态
            case TaskType.TS_EVENT_EVENTSTATES:
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    if (resultEntity.getResult().intValue() == 1) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult().intValue() == 0) {
                        resultFromList = (ArrayList<LabelEntity>)(resultEntity.getDataList());
                        searchfromAdapter.setList(resultFromList);
                    } else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network_info);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean validateData() {
        return false;
    }
}
