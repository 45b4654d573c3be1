/*
 * Lists every outfall of one type in one area, both passed in as extras by the details screen.
 * initView reads "areaId" and "drainoutletType", and refreshDialog sends them in a single
 * TS_DRAINOUTLET_FINDDETAIL request for page 1 with pageMaxSize rows. The reply reaches refresh,
 * which builds a new adapter in mode 1 over the returned list; this screen has no paging and no
 * pull-to-refresh.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.SewageOutfallEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.SewageOutfallInformationAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排污口信息数量
 */
public class SewageOutfallInformationCountActivity extends BaseActivity {

    private SewageOutfallInformationAdapter sewageOutFallAdapter;
    private List<SewageOutfallEntity> settingListData = new ArrayList<SewageOutfallEntity>();
    /**
     * Both values are copied from the intent extras in initView and sent unchanged in the request.
     */
    private String areaId, drainoutletType;

    @ViewInject(R.id.lvcustomSelect)
    private ListView Listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("排污口个数详情");
        // The screen needs the extras bundle, because getExtras() returns null when the screen is
        // started without one, and the next line would then throw.
        Bundle bundle = this.getIntent().getExtras();
        areaId = bundle.getString("areaId");
        drainoutletType = bundle.getString("drainoutletType");
        // The request runs after both fields are set, since refreshDialog reads them.
        refreshDialog(this);
    }

    @Override
    public void onClick(View v) {
    }

    private void refreshDialog(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        // Only page 1 is ever fetched, so at most pageMaxSize rows are shown.
        paramsMap.put("pageIndex", 1);
        paramsMap.put("pageSize", ConstantsUtil.pageMaxSize);
        paramsMap.put("areaId", areaId);
        paramsMap.put("drainoutletType", drainoutletType);
        Task mTask = new Task(TaskType.TS_DRAINOUTLET_FINDDETAIL, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_DRAINOUTLET_FINDDETAIL:
                // When offline, the screen only hides the progress bar and shows no message.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
                    if (resultEntity.getResult() == ConstantsUtil.resultFail) {
                        Toast(getApplicationContext(),resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        settingListData = (ArrayList<SewageOutfallEntity>) resultEntity.getDataList();
                        // The adapter is created only here, so the list view has no adapter until
                        // the first successful reply, and each later success replaces it.
                        sewageOutFallAdapter = new SewageOutfallInformationAdapter(this, settingListData, 1);
                        Listview.setAdapter(sewageOutFallAdapter);
                    } else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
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

}
