/*
 * Shows the top-level contact list and splits one reply into two lists. Entries with an
 * organisation name go to the expandable list, and entries with only a region name go to the plain
 * list. initView sets the title, sends the request and binds both adapters to their initially
 * empty lists. Tapping a region row opens PersonForCityActivity with that region's area id and
 * name, and the search button opens InfoSearchActivity.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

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
import com.nordavel.inspection.widget.CustomExpandableListView;
import com.nordavel.inspection.widget.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description
 * 通讯录
 */
public class PersonInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.btn_search)
	private Button btn_search;

	private ExpandableAdapter  exAdapter;

	private BasicInformationAdapter  infoAdapter;
	@ViewInject(R.id.expandableListView)
	private CustomExpandableListView expandableListView;
	@ViewInject(R.id.lvcustomSelect)
	private CustomListView lvcustomSelect;
	private List<PersonInfoEntity> groupArray = new ArrayList<PersonInfoEntity>();

	private List<PersonInfoEntity> areaList = new ArrayList<PersonInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_person_information);
		ViewUtils.inject(this);
		initView();
	}


	@Override
	protected void initView() {
		initTitleBar();
		setHeadTitle("通讯录");
		btn_search.setVisibility(View.VISIBLE);
		refreshDialog(this);
		// Both adapters get the same list objects that refresh later appends to, and refresh
		// passes those lists to them again through setNewsList.
		infoAdapter=new BasicInformationAdapter(this,areaList);
		exAdapter= new ExpandableAdapter(this, groupArray);
		lvcustomSelect.setAdapter(infoAdapter);
		expandableListView.setAdapter(exAdapter);

	}

	
	@OnClick({R.id.btn_search})
	@Override
	public void onClick(View v) {
		switch(v.getId()){
          case R.id.btn_search:
       		openActivity(InfoSearchActivity.class);
       		break;
		}
	}
	
	/**
	 * Requests page 1 of up to 50 entries for the signed-in user, with a fixed area id and
	 * typeCode 1, queued as a TS_PERSON_GETLIST task.
	 */
	private void refreshDialog(Context mContext){
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex",1);
		paramsMap.put("pageSize", 50);
		paramsMap.put("userId",InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("areaId","14");
		paramsMap.put("typeCode",1);
	    Task mTask = new Task(TaskType.TS_PERSON_GETLIST, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the result entity. The progress bar is hidden
		// before the type is checked.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_PERSON_GETLIST:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity=(DatalistResultEntity) param[1];
				if(resultEntity.getResult()==ConstantsUtil.resultFail){
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				}else if(resultEntity.getResult()==ConstantsUtil.resultSuccess){
					// Each entry is sorted once, and orgName wins over regionName, so an entry
					// with both goes only to groupArray and one with neither is dropped. Example:
					// entries [org A, region B, no names] give groupArray [A] and areaList [B].
					// Entries are appended to the existing lists, not swapped in.
					ArrayList<PersonInfoEntity> temps=(ArrayList<PersonInfoEntity>) resultEntity.getDataList();
					for(int i=0;i<temps.size();i++){
						  PersonInfoEntity temp=temps.get(i);
						  if(StringUtils.isNotNull(temp.getOrgName())){
							  groupArray.add(temp);
						  }
						  else if(StringUtils.isNotNull(temp.getRegionName())){
							  areaList.add(temp);
						  }
					  }
					exAdapter.setNewsList(groupArray);
					infoAdapter.setNewsList(areaList);

				}else{
					Toast(getApplicationContext(), "请稍后重试!");
				} 
			}
			break;	
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	/**
	 * index is the row position in lvcustomSelect and maps straight into areaList, the list
	 * infoAdapter shows. The bundle carries areaId and areaName as extras for
	 * PersonForCityActivity.
	 */
	@OnItemClick({R.id.lvcustomSelect})
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Bundle bundle = new Bundle();
		bundle.putString("areaId",areaList.get(index).getAreaId());
		bundle.putString("areaName",areaList.get(index).getRegionName());
		openActivity(PersonForCityActivity.class,bundle);

	}
}
