/*
 * Lists the river segments of the RiverLakeAreaEntity received under "riverLakeInfo", the key
 * RiverLakeDetailsActivity uses when it opens this screen. Nothing is requested from the server:
 * all data comes from the passed entity, so refresh and onClick are empty.
 */
package com.nordavel.inspection.ui.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.RiverLakeAddressEntity;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.ui.information.adapter.RiverNodeDetailsAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RiverNodeDetailsActivity extends BaseActivity {

    @ViewInject(R.id.lvcustomSelect)
    private ListView lvcustomSelect;

    private RiverLakeAreaEntity riverLakeInfoEntity;
    /**
     * Replaced in initView by the entity's segment list, so the initial empty list is never shown.
     */
    List<RiverLakeAddressEntity> riverList = new ArrayList<RiverLakeAddressEntity>();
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
        setHeadTitle("河段详情");
        // getExtras() is used without a check, and the cast assumes a RiverLakeAreaEntity was
        // stored under this key.
        riverLakeInfoEntity = (RiverLakeAreaEntity)getIntent().getExtras().getSerializable("riverLakeInfo");

         riverList = riverLakeInfoEntity.getRiverSegment();
        // When the entity has no segment list, no adapter is set and the list view stays blank.
        if(riverList != null){
            RiverNodeDetailsAdapter riverNodeAdapter = new RiverNodeDetailsAdapter(this, riverList);
            lvcustomSelect.setAdapter(riverNodeAdapter);
        }


    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void refresh(Object... param) {

    }

}
