/*
 * Shows the processing steps of one event in a ListView. initView reads the event id from the
 * intent extras and calls eventLogDialog, which shows a progress bar and queues a
 * TS_EVENTTASK_SEARCHLOG task with MainService. The result comes back through refresh, which hides
 * the progress bar and either fills the list or shows a message.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.EventHandlingEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.EventHandlingAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 事件处理流程信息
 *
 */
public class EventHandlingActivity extends BaseActivity {

    private String eventId;

    @ViewInject(R.id.lv_event_handling)
    private ListView lv_event_handling;
    private int pageTotal;
    private EventHandlingAdapter itemAdapter;
    private List<EventHandlingEntity> infos = new ArrayList<EventHandlingEntity>();
    private int pageIndex = 1;
    private int refreshType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_handling);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("事件处理流程");

        //获取参数
        eventId = getIntent().getExtras().getString("eventId");

        refreshType = ConstantsUtil.refreshOnFirst;

        eventLogDialog(this);
    }

    private void eventLogDialog(Context mContext) {
        showProgressBar(mContext, "");
        // Only the first page is requested, since pageIndex starts at 1 and nothing here advances
        // it; the page size comes from ConstantsUtil.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", ConstantsUtil.pageSize);
        paramsMap.put("eventId", eventId);
        // 152：获取事件处理流程
        Task mTask = new Task(TaskType.TS_EVENTTASK_SEARCHLOG, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    @OnClick({R.id.btnBack})
    public void onClick(View v) {

    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] is the task type and, for this task, param[1] is the DatalistResultEntity. The
        // progress bar is hidden first, so it closes on every outcome.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_EVENTTASK_SEARCHLOG:
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    // Result 1 shows the server's message, 0 shows the list, and any other value
                    // asks the user to retry; without network, the network string is shown
                    // instead.
                    if (resultEntity.getResult().intValue() == 1)
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    else if (resultEntity.getResult().intValue() == 0) {
                        // A new adapter is built from the returned list each time, replacing any
                        // earlier one on the ListView.
                        infos = (ArrayList) resultEntity.getDataList();
                        pageTotal = resultEntity.getPageTotal();
                        itemAdapter = new EventHandlingAdapter(this, infos);
                        lv_event_handling.setAdapter(itemAdapter);
                    } else
                        Toast(getApplicationContext(), "请稍后重试!");
                } else
                    Toast(getApplicationContext(), R.string.app_network_info);
                break;
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

}
