/*
 * Presents a fixed menu of six basic-information categories. getListData builds one
 * PersonInfoEntity per entry in title, setting only its region name, and BasicInformationAdapter
 * shows that list. A tap opens a detail activity chosen by the row position, so the order of the
 * title array must match the cases in onItemClick.
 */
package com.nordavel.inspection.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.PersonInfoEntity;
import com.nordavel.inspection.ui.information.adapter.BasicInformationAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础信息
 */
public class BasicInformationActivity extends BaseActivity {

	/**
	 * ViewUtils.inject in onCreate fills this field, so it is null until then.
	 */
	@ViewInject(R.id.lvcustomSelect)
	private ListView basicListView;
	private List<PersonInfoEntity> setlistData = new ArrayList<PersonInfoEntity>();
	private BasicInformationAdapter basicInformaitonAdapter;

	/**
	 * Index i of this array is row i and matches case i in onItemClick. Reordering one without the
	 * other opens the wrong screen.
	 */
	private String title[] = { "河湖信息", "水利工程", "采砂管理", "水功能区", "排污口信息","其他责任部门信息"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("基础信息");
		// Fills setlistData in place, and the adapter is later given that same list. Each call
		// appends six more entries.
		getListData();
		basicInformaitonAdapter = new BasicInformationAdapter(this, setlistData);
		basicListView.setAdapter(basicInformaitonAdapter);
	}
	
	private List<PersonInfoEntity> getListData() {
		for (int i = 0; i < title.length; i++) {
			PersonInfoEntity entity = new PersonInfoEntity();
			entity.setRegionName(title[i]);
			setlistData.add(entity);
		}
		return setlistData;
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}
	
	@OnItemClick(R.id.lvcustomSelect) 
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 5 follow the title order. Any other position falls through to default and
		// does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(this, RiverInformationActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, RiverProjectActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, SandManagerActivity.class));
			break;
		case 3:
			startActivity(new Intent(this, RiverFunctionActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, SewageOutfallInformationActivity.class));
			break;
		case 5:
			startActivity(new Intent(this, OtherInformationActivity.class));
			break;
		default:
			break;
		}
	}
}
