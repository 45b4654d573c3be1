/*
 * Shows one river or lake received through the intent under the "riverLakeInfo" key. Its name and
 * description are filled in at once. A TS_RIVER_FINDBYID task is then queued with the entity's
 * riverId, and the contact users arrive later through refresh, which binds them to lv_phone.
 * Tapping the related-detail link hands the same entity on to RiverNodeDetailsActivity under the
 * same key, so both screens depend on the sender storing a RiverLakeAreaEntity there.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.RiverLakePhoneAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RiverLakeDetailsActivity extends BaseActivity {

    @ViewInject(R.id.imgDetails)
    private ImageView imgDetails;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_introduction)
    private TextView tv_introduction;

    //河渠电话
    @ViewInject(R.id.lv_phone)
    private ListView lv_phone;

    /**
     * Starts empty and is replaced by the reply's data list on success; only that list is given to
     * the phone adapter.
     */
    private List<UserEntity> riverLakePhoneList = new ArrayList<UserEntity>();

    /**
     * Read once in initView from the intent extras; riverDetailDialog and onClick both read it
     * afterwards, so initView must run before either.
     */
    private RiverLakeAreaEntity riverLakeInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_lake_detail);
        // Fills the @ViewInject fields from the layout set just above, and initView then writes to
        // them, so setContentView, inject and initView must keep this order.
        ViewUtils.inject(this);
        initView();

    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("河湖详情");
        // getExtras() is used without a check, and the cast assumes the caller stored a
        // RiverLakeAreaEntity under exactly this key.
        riverLakeInfoEntity = (RiverLakeAreaEntity)getIntent().getExtras().getSerializable("riverLakeInfo");

        tv_address.setText(StringUtils.isNullTxt(riverLakeInfoEntity.getRiverName()));
        tv_introduction.setText(StringUtils.isNullTxt(riverLakeInfoEntity.getContent()));
        if(riverLakeInfoEntity != null){
            riverDetailDialog(RiverLakeDetailsActivity.this);
        }


    }

    /**
     * Shows the progress bar and queues the lookup; refresh hides the bar when the
     * TS_RIVER_FINDBYID reply is handled.
     */
    private void riverDetailDialog(Context mContext) {
        showProgressBar(mContext, "");
        // A fresh map is built for each request, so no key from an earlier task carries over.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("riverId", riverLakeInfoEntity.getRiverId());
        Task mTask = new Task(TaskType.TS_RIVER_FINDBYID,paramsMap);
        MainService.newTask(mTask);
    }

    @OnClick({R.id.tv_aboutRiverDetail})
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_aboutRiverDetail:
                // RiverNodeDetailsActivity reads this same "riverLakeInfo" key, so renaming it on
                // only one side leaves that screen without its data.
                bundle.putSerializable("riverLakeInfo", riverLakeInfoEntity);
                openActivity(RiverNodeDetailsActivity.class, bundle);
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
     * param[0] carries the task type and param[1] the DatalistResultEntity; hideProgressBar runs
     * before the switch, so the spinner closes for every reply, whatever its type.
     */
    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int action = (Integer)param[0];
        switch(action){
            case TaskType.TS_RIVER_FINDBYID:{
                // The global network flag is checked before param[1] is touched; when it is false
                // the reply object is never read and only the network message is shown.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity)param[1];
                    // The result code is compared with the failure code first, then with the
                    // success code; any other value falls through to the generic retry toast.
                    if (ConstantsUtil.resultFail==resultEntity.getResult()) {
                        Toast(getApplicationContext(),resultEntity.getResultInfo());
                    }else if (ConstantsUtil.resultSuccess==resultEntity.getResult()) {
                        // The cast assumes the reply list holds UserEntity items; a null list sets
                        // no adapter, so lv_phone stays empty.
                        riverLakePhoneList = (ArrayList<UserEntity>)resultEntity.getDataList();
                        if(riverLakePhoneList != null){
                            RiverLakePhoneAdapter mRiverLakePhoneAdapter = new RiverLakePhoneAdapter(this, riverLakePhoneList);
                            lv_phone.setAdapter(mRiverLakePhoneAdapter);
                        }

                    }else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
                }else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
            }
            break;
            default:
                break;

        }
    }

}
