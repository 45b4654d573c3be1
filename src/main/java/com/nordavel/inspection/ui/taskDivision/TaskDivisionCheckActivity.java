/*
 * Lets the user write a text for one event and send it to the server as one of three task types:
 * an instruction (the default), a report, or a distribution to a chosen person. The radio tabs
 * choose the type and reset the form. The person row opens a picker whose answer fills personId.
 * The submit button checks the text and queues a Task with MainService. The reply comes back
 * through refresh, which on success clears the cached task lists, sets ConstantsUtil.TabType and
 * closes the screen with RESULT_OK.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.HashMap;

public class TaskDivisionCheckActivity extends BaseActivity {

    @ViewInject(R.id.task_tab_ll)
    private LinearLayout task_tab_ll;
    @ViewInject(R.id.ll_task_name_show)
    private LinearLayout ll_task_name_show;
    @ViewInject(R.id.tv_task_name_show)
    private TextView tv_task_name_show;
    @ViewInject(R.id.tv_task_name)
    private TextView tv_task_name;
    @ViewInject(R.id.tv_content_show)
    private TextView tv_content;
    /**
     * Read from the launching intent's extras, so the activity must be started with an "eventId"
     * extra, as TaskDivisionDetailActivity does.
     */
    private String eventId;
    private UserEntity userEntity;
    /**
     * One of the three TaskType event-task codes; onClick picks the submit method by it and
     * onCheckedChanged changes it.
     */
    private int typeCode;
    /**
     * Id returned by the person picker; 0 means nobody is chosen, which blocks a distribute
     * submit, and every tab change sets it back to 0.
     */
    private int personId = 0;
    private String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_division_check);
        ViewUtils.inject(this);
        initView();
    }


    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("事件批示");
        eventId = getIntent().getExtras().getString("eventId");
        // Starts on the instruction type, so a submit still works when the tab row stays hidden
        // and no tab is ever picked.
        typeCode = TaskType.TS_EVENTTASK_INSTRUCTIONS;//默认调度指示
        userEntity = InitApplication.mSpUtil.getUserEntity();
        // The tab row is made visible only for user type "1" at level "4" or "5"; for anyone else,
        // or with no saved user, it keeps its layout visibility and typeCode stays on
        // instructions.
        if (userEntity != null) {
            if ("1".equals(userEntity.getUserTypeId())) {
                if (userEntity.getLevel().equals("4") || userEntity.getLevel().equals("5")) {
                    task_tab_ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @OnClick({R.id.ll_task_name_show, R.id.btn_division_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_task_name_show: {
                Intent intent = new Intent(this, NextPersonActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.btn_division_submit: {
                // Empty text is rejected first for every type; the person check for distribute
                // comes second, so empty text with no person chosen shows only the text message.
                if (validateData()) {
                    if (TaskType.TS_EVENTTASK_INSTRUCTIONS == typeCode) {
                        submitDivision(this);
                    } else if (TaskType.TS_EVENTTASK_REPORT == typeCode) {
                        submitUp(this);
                    } else if (TaskType.TS_EVENTTASK_DISTRIBUTE == typeCode) {
                        if (personId != 0)
                            submitDown(this);
                        else
                            Toast(this, "请选择派发人员");
                    }
                } else {
                    Toast(this, "请输入内容后提交");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 提交调度指示
     */
    private void submitDivision(Context mContext) {
        // All three submit methods work the same way: show the progress bar, refill the inherited
        // paramsMap with userId, eventId and the text, then queue the task. They differ only in
        // the task type, the key for the text (instructionsDetail or memo) and, for distribute,
        // the extra distributeUserId.
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userEntity.getId());
        paramsMap.put("eventId", eventId);
        paramsMap.put("instructionsDetail", tv_content.getText().toString());
        Task mTask = new Task(TaskType.TS_EVENTTASK_INSTRUCTIONS, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * 提交问题上报
     */
    private void submitUp(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userEntity.getId());
        paramsMap.put("eventId", eventId);
        paramsMap.put("memo", tv_content.getText().toString());
        Task mTask = new Task(TaskType.TS_EVENTTASK_REPORT, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * 提交问题派发
     */
    private void submitDown(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userEntity.getId());
        paramsMap.put("eventId", eventId);
        paramsMap.put("memo", tv_content.getText().toString());
        paramsMap.put("distributeUserId", personId);
        Task mTask = new Task(TaskType.TS_EVENTTASK_DISTRIBUTE, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        // Hidden first for every callback type, including ones this screen ignores, so the bar
        // shown by a submit is taken down whatever the reply.
        hideProgressBar();
        // param[0] is the task type; when the network is up, param[1] is the ResultEntity for that
        // task.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_EVENTTASK_INSTRUCTIONS:
            case TaskType.TS_EVENTTASK_REPORT:
            case TaskType.TS_EVENTTASK_DISTRIBUTE:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    // Result 0 is success: each non-null entry of the shared task list has its
                    // tasks cleared, TabType is set, and RESULT_OK lets TaskDivisionDetailActivity
                    // close as well.
                    if (resultEntity.getResult().intValue() == 0) {
                        if (SerializableObj.getTaskList().size() > 0) {
                            for (int i = 0; i < SerializableObj.getTaskList().size(); i++) {
                                if (SerializableObj.getTaskList().get(i) != null)
                                    SerializableObj.getTaskList().get(i).setTasks(null);
                            }
                        }
                        ConstantsUtil.TabType = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Runs on success and failure alike, after finish() in the success case: the
                    // server's resultInfo is shown if present, otherwise the generic retry string.
                    if (StringUtils.isNotNull(resultEntity.getResultInfo())) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else {
                        Toast(getApplicationContext(), R.string.tryAgain);
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer changes anything, so cancelling the picker keeps the earlier
        // choice; the returned bundle carries the person's int "id" and display "name".
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            personId = bundle.getInt("id");
            String personName = bundle.getString("name");
            tv_task_name.setText(personName);
        }
    }

    @Override
    protected boolean validateData() {
        return StringUtils.isNotNull(tv_content.getText().toString());
    }

    @OnRadioGroupCheckedChange({R.id.task_tabHostRadioGroup})
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab switch clears the chosen person, the shown name and the typed text, so text
        // typed for one type is never sent as another; only the distribute tab shows the person
        // row.
        switch (checkedId) {
            case R.id.tab_instructions: { //调度指示
                typeCode = TaskType.TS_EVENTTASK_INSTRUCTIONS;
                ll_task_name_show.setVisibility(View.GONE);
                tv_task_name.setText("");
                personId = 0;
                tv_content.setText("");
                tv_content.setHint("如：请处理河道垃圾");
                break;
            }
            case R.id.tab_report: {
                typeCode = TaskType.TS_EVENTTASK_REPORT;
                ll_task_name_show.setVisibility(View.GONE);
                tv_task_name.setText("");
                personId = 0;
                tv_content.setText("");
                tv_content.setHint("如：需要相关部门协调");
                break;
            }
            case R.id.tab_division: {
                typeCode = TaskType.TS_EVENTTASK_DISTRIBUTE;
                ll_task_name_show.setVisibility(View.VISIBLE);
                tv_task_name_show.setHint("请选择处理人：");
                tv_task_name.setText("");
                personId = 0;
                tv_content.setText("");
                tv_content.setHint("如：请清理河道垃圾");
                break;
            }
            default:
                break;
        }
    }

}
