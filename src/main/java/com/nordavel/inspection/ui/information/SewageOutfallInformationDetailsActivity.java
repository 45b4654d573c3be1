/*
 * Shows one outfall record that the list screen passes in under the extra "entity", filling nine
 * text views from its fields. Counts pass through StringUtils.isNullNum and text passes through
 * isNullTxt. Tapping one of the three count rows opens the count screen for the record's areaId,
 * with drainoutletType "1", "2" or "3" chosen by the row. The screen sends no network task.
 */
package com.nordavel.inspection.ui.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.SewageOutfallEntity;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 排污口信息详情
 */
public class SewageOutfallInformationDetailsActivity extends BaseActivity {

    /**
     * This starts as an empty entity and initView replaces it with the passed record, whose areaId
     * onClick later reads.
     */
    private SewageOutfallEntity entity = new SewageOutfallEntity();

    @ViewInject(R.id.river_area)
    private TextView river_area;
    @ViewInject(R.id.river_name)
    private TextView river_name;
    @ViewInject(R.id.farm_counts)
    private TextView farm_counts;
    @ViewInject(R.id.farm_address)
    private TextView farm_address;
    @ViewInject(R.id.life_sewage_counts)
    private TextView life_sewage_counts;
    @ViewInject(R.id.life_sewage_address)
    private TextView life_sewage_address;
    @ViewInject(R.id.company_sewage_counts)
    private TextView company_sewage_counts;
    @ViewInject(R.id.company_sewage_address)
    private TextView company_sewage_address;
    @ViewInject(R.id.others)
    private TextView others;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_sewage_outfall_details);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("排污口信息详情");
        // A missing "entity" extra leaves this null, and the setText calls below would then throw.
        entity = (SewageOutfallEntity) this.getIntent().getExtras()
                .getSerializable("entity");
        river_area.setText(StringUtils.isNullTxt(entity.getAreaName()));
        river_name.setText(StringUtils.isNullTxt(entity.getRiverName()));
        farm_counts.setText(StringUtils.isNullNum(entity.getDrainoutletAmount()));
        farm_address.setText(StringUtils.isNullTxt(entity.getDrainoutletAddress()));
        life_sewage_counts.setText(StringUtils.isNullNum(entity.getLivingwaterAmount()));
        life_sewage_address.setText(StringUtils.isNullTxt(entity.getLivingwaterAddress()));
        company_sewage_counts.setText(StringUtils.isNullNum(entity.getAgrienterAmount()));
        company_sewage_address.setText(StringUtils.isNullTxt(entity.getAgrienterAddress()));
        others.setText(StringUtils.isNullTxt(entity.getOther()));
    }

    @OnClick({R.id.farm_counts_ll, R.id.life_sewage_counts_ll, R.id.company_sewage_counts_ll})
    @Override
    public void onClick(View v) {
        // Every row sends the record's areaId, and each case adds its own type.
        Bundle bundle = new Bundle();
        bundle.putString("areaId", entity.getAreaId());
        // farm_counts_ll sends "1", life_sewage_counts_ll sends "2" and company_sewage_counts_ll
        // sends "3"; any other view opens nothing.
        switch (v.getId()) {
            case R.id.farm_counts_ll:
                bundle.putString("drainoutletType", "1");
                openActivity(SewageOutfallInformationCountActivity.class, bundle);
                break;
            case R.id.life_sewage_counts_ll:
                bundle.putString("drainoutletType", "2");
                openActivity(SewageOutfallInformationCountActivity.class, bundle);
                break;
            case R.id.company_sewage_counts_ll:
                bundle.putString("drainoutletType", "3");
                openActivity(SewageOutfallInformationCountActivity.class, bundle);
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

}
