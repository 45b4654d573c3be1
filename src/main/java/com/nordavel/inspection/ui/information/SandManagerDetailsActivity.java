/*
 * Displays one sand-extraction record received under the "entity" key from SandManagerActivity.
 * initView copies its five fields into text views, each passed through StringUtils.isNullTxt.
 * Nothing is fetched, so refresh and onClick are empty.
 */
package com.nordavel.inspection.ui.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.SandManagerEntity;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SandManagerDetailsActivity extends BaseActivity {

    @ViewInject(R.id.river_sandextraction)
    private TextView river_sandextraction;

    @ViewInject(R.id.river_name)
    private TextView river_name;

    @ViewInject(R.id.river_phone)
    private TextView river_phone;

    @ViewInject(R.id.river_content)
    private TextView river_content;

    @ViewInject(R.id.river_address)
    private TextView river_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_sand_manger_detail);
        // Binds the five TextViews from the layout just set; initView fills them, so it must come
        // after this call.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("采砂管理信息详情");

        // getExtras() is used directly, and the cast assumes the opener stored a SandManagerEntity
        // under "entity".
        SandManagerEntity entity = (SandManagerEntity)getIntent().getExtras().getSerializable("entity");

        //采砂区
        river_sandextraction.setText(StringUtils.isNullTxt(entity.getSandextractionareaName()));
        //采砂人
        river_name.setText(StringUtils.isNullTxt(entity.getSandextractionMan()));
        //人员电话
        river_phone.setText(StringUtils.isNullTxt(entity.getSandextractionTel()));
        //管理单位
        river_content.setText(StringUtils.isNullTxt(entity.getManageCompany()));
        //所在区域
        river_address.setText(StringUtils.isNullTxt(entity.getAreaName()));

    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void refresh(Object... param) {

    }
}
