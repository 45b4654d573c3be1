/*
 * Records one inspection photo entry in either of two modes chosen by the "flag" extra. Mode 1
 * appends a record with its photos to a MoveCheckEntity, saves it as JSON in a task file and
 * returns it to the caller; mode 2 sends an event report with Base64 photos to the server.
 * Selected photos live in the static Bimp lists, which initView empties, the camera and album
 * screens fill and the grid adapter shows. Event type and river are picked in child screens
 * started for result and read back in onActivityResult. Server calls go through MainService tasks
 * whose replies arrive in refresh.
 */
package com.nordavel.inspection.ui.work;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.BaseListEntity;
import com.nordavel.inspection.entity.BimpPhoto;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.TaskInfoEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.morepicselect.AlbumActivity;
import com.nordavel.inspection.ui.morepicselect.Bimp;
import com.nordavel.inspection.ui.work.adapter.GridPhotoAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.JsonUtil;
import com.nordavel.inspection.utils.MyDateTimeUtil;
import com.nordavel.inspection.utils.PhotoUtils;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡查任务拍照
 */
public class AnyTimeTakePhotoActivity extends BaseActivity {
    /**
     * Grid of chosen photos; its adapter reads the shared Bimp lists, and the position right after
     * the last bitmap opens the photo chooser.
     */
    @ViewInject(R.id.selectedGridview)
    private CustomGridView selectedGridview;
    private GridPhotoAdapter gv_adapter;
    @ViewInject(R.id.photo_type_right)
    private ImageView photo_type_right;
    /**
     * Request codes for startActivityForResult; 0, 10, 123 and 321 are distinct, so
     * onActivityResult can branch on them without clashes.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int resultPic = 10;
    /**
     * Camera output path, kept between takePhoto and onActivityResult because that path is needed
     * once the camera returns.
     */
    private String path = "";

    @ViewInject(R.id.tv_value)
    private TextView tv_value;
    @ViewInject(R.id.et_photo_content)
    private EditText et_photo_content;
    @ViewInject(R.id.et_takephotoaddress)
    private EditText et_takephotoaddress;
    @ViewInject(R.id.tv_eventtype_value)
    private TextView tv_eventtype_value;
    /**
     * Bound to the same view id as et_photo_content, so both fields read the same text box.
     */
    @ViewInject(R.id.et_photo_content)
    private EditText et_content;
    @ViewInject(R.id.ll_spinner_river)
    private LinearLayout ll_spinner_river;

    @ViewInject(R.id.ll_spinner)
    private LinearLayout ll_spinner;

    /**
     * Set only in mode 1 from the "entity" extra; when null, addTaskInfo returns false and photo
     * names get empty task and event parts.
     */
    private MoveCheckEntity moveCheckEntity = null;

    /** 界面模式  1 表示拍照反馈   2 表示事件上报  */
    private int flag;
    private String address;

    /**
     * Base64 photos sent as "base64List" with the report. addPicResource refills this list on
     * every call.
     */
    private List<BaseListEntity> listPic64All = new ArrayList<BaseListEntity>();

    /**传递到服务器的值*/
    private String eventType;
    /**
     * Filled from RiverActivity's result; in mode 2 checkValidateData rejects submit while it is
     * empty.
     */
    private String riverId;
    private String eventTypeId;




    /**
     * Request codes for the river and event type picker screens.
     */
    private int RiverCode = 123;
    private int EventCode = 321;

    /**
     * Set by addTaskInfo to the JSON file for the current task id.
     */
    private String taskFilePath;

    /**
     * Registered in initBroadcastListener and unregistered in onDestroy; both must stay paired.
     */
    private BroadcastReceiver mPhotoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anytime_take_photo);
        ViewUtils.inject(this);
        initView();

    }

    /**
     * Reads "flag" first because the title, the visible pickers and whether an entity is loaded
     * all depend on it; any value other than 1 or 2 shows neither picker.
     */
    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        tv_value.setFocusable(true);

        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag");
        //根据 flag 的值  做出相应的界面

        switch (flag) {
            case 1:
                setHeadTitle("拍照反馈");
                ll_spinner.setVisibility(View.VISIBLE);
                moveCheckEntity = (MoveCheckEntity) bundle.getSerializable("entity");
                break;
            case 2:
                setHeadTitle("事件上报");
                //显示河道选择
                ll_spinner.setVisibility(View.VISIBLE);
                ll_spinner_river.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Bimp is static and shared with the album and camera flow, so photos left from an earlier
        // screen are cleared before this one starts.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.img.clear();
        Bimp.max = 0;
        // Passes task id and event number to Bimp, which the photo screens can read.
        if (moveCheckEntity != null) {
            Bimp.taskID = moveCheckEntity.getTaskId();
            Bimp.eventID = moveCheckEntity.getEventNum();
        }
        /*
        * 进行gridView的数据显示
        */
        selectedGridview.setSelector(new ColorDrawable(0));
        gv_adapter = new GridPhotoAdapter(this);
        selectedGridview.setAdapter(gv_adapter);
        //获取类型
        if (InitApplication.taskTypeList == null || InitApplication.taskTypeList.size() < 1) {
            // Event types are requested only when the global cache is empty; the reply is stored
            // by refresh and then read by EventTypeActivity.
            EventTypeDialog(this);
        }
        /*
        * 进行广播注册
        * 广播用于进行gridView数据变化时进行刷新
        * */
        initBroadcastListener();
    }

    /**
     * The album and preview screens are started without a result, so changes they make to Bimp are
     * picked up here when this screen comes back.
     */
    @Override
    protected void onRestart() {
        gv_adapter.update();
        super.onRestart();
    }

    /**
     * Refreshes the grid whenever an "ACTION_MSGCODE_PHOTO" broadcast arrives, so photo changes
     * made elsewhere show up here.
     */
    private void initBroadcastListener() {
        // 动态注册动作消息
        LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MSGCODE_PHOTO");

        mPhotoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_MSGCODE_PHOTO")) {
                    gv_adapter.notifyDataSetChanged();
                }
            }
        };
        AnyTimeTakePhotoActivity.this.registerReceiver(
                mPhotoReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPhotoReceiver);
        super.onDestroy();
    }
    /**
     * Submit runs checkValidateData, then requires at least one entry in Bimp.drr, then branches
     * on the mode.
     */
    @OnClick({R.id.ll_spinner_river,R.id.btn_auto_location,R.id.btn_submit,R.id.ll_spinner})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_spinner:
                Intent mintent = new Intent(this, EventTypeActivity.class);
                startActivityForResult(mintent, EventCode);
                break;
            case R.id.ll_spinner_river:
                Intent intent = new Intent(this, RiverActivity.class);
                startActivityForResult(intent, RiverCode);
                break;
            case R.id.btn_auto_location:
                // Fills the address box from the global location; an empty address gives a toast.
                address = InitApplication.mLocation.getAddrStr();
                if (StringUtils.isNotNull(address)) {
                    et_takephotoaddress.setText(address);
                } else {
                    Toast(this, "定位失败");
                }
                break;
            case R.id.btn_submit:
                if (checkValidateData(flag)) {
                    /*
                    * 至少要上传一张照片   用于判断有照片
                    * */
                    if (Bimp.drr.size() < 1) {
                        Toast(this, "请上传至少一张图片");
                    } else {
                        // Mode 1 saves locally and returns the updated entity as "entity" with
                        // RESULT_OK; a failed save keeps the screen open.
                        if (flag == 1) {

                            if (addTaskInfo()) {
                                Intent intent1 = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", moveCheckEntity);
                                intent1.putExtras(bundle);
                                setResult(RESULT_OK, intent1);
                                finish();
                            } else {
                                Toast(this, "保存失败，请稍候重试");
                            }
                        } else if (flag == 2) {
                            // Mode 2 encodes the photos first because ReportDialog puts
                            // listPic64All into the request; the reply comes back in refresh.
                            addPicResource();
                            ReportDialog(this);
                        }
                    }

                }
                break;
            default:

                break;
        }
    }

    /**
     * Adds a new TaskInfoEntity to moveCheckEntity and rewrites the whole entity as JSON to its
     * task file. eventNum is raised by one and used as the new record's id. For example, eventNum
     * "3" gives id 4 and eventNum becomes "4". Returns false when there is no entity or
     * string2File reports failure; a failed save leaves the entity as it was.
     */
    private boolean addTaskInfo() {
        if (moveCheckEntity != null) {
            // One file per task: SdCardTaskPath followed by the task id and ".txt".
            taskFilePath = ConstantsUtil.SdCardTaskPath + moveCheckEntity.getTaskId() + ".txt";
            String eventNum = moveCheckEntity.getEventNum();
            // The stored event counter, read as an int, gives the new record's id after the
            // increment.
            int num = StringUtils.toInt(eventNum);
            num ++;
            TaskInfoEntity taskInfoEntity = new TaskInfoEntity();
            taskInfoEntity.setContext(et_photo_content.getText().toString().trim());
            taskInfoEntity.setEventTypeStr(eventType);
            taskInfoEntity.setEventType(eventTypeId);
            // Coordinates come from the global location at save time, not from the address text.
            taskInfoEntity.setLongitude(StringUtils.doubleToString(InitApplication.mLocation.getLongitude()));
            taskInfoEntity.setLatitude(StringUtils.doubleToString(InitApplication.mLocation.getLatitude()));
            BimpPhoto bimpPhoto = new BimpPhoto();
            List<BaseListEntity> img = new ArrayList<>();
            // Each Bimp.img entry is stored as is in a BaseListEntity's base64 field.
            for (int i = 0; i < Bimp.img.size(); i++) {
                BaseListEntity baseEntity = new BaseListEntity();
                baseEntity.setBase64(Bimp.img.get(i));
                img.add(baseEntity);
            }
            bimpPhoto.setImg(img);
            taskInfoEntity.setPhoto(bimpPhoto);
            taskInfoEntity.setPhotoAddress(address);
            taskInfoEntity.setEventTime(MyDateTimeUtil.getCurrentDateTimeSecond());
            taskInfoEntity.setId(num);
            /*
            * 修改标识eventNum
            * */
            moveCheckEntity.setEventNum(num + "");
            // The counter and the list change before the write so the JSON holds the new record.
            moveCheckEntity.getTaskInfoList().add(taskInfoEntity);
            // The whole entity is serialized and written, replacing the file contents with the
            // current state.
            Boolean creatInfo = FileUtil.string2File(JsonUtil.toJson(moveCheckEntity), taskFilePath);
            if (!creatInfo) {
                // On a failed write the counter goes back to its old string and the new record is
                // removed.
                moveCheckEntity.setEventNum(eventNum);
                moveCheckEntity.getTaskInfoList().remove(taskInfoEntity);
            }

            return creatInfo;
        } else {
            return false;
        }
    }


    /**
     * Shows a progress bar and queues a request for event types with empty parameters; refresh
     * hides the bar.
     */
    private void EventTypeDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<>();
        Task mTask = new Task(TaskType.TS_EVENT_TYPE, paramsMap);
        MainService.newTask(mTask);
    }


    /**
     * Builds the report request from the form, the picked type and river, the global location, the
     * encoded photos and the logged-in user id.
     */
    public void ReportDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<>();
        // The content text is trimmed here, while checkValidateData checked the untrimmed text.
        paramsMap.put("context", et_photo_content.getText().toString().trim());
        paramsMap.put("eventType", eventTypeId);
        paramsMap.put("riversegmentId", riverId);
        paramsMap.put("longitude", InitApplication.mLocation.getLongitude());
        paramsMap.put("latitude", InitApplication.mLocation.getLatitude());
        // Must be filled by addPicResource before this call, or stale or empty photo data is sent.
        paramsMap.put("base64List", listPic64All);
        paramsMap.put("photoAddress", address);
        paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
        Task mTask = new Task(TaskType.TS_EVENT_INSERT, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] is the task type and param[1] its result object, cast per type.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_EVENT_TYPE:
                // When the network flag is off, only a network toast is shown and param[1] is not
                // read.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {// 成功
                        // The list is cached globally, so later screens and EventTypeActivity use
                        // it without another request.
                        InitApplication.taskTypeList = (ArrayList<LabelEntity>) resultEntity.getDataList();
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_EVENT_INSERT:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    // After a successful upload, each image's file is deleted under two extension
                    // variants; an exception for one image is logged and the loop goes on.
                    if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        //添加成功
                        //上传成功后，删除其中的图片
                        for (int i = 0; i < Bimp.img.size(); i++) {
                            try {
                                String fileName = FileUtil.getFileNameNoEx(Bimp.img.get(i));
                                FileUtil.deleteOneFile(fileName + ".JPEG");
                                FileUtil.deleteOneFile(fileName + ".jpg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // finish does not return early, so the result toast below still shows.
                        finish();
                    }
                    // Shows the server's message when present, otherwise a generic retry message.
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
    protected boolean validateData() {
        return false;
    }


    /**
     * Checks in order: event type, content text, then the river in mode 2; each failure shows its
     * own toast and returns false.
     */
    private boolean checkValidateData(int flag) {
        Boolean valid = false;
            if(StringUtils.isNotEmpty(eventTypeId)){
                if(StringUtils.isNotNull(et_content.getText().toString())){
                    valid = true;
                    // As a side effect the resolved address is stored in the address field and
                    // written back to the box before the river check, so it stays even when that
                    // check fails.
                    address = et_takephotoaddress.getText().toString().trim();
                    //如果为空
                    if(StringUtils.isEmpty(address)){
                        // An empty box falls back to the location's address, and if that is empty
                        // too, to a fixed default string.
                        address = InitApplication.mLocation.getAddrStr();
                        if (StringUtils.isEmpty(address)){
                            address = "江西省";
                        }
                    }
                    et_takephotoaddress.setText(address);
                    /*
                    * 如果是事件上报，必须选择河道信息
                    */
                    if(flag == 2 && StringUtils.isEmpty(riverId)){
                        // Mode 2 needs a river, so a missing riverId fails an otherwise valid
                        // form.
                        valid = false;
                        Toast(this,"请选择河道");
                    }
                }else {
                    Toast(this,"请输入内容");
                }
            }else {
                Toast(this,"请选择事件类型");
            }

        return valid;
    }

    /**
     * Example: with two bitmaps in Bimp.bmp, position 2 opens the chooser and positions 0 or 1
     * open PhotoActivity with that index as "ID".
     */
    @OnItemClick({R.id.selectedGridview})
    public void onItemClick(AdapterView<?> parent, View view, int positon,
                            long id) {
        if (positon == Bimp.bmp.size()) {
            showPhotoChooseDialog();
        } else {
            Intent intent = new Intent(AnyTimeTakePhotoActivity.this,
                    PhotoActivity.class);
            intent.putExtra("ID", positon);
            startActivity(intent);
        }
    }

    /**
     * Shows a full width dialog at the bottom of the screen with album, camera and cancel buttons;
     * each button dismisses it first.
     */
    private void showPhotoChooseDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the display height pushes the window to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        // 设置宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置高度
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed position and size to the already built dialog window.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button pickPhoto_btn = (Button) view.findViewById(R.id.pickPhoto_btn);
        Button takePhoto_btn = (Button) view.findViewById(R.id.takePhoto_btn);
        Button Photo_cancel_btn = (Button) view.findViewById(R.id.Photo_cancel_btn);
        pickPhoto_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickPhoto();
            }
        });
        takePhoto_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                takePhoto();
            }
        });
        Photo_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 打开相册选择图片
     */
    private void pickPhoto() {
        Intent intent = new Intent(AnyTimeTakePhotoActivity.this, AlbumActivity.class);
        startActivity(intent);
    }

    /**
     * 用于调用系统相机
     */
    private void takePhoto() {
        // Asks the camera to write the full image to a file in the upload folder and not just
        // return a thumbnail.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(InitApplication.SdCardUpoladImagePath
                + getPhotoFileName());
        // Stored before launching, because the result handler adds this path to Bimp.drr.
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Builds the name from task id, event number and the current Bimp.img count. For example, task
     * "T7", event "3" and two images give "IMG_T7_32.jpg", since event and count are joined with
     * no separator.
     */
    private String getPhotoFileName() {
        String task = "";
        String event = "";
        if (moveCheckEntity != null) {
            task = moveCheckEntity.getTaskId();
            event = moveCheckEntity.getEventNum();
        }
        String name = "IMG_" + task + "_" + event;
        return name + Bimp.img.size() + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or camera leaves all state as it was.
        if (resultCode == RESULT_OK) {
            // River and event type results set both the shown label and the id later sent to the
            // server.
            if(requestCode == RiverCode){
                tv_eventtype_value.setText(data.getStringExtra("riverName"));
                riverId  = data.getStringExtra("riverId");
            }
            if(requestCode == EventCode){
                eventType = data.getStringExtra("eventType");
                tv_value.setText(eventType);
                eventTypeId = data.getStringExtra("eventId");
            }
            switch (requestCode) {
                case TAKE_PICTURE:
                    // A camera result adds its path marked "SD" only while Bimp.drr holds fewer
                    // than 9 entries, so the list caps at 9.
                    if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                        Bimp.drr.add(path);
                        Bimp.pathType.add("SD");
                    }
                    break;
                // Request code 3 reads image data from the result extras and returns early when no
                // data came back.
                case 3:
                    if (data == null) {
                        return;
                    } else {
                        setPicToView(data);
                    }
                    break;
                // Refreshes the Base64 list after a pick result with request code 10.
                case resultPic:
                    /*
                    * 将已选图片转为 Base64
                    * */
                    addPicResource();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Encodes every Bimp.img file to Base64 and puts them in listPic64All in place of what it held.
     * A file that fails to encode is logged and left out of the upload.
     */
    private void addPicResource() {
        // Each Bimp.img path is encoded with PhotoUtils.encodeBase64File; for example, three paths
        // where one fails to encode give a list of two.
        List<BaseListEntity> listPic64 = new ArrayList<BaseListEntity>();
        for (int i = 0; i < Bimp.img.size(); i++) {
            BaseListEntity pic;
            try {
                pic = new BaseListEntity(PhotoUtils.encodeBase64File(Bimp.img.get(i)));
                listPic64.add(pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fills the list in place, so the object already put into paramsMap also sees the new
        // contents.
        listPic64All.clear();
        listPic64All.addAll(listPic64);
    }

    /**
     * 读取裁剪之后的图片数据
     *
     * @param picdata intent中有被裁剪的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photoBmp = (Bitmap) extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photoBmp);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photoBmp.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            byte[] byteArray = stream.toByteArray();

        }
    }

}
