/*
 * Shows one task passed in as the "entity" extra and moves it through its states. Starting the
 * task writes status "2" and a start time to the task's .txt file under
 * ConstantsUtil.SdCardTaskPath, and ending it writes status "5" and an end time. After the end,
 * submitting encodes the photos to Base64 and queues the events to MainService. moveCheckCode
 * turns the status string into which buttons and sections are visible, and it runs again whenever
 * the entity changes. Server replies arrive in refresh, keyed by the TaskType code. The static
 * ConstantsUtil.TaskId and the shared MainActivity.mLocationClient are state that other screens
 * also use.
 */
package com.nordavel.inspection.ui.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.BaseListEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.TaskInfoEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.JsonUtil;
import com.nordavel.inspection.utils.MyDateTimeUtil;
import com.nordavel.inspection.utils.PhotoUtils;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务详情页
 */

public class TaskWillDoDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.btn_task_submit)
    private Button btn_task_submit;
    @ViewInject(R.id.btn_task_end)
    private Button btn_task_end;
    @ViewInject(R.id.btn_task_sport)
    private Button btn_task_sport;
    @ViewInject(R.id.btn_task_util)
    private LinearLayout btn_task_util;//工具按钮
    @ViewInject(R.id.btn_sport_stop)
    private Button btn_sport_stop;
    @ViewInject(R.id.ll_task_about)
    private LinearLayout ll_task_about;
    @ViewInject(R.id.tv_task_id)
    private TextView tv_task_id;
    @ViewInject(R.id.tv_task_name)
    private TextView tv_task_name;
    @ViewInject(R.id.tv_task_place)
    private TextView tv_task_place;
    @ViewInject(R.id.tv_task_time)
    private TextView tv_task_time;
    @ViewInject(R.id.tv_task_content)
    private TextView tv_task_content;
    @ViewInject(R.id.tv_value)
    private TextView tv_value;
    @ViewInject(R.id.tv_eventtype)
    private TextView tv_eventtype;
    /**
     * Used as the request code when the photo screen is opened; onActivityResult reads only the
     * result code.
     */
    public int task_photo_state = 1;
    /**
     * The task being shown; it is saved as JSON to the task file, and the photo screen's returned
     * copy replaces it.
     */
    private MoveCheckEntity moveCheckEntity;
    /**
     * Set to true only by moveCheckCode("5"); from then on the submit button uploads instead of
     * starting the task, and no shown code sets it back to false.
     */
    private boolean endType = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_activity);
        // Injection has to come before initView, because initView uses the injected views.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();

        setHeadBtn();

        setHeadTitle("任务");

        // The photo button is not injected, so it is looked up here; setCompoundDrawables draws
        // only within bounds that have been set, so each icon gets an explicit 150x150 box.
        Button btn_task_photo = (Button) findViewById(R.id.btn_task_photo);
        Drawable dra = getResources().getDrawable(R.drawable.paizhao);
        dra.setBounds(0, 0, 150, 150);
        btn_task_photo.setCompoundDrawables(null, dra, null, null);

        Drawable draBtn = getResources().getDrawable(R.drawable.yundong);
        draBtn.setBounds(0, 0, 150, 150);
        btn_task_sport.setCompoundDrawables(null, draBtn, null, null);

        Drawable draBtnStop = getResources().getDrawable(R.drawable.yundong_stop);
        draBtnStop.setBounds(0, 0, 150, 150);
        btn_sport_stop.setCompoundDrawables(null, draBtnStop, null, null);

        // The intent has to carry a MoveCheckEntity under "entity"; without it this line throws.
        moveCheckEntity = (MoveCheckEntity) getIntent().getExtras().get("entity");

        // Applies the status before the text is filled, so the visible buttons match the stored
        // state.
        moveCheckCode(moveCheckEntity.getTaskStatue());

        initInfo();

        // The location client is shared and may still be running from an earlier start, so the
        // stop button is shown to match.
        if (MainActivity.mLocationClient.isStarted()) {
            btn_sport_stop.setVisibility(View.VISIBLE);
            btn_task_sport.setVisibility(View.GONE);
        }
    }

    private void initInfo() {
        tv_task_id.setText(moveCheckEntity.getTaskNo());
        tv_task_name.setText(moveCheckEntity.getTaskName());
        tv_task_place.setText(moveCheckEntity.getRiversegmentName());
        tv_task_time.setText(moveCheckEntity.getTaskEndTime());
        tv_task_content.setText(moveCheckEntity.getTaskContent());
        tv_eventtype.setText("所含事件  (" + moveCheckEntity.getEventNum() + ")");
        String type = moveCheckEntity.getTaskStatue();
        // For statuses "3" and "4" the photo count is hidden; otherwise the images of every task
        // info entry are summed, for example entries with 2 and 3 images show "共5张图".
        if ("3".equals(type) || "4".equals(type)) {
            tv_value.setVisibility(View.GONE);
        } else {
            int file_length = 0;
            for (int i = 0; i < moveCheckEntity.getTaskInfoList().size(); i++) {
                TaskInfoEntity taskInfoEntity = moveCheckEntity.getTaskInfoList().get(i);
                file_length += taskInfoEntity.getPhoto().getImg().size();
            }
            //.txt 数据文件
            double file1_value = FileUtil.getFileOrFilesSize(ConstantsUtil.SdCardTaskPath + moveCheckEntity.getTaskId() + ".txt", 1);
            //图片文件
            double file2_value = FileUtil.getFileOrFilesSize(ConstantsUtil.RootDirectory + "/NordaVelForInspection/UpoladImageCaches", 1);
            double value = file1_value + file2_value;
            tv_value.setText("共" + file_length + "张图 ");
        }
    }

    /**
     * Every view listed here routes to onClick, which branches on the view id.
     */
    @OnClick({R.id.ll_task_about, R.id.btn_task_photo, R.id.btn_task_sport, R.id.btn_sport_stop,
            R.id.btn_task_submit, R.id.btn_task_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_task_about:
                Bundle bd = new Bundle();
                bd.putSerializable("entity", moveCheckEntity);
                openActivity(TaskDetailCheckActivity.class, bd);
                break;
            case R.id.btn_task_photo:
                Intent intent1 = new Intent(TaskWillDoDetailsActivity.this, AnyTimeTakePhotoActivity.class);
                intent1.putExtra("flag", 1);
                Bundle bd1 = new Bundle();
                bd1.putSerializable("entity", moveCheckEntity);
                intent1.putExtras(bd1);
                // The photo screen returns an updated entity, which onActivityResult picks up.
                startActivityForResult(intent1, task_photo_state);
                break;
            case R.id.btn_task_sport:
                btn_sport_stop.setVisibility(View.VISIBLE);
                btn_task_sport.setVisibility(View.GONE);
                MainActivity.mLocationClient.start();
                break;
            case R.id.btn_sport_stop:
                btn_sport_stop.setVisibility(View.GONE);
                btn_task_sport.setVisibility(View.VISIBLE);
                MainActivity.mLocationClient.stop();
                break;
            case R.id.btn_task_submit:
                // Once the task has ended, the same button submits; before that, it starts the
                // task.
                if (endType) {//结束状态下的提交按钮
                    if (ConstantsUtil.NetworkStatus) {
                        // An empty upload status means the photos are not encoded yet;
                        // EventPhotoSubmit sets it to "0", so the check below then passes in the
                        // same click and the events are sent right away.
                        if (StringUtils.isNull(moveCheckEntity.getUpLoadStatue())) {
                            EventPhotoSubmit();
                        }
                        if (StringUtils.isNotNull(moveCheckEntity.getUpLoadStatue())) {
                            if ("0".equals(moveCheckEntity.getUpLoadStatue())) {
                                TaskEventSubmit(TaskWillDoDetailsActivity.this);
                            }
                        }
                    } else {
                        Toast(getApplicationContext(), R.string.app_network_info);
                    }
                } else {//未开始状态的开始按钮
                    // A non-empty TaskId means a task was started and not yet ended, so only one
                    // task can run at a time.
                    if (StringUtils.isNotNull(ConstantsUtil.TaskId)) {
                        Toast(TaskWillDoDetailsActivity.this, "有一个任务正在执行中，无法开始！");
                    } else {
                        // The new status and start time are saved to the file first; the UI
                        // change, the TaskId, the location start and the server notice all happen
                        // only if that write succeeds.
                        moveCheckEntity.setTaskStatue("2");
                        moveCheckEntity.setStartTime(MyDateTimeUtil.getCurrentDateTimeSecond());
                        String fileName = ConstantsUtil.SdCardTaskPath + moveCheckEntity.getTaskId() + ".txt";
                        FileUtil.createFile(fileName);
                        Boolean falg = FileUtil.string2File(JsonUtil.toJson(moveCheckEntity), fileName);
                        if (falg) {
                            moveCheckCode("2");
                            setResult(RESULT_OK);
                            ConstantsUtil.TaskId = moveCheckEntity.getTaskId();
                            btn_sport_stop.setVisibility(View.VISIBLE);
                            btn_task_sport.setVisibility(View.GONE);
                            MainActivity.mLocationClient.start();
                            TeskStateMoveDialog(TaskWillDoDetailsActivity.this);
                        }
                    }
                }
                break;
            case R.id.btn_task_end:
                // Ending saves status "5" and the end time; the UI switches and location stops
                // only if the write succeeds.
                moveCheckEntity.setTaskStatue("5");
                moveCheckEntity.setEndTime(MyDateTimeUtil.getCurrentDateTimeSecond());
                String fileName = ConstantsUtil.SdCardTaskPath + moveCheckEntity.getTaskId() + ".txt";
                Boolean falg = FileUtil.string2File(JsonUtil.toJson(moveCheckEntity), fileName);
                if (falg) {
                    moveCheckCode("5");
                    MainActivity.mLocationClient.stop();
                }
                // The result and the TaskId clearing below run even when the write fails. TaskId
                // has to be non-null here, because equals is called on it.
                setResult(RESULT_OK);
                if (ConstantsUtil.TaskId.equals(moveCheckEntity.getTaskId())) {
                    ConstantsUtil.TaskId = "";
                }
                break;
        }
    }

    /**
     * For each task info entry, this reads the image paths stored in each img item's base64 field
     * and encodes each file to Base64 into that entry's base64 list. A file that fails is printed
     * and skipped, so a list can be shorter than its images. Setting the upload status to "0" and
     * saving the entity keeps a later submit from encoding again.
     */
    private void EventPhotoSubmit() {
        List<TaskInfoEntity> list = moveCheckEntity.getTaskInfoList();
        for (int i = 0; i < list.size(); i++) {
            TaskInfoEntity mTaskInfoEntity = new TaskInfoEntity();
            mTaskInfoEntity = list.get(i);
            List<BaseListEntity> list1 = mTaskInfoEntity.getPhoto().getImg();
            List<BaseListEntity> listPic64 = new ArrayList<BaseListEntity>();
            for (int j = 0; j < list1.size(); j++) {
                BaseListEntity mBase64 = new BaseListEntity();
                try {
                    //将sd卡里读取到的文件转换为base64
                    mBase64.setBase64(PhotoUtils.encodeBase64File(list1.get(j).getBase64()));
                    listPic64.add(mBase64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTaskInfoEntity.setBase64List(listPic64);
            // The entry fetched above is the same object taken from the list, so this writes back
            // the object that was just changed.
            moveCheckEntity.getTaskInfoList().set(i, mTaskInfoEntity);
        }
        moveCheckEntity.setUpLoadStatue("0");
        String fileName = ConstantsUtil.SdCardTaskPath + moveCheckEntity.getTaskId() + ".txt";
        FileUtil.string2File(JsonUtil.toJson(moveCheckEntity), fileName);
    }

    /**
     * Fills the inherited paramsMap with the task, user, end time, river segment and the full task
     * info list (with Base64 images) as eventListJson. It then queues a submit-event task, whose
     * reply arrives in refresh.
     */
    private void TaskEventSubmit(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("taskId", moveCheckEntity.getTaskId());
        paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("endTime", moveCheckEntity.getEndTime());
        paramsMap.put("riversegmentId", moveCheckEntity.getRiversegmentId());
        paramsMap.put("eventListJson", moveCheckEntity.getTaskInfoList());
        Task mTask = new Task(TaskType.TS_PATROLTASK_SUBMITEVENT, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Queues a modify-state task with only the task id, telling the server the task has started;
     * the reply is shown in refresh.
     */
    private void TeskStateMoveDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("taskId", moveCheckEntity.getTaskId());
        Task mTask = new Task(TaskType.TS_PATROLTASK_MODIFYSTATE, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Maps a status string to the visibility of the buttons and the about section; a code that
     * matches no branch changes nothing. Only "5" changes endType.
     */
    private void moveCheckCode(String code) {
        if ("0".equals(code)) {
            btn_task_submit.setVisibility(View.GONE);
        } else if ("1".equals(code)) {
            btn_task_submit.setVisibility(View.VISIBLE);
        } else if ("2".equals(code)) {
            // In status "2" the about section appears only when the task already has info entries.
            if (moveCheckEntity.getTaskInfoList() != null && moveCheckEntity.getTaskInfoList().size() > 0) {
                ll_task_about.setVisibility(View.VISIBLE);
            }
            btn_task_util.setVisibility(View.VISIBLE);
            btn_task_end.setVisibility(View.VISIBLE);
            btn_task_submit.setVisibility(View.GONE);// 按钮切换。
        } else if ("4".equals(code) || "3".equals(code)) {
            ll_task_about.setVisibility(View.VISIBLE);
        } else if ("5".equals(code)) {
            endType = true;
            btn_task_util.setVisibility(View.GONE);
            btn_task_end.setVisibility(View.GONE);
            btn_task_submit.setVisibility(View.VISIBLE);
            ll_task_about.setVisibility(View.VISIBLE);
            btn_task_submit.setText("提 交");
        }
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int taskCode = (Integer) param[0];
        switch (taskCode) {
            case TaskType.TS_PATROLTASK_SUBMITEVENT:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    // Cleanup runs only for a successful reply after the task has ended. It
                    // deletes each image as both .jpg and .JPEG under the name IMG_<taskId>_<entry
                    // index><image index>; for example, task "T1", entry 1, image 0 gives
                    // IMG_T1_10.
                    if (resultEntity.getResult() == ConstantsUtil.resultSuccess && endType == true) {
                        for (int i = 0; i < moveCheckEntity.getTaskInfoList().size(); i++) {
                            TaskInfoEntity entity = moveCheckEntity.getTaskInfoList().get(i);
                            for (int j = 0; j < entity.getPhoto().getImg().size(); j++) {
                                String fileName = "IMG_" + moveCheckEntity.getTaskId() + "_" + i + j;
                                FileUtil.deleteOneFile(InitApplication.SdCardUpoladImagePath + fileName + ".jpg");
                                FileUtil.deleteOneFile(InitApplication.SdCardUpoladImagePath + fileName + ".JPEG");
                            }
                        }
                        // Removes the task file, broadcasts ACTION_MSGCODE_LOCATION, deletes the
                        // location directory, and closes with RESULT_OK so the caller can refresh.
                        FileUtil.delTakFile(moveCheckEntity.getTaskId() + ".txt");

                        Intent intent = new Intent("ACTION_MSGCODE_LOCATION");
                        sendBroadcast(intent);
                        FileUtil.deleteLocDir();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }

                break;
            case TaskType.TS_PATROLTASK_MODIFYSTATE:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, resultCode, data);
        // On RESULT_OK the returned entity replaces the current one, and the status and details
        // are applied again. RESULT_OK is also passed on to this screen's caller.
        if (resultCode == RESULT_OK) {
            ll_task_about.setVisibility(View.VISIBLE);
            moveCheckEntity = (MoveCheckEntity) data.getExtras().get("entity");

            moveCheckCode(moveCheckEntity.getTaskStatue());

            initInfo();
            setResult(RESULT_OK);
        }
    }
}
