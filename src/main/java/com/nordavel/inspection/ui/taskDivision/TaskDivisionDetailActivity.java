/*
 * Shows one event that arrives as a serialized TaskDivisionEntity: its class, submitter, time,
 * status, content, address, river and a photo grid. One title button opens the event's handling
 * screen. The other opens TaskDivisionCheckActivity for a result, and a RESULT_OK from there is
 * passed straight back, so both screens close together. Tapping a photo opens the full-screen
 * viewer at that picture.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.BaseListEntity;
import com.nordavel.inspection.entity.BimpPhoto;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.entity.TaskDivisionEntity;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.ui.work.adapter.GridPhotoAdapter;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class TaskDivisionDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_task_level)
    private TextView tv_task_level;
    @ViewInject(R.id.tv_task_name)
    private TextView tv_task_name;
    @ViewInject(R.id.tv_task_time)
    private TextView tv_task_time;
    @ViewInject(R.id.tv_task_steate)
    private TextView tv_task_steate;
    @ViewInject(R.id.tv_task_content)
    private TextView tv_task_content;
    @ViewInject(R.id.tv_task_address)
    private TextView tv_task_address;
    @ViewInject(R.id.btnRightShow)
    private Button btnRightShow;
    @ViewInject(R.id.btnRightCheck)
    private Button btnRightCheck;
    @ViewInject(R.id.tv_task_rive)
    private TextView tv_task_rive;
    @ViewInject(R.id.ll_task_rive)
    private LinearLayout ll_task_rive;
    @ViewInject(R.id.division_photo_grid)
    private CustomGridView gridView;
    /**
     * Every view and both buttons read from this entity, so the launching intent must carry it
     * under "entity".
     */
    private TaskDivisionEntity entity;
    /**
     * Photo strings split from the entity's comma list; it stays null when there are no photos,
     * and then the grid is hidden and cannot be tapped.
     */
    private String[] picList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_division_details);
        ViewUtils.inject(this);
        initView();
    }


    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("事件详情");
        Bundle bundle = getIntent().getExtras();
        entity = (TaskDivisionEntity) bundle.getSerializable("entity");
        // A missing "typeCode" reads as 0; only the history type hides the instruction button,
        // leaving history entries with just the handling button.
        int typeCode = bundle.getInt("typeCode");
        btnRightShow.setVisibility(View.VISIBLE);
        btnRightCheck.setVisibility(View.VISIBLE);
        if (TaskType.TS_EVENTTASK_HISTORY == typeCode) {
            btnRightCheck.setVisibility(View.GONE);
        }
        initDate();
        initPhoto();
    }

    private void initPhoto() {
        String pictures = entity.getPhotoArray();
        if (StringUtils.isNotNull(pictures)) {
            // Example: "a,b,c" gives three grid entries; String.split drops trailing empty pieces,
            // so "a,b," gives two. Each piece becomes the base64 field of a BaseListEntity, and
            // the whole list is wrapped as a BimpPhoto tagged "NETWORK".
            picList = pictures.split(",");
            List<BaseListEntity> list = new ArrayList<BaseListEntity>();
            for (int i = 0; i < picList.length; i++) {
                BaseListEntity entity = new BaseListEntity();
                entity.setBase64(picList[i]);
                list.add(entity);
            }
            BimpPhoto photo = new BimpPhoto(list, "NETWORK");
            GridPhotoAdapter gridViewAdapter = new GridPhotoAdapter(this, photo);
            gridView.setAdapter(gridViewAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }

    }

    private void initDate() {
        tv_task_level.setText(StringUtils.isNullTxt(entity.getEventClassStr()));
        tv_task_name.setText(StringUtils.isNullTxt(entity.getSubmitName()));
        tv_task_time.setText(StringUtils.isNullTxt(entity.getCommitDate()));
        tv_task_steate.setText(entity.getEventStatus());
        // Events whose source is "1", "2" or "5" have the river row hidden; any other source, null
        // included, shows the river name.
        if ("1".equals(entity.getEventFrom()) || "2".equals(entity.getEventFrom()) || "5".equals(entity.getEventFrom())) {
            ll_task_rive.setVisibility(View.GONE);
        } else {
            tv_task_rive.setText(entity.getRiverName());
        }
        tv_task_content.setText(entity.getContext());
        tv_task_address.setText(entity.getPhotoAddress());
    }

    @OnClick({R.id.btnRightShow, R.id.btnRightCheck})
    @Override
    public void onClick(View v) {
        // Both buttons pass the event id; the instruction screen also gets the entity's
        // instructions status under "index".
        Bundle bundle = new Bundle();
        bundle.putString("eventId", entity.getEventId());
        switch (v.getId()) {
            case R.id.btnRightShow:{//查看事件处理
                openActivity(EventHandlingActivity.class, bundle);
            }
            break;
            case R.id.btnRightCheck:{ //调度指示页面
                bundle.putString("index",entity.getInstructionsStatus());
                Intent intent = new Intent(this, TaskDivisionCheckActivity.class);
                intent.putExtras(bundle);
                // Opened for a result so that onActivityResult can close this screen once a submit
                // there succeeds.
                startActivityForResult(intent, 0);
            }
                break;
            default:
                break;
        }

    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a back press on the instruction screen, leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnItemClick(R.id.division_photo_grid)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        ArrayList<NewsPictureEntity> newsPicList = new ArrayList<NewsPictureEntity>();
        // All pictures are passed in grid order, and the photo screen receives typeGoin 3 and
        // the tapped position under "ID", so it opens at that picture.
        for (int i = 0; i < picList.length; i++) {
            NewsPictureEntity entity = new NewsPictureEntity();
            entity.setPath(picList[i]);
            newsPicList.add(entity);
        }
        bundle.putInt("typeGoin", 3);
        bundle.putInt("ID", position);
        bundle.putSerializable("picList", newsPicList);
        //跳转到图片展示页面
        openActivity(NewsTypeTwoPhotoShowActivity.class, bundle);
    }

}
