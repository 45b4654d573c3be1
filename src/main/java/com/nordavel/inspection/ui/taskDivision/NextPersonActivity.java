/*
 * Shows a list of users a task can be handed to, and returns the one the user taps to the caller.
 * onCreate inflates the shared list layout and calls initView, which requests the user list
 * through MainService and registers a receiver for row taps. The response arrives in refresh,
 * which fills resultList and the adapter. A later "ACTION_MSGCODE_TASK" broadcast looks up that
 * same list by index, sets RESULT_OK with the chosen id and name, and finishes.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.NextPersonAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 选择人员
 */
public class NextPersonActivity extends BaseActivity {

    /**
     * Built afresh on each successful user-list response, with ConstantsUtil.PERSON_TASKDIVISION
     * as its third argument.
     */
    private NextPersonAdapter adapter;
    @ViewInject(R.id.lvcustomSelect)
    private ListView lvcustomSelect;
    /**
     * Holds the users currently shown; the click receiver indexes into it, so it must stay the
     * same list that was passed to the adapter.
     */
    ArrayList<UserEntity> resultList = new ArrayList<UserEntity>();
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        // Injection must follow setContentView so that lvcustomSelect is bound before initView and
        // refresh use it.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("选择人员");
        InfoDialog(this);
        initBroadcastListener();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows a progress bar and queues a TS_EVENTTASK_DISTR_USER task with the logged-in user's id;
     * the answer comes back asynchronously through refresh, with that type in param[0].
     */
    private void InfoDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
        Task mTask = new Task(TaskType.TS_EVENTTASK_DISTR_USER, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        DatalistResultEntity resultEntity;
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_EVENTTASK_DISTR_USER:
                // When the network flag is off, param[1] is never read and only the network
                // message is shown.
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (DatalistResultEntity) param[1];
                    // Any result code other than resultFail or resultSuccess falls through to the
                    // generic retry toast.
                    if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        // Replacing resultList here keeps the receiver's lookups in step with the
                        // rows of the new adapter.
                        resultList = (ArrayList<UserEntity>) resultEntity.getDataList();
                        adapter = new NextPersonAdapter(this, resultList, ConstantsUtil.PERSON_TASKDIVISION);
                        lvcustomSelect.setAdapter(adapter);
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
    protected boolean validateData() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initBroadcastListener, which initView always runs
        // during onCreate.
        unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * 广播列表项点击事件
     */
    private void initBroadcastListener() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MSGCODE_TASK");
        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_MSGCODE_TASK")) {
                    // A missing "index" extra reads as 0. The check below drops a null list or any
                    // index outside 0..size-1, so a tap before the list loads does nothing.
                    // Example: index 2 with three users returns the third user's id and username.
                    int position = intent.getIntExtra("index", 0);
                    if (resultList == null || position < 0 || position >= resultList.size()) {
                        return;
                    }
                    int id = resultList.get(position).getId();
                    String name = resultList.get(position).getUsername();
                    Intent mintent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    bundle.putString("name", name);
                    mintent.putExtras(bundle);
                    // The caller receives the choice as the "id" and "name" extras with RESULT_OK.
                    // Finishing right away means only the first valid tap counts.
                    NextPersonActivity.this.setResult(RESULT_OK, mintent);
                    NextPersonActivity.this.finish();
                }
            }
        };
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }
}
