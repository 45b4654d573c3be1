/*
 * Lists the people for one area named by the areaId and areaName intent extras. initView sends a
 * TS_PERSON_GETLIST request for the first 50 entries with typeCode 3. refresh splits the result:
 * entries with an organisation name go to the expandable group list, and the rest that have a
 * region name go to the plain list. Tapping a region row opens PersonForTownActivity with that
 * row's area id and name. The search button opens InfoSearchActivity.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.PersonInfoEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.BasicInformationAdapter;
import com.nordavel.inspection.ui.information.adapter.ExpandableAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonForAreaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.btn_search)
	private Button btn_search;
	@ViewInject(R.id.expandableListView)
	private ExpandableListView expandableListView;
	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;

	/**
	 * The same list instances are passed to both adapters in initView and again through
	 * setNewsList in refresh.
	 */
	private List<PersonInfoEntity> groupArray = new ArrayList<PersonInfoEntity>();
	private List<PersonInfoEntity> areaList = new ArrayList<PersonInfoEntity>();
	private BasicInformationAdapter infoAdapter;
	private ExpandableAdapter exAdapter;
	/**
	 * Read from the intent before refreshDialog runs, so the request carries it.
	 */
	private String areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_person_information);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		// The launching intent must carry extras. getExtras returns null otherwise, and the next
		// line throws.
		Bundle bundle = getIntent().getExtras();
		areaId = bundle.getString("areaId");
		setHeadTitle(bundle.getString("areaName"));
		btn_search.setVisibility(View.VISIBLE);
		// The request goes out before the adapters are created, so refresh relies on the result
		// arriving after initView returns.
		refreshDialog(this);
		infoAdapter = new BasicInformationAdapter(this, areaList);
		exAdapter = new ExpandableAdapter(this, groupArray);
		lvcustomSelect.setAdapter(infoAdapter);
		expandableListView.setAdapter(exAdapter);
	}

	@Override
	@OnClick({ R.id.btn_search })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			openActivity(InfoSearchActivity.class);
			break;
		}
	}

	private void refreshDialog(Context mContext) {
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		// Only the first page of 50 is requested, and no later page is fetched here.
		paramsMap.put("pageIndex", 1);
		paramsMap.put("pageSize", 50);
		paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("areaId", areaId);
		// typeCode is the only request parameter that differs from the city screen.
		paramsMap.put("typeCode", 3);
		Task mTask = new Task(TaskType.TS_PERSON_GETLIST, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int mID = (Integer) param[0];
		switch (mID) {
		case TaskType.TS_PERSON_GETLIST:
			// When the network flag is off, the progress bar is hidden and nothing else happens.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
				if (resultEntity.getResult() == ConstantsUtil.resultFail) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
					ArrayList<PersonInfoEntity> resultList = (ArrayList<PersonInfoEntity>) resultEntity
							.getDataList();
					// Entries with an organisation go to the groups, the rest with a region to the area list
					for (int i = 0; i < resultList.size(); i++) {
						// Neither list is cleared first, so a repeated result would append
						// duplicates. An entry with both names goes only to the groups, and one
						// with neither is dropped.
						PersonInfoEntity per = resultList.get(i);
						if(StringUtils.isNotNull(per.getOrgName())){
							groupArray.add(per);
						} else if(StringUtils.isNotNull(per.getRegionName())){
							areaList.add(per);
						}
					}
					exAdapter.setNewsList(groupArray);
					infoAdapter.setNewsList(areaList);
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

	@Override
	@OnItemClick(R.id.lvcustomSelect) 
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		// position indexes areaList directly, so the list must stay in the order the adapter
		// shows.
		bundle.putString("areaId",areaList.get(position).getAreaId());
		bundle.putString("areaName",areaList.get(position).getRegionName());
		openActivity(PersonForTownActivity.class,bundle);
	}

}
