/*
 * Displays one water project received under the "entity" key, which RiverProjectActivity uses for
 * the tapped row. initView copies each field of the RiverProjectEntity into its TextView, passing
 * each text through StringUtils.isNullTxt. Nothing is fetched, so refresh and onClick do nothing.
 */
package com.nordavel.inspection.ui.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.RiverProjectEntity;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RiverProjectDetailsActivity extends BaseActivity {

    @ViewInject(R.id.river_function_name)
    private TextView river_function_name;

    @ViewInject(R.id.river_function_address)
    private TextView river_function_address;

    @ViewInject(R.id.river_function_river)
    private TextView river_function_river;

    @ViewInject(R.id.river_function_creat)
    private TextView river_function_creat;

    @ViewInject(R.id.river_function_content)
    private TextView river_function_content;

    @ViewInject(R.id.river_function_start)
    private TextView river_function_start;

    @ViewInject(R.id.river_function_end)
    private TextView river_function_end;

    @ViewInject(R.id.river_function_check)
    private TextView river_function_check;

    @ViewInject(R.id.river_function_problem)
    private TextView river_function_problem;

    @ViewInject(R.id.river_function_measure)
    private TextView river_function_measure;

    @ViewInject(R.id.river_function_responsible1)
    private TextView river_function_responsible1;

    @ViewInject(R.id.river_function_responsible2)
    private TextView river_function_responsible2;

    @ViewInject(R.id.river_function_post1)
    private TextView river_function_post1;

    @ViewInject(R.id.river_function_post2)
    private TextView river_function_post2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_river_project_details);
        // Binds the TextView fields from the layout set just above; initView writes to all of
        // them, so it must run after this call.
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
        setHeadTitle("水利工程信息详情");

        // getExtras() is used without a check, and the cast assumes the opener stored a
        // RiverProjectEntity under "entity".
        RiverProjectEntity entity = (RiverProjectEntity)getIntent().getExtras().getSerializable("entity");

        //工程名称
        river_function_name.setText(StringUtils.isNullTxt(entity.getProjectName()));
        //建设地点
        river_function_address.setText(StringUtils.isNullTxt(entity.getBuiltAddress()));
        //所在河流
        river_function_river.setText(StringUtils.isNullTxt(entity.getRiverName()));
        //主管部门
        river_function_creat.setText(StringUtils.isNullTxt(entity.getCompetentDepartment()));
        //建设内容
        river_function_content.setText(StringUtils.isNullTxt(entity.getProjectContent()));
        //开始时间
        river_function_start.setText(StringUtils.isNullTxt(entity.getStartTime()));
        //结束时间
        river_function_end.setText(StringUtils.isNullTxt(entity.getEndTime()));
        //是否重点检查
        if("1".equals(entity.getIsZsah())){
            // "1".equals cannot throw on a null flag: only the exact string "1" shows 是 (yes), and
            // null or any other value shows 否 (no).
            river_function_check.setText("是");
        }else{
            river_function_check.setText("否");
        }
        //存在问题
        river_function_problem.setText(StringUtils.isNullTxt(entity.getProblem()));
        //整改措施
        river_function_measure.setText(StringUtils.isNullTxt(entity.getMeasure()));
        //一级责任人
        river_function_responsible1.setText(StringUtils.isNullTxt(entity.getResponsiblePerson1()));
        //二级责任人
        river_function_responsible2.setText(StringUtils.isNullTxt(entity.getResponsiblePerson2()));
        //一级职务
        river_function_post1.setText(StringUtils.isNullTxt(entity.getPost1()));
        //二级职务
        river_function_post2.setText(StringUtils.isNullTxt(entity.getPost2()));

    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void refresh(Object... param) {

    }
}
