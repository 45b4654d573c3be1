/*
 * Shows the person list for one area, whose id and name arrive in the launching intent's extras.
 * onCreate inflates the layout, injects the annotated views and calls initView. initView titles
 * the screen with the area name, sends the list request and binds the expandable adapter. refresh
 * takes the reply and hands its data list to that adapter, and the search button opens
 * InfoSearchActivity.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *乡镇级的通讯录
 */
public class PersonForTownActivity extends BaseActivity{

	@ViewInject(R.id.btn_search)
	private Button btn_search;
	private ExpandableAdapter  exAdapter;

	private BasicInformationAdapter  infoAdapter;
	@ViewInject(R.id.expandableListView)
	private ExpandableListView expandableListView;
	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;
	private List<PersonInfoEntity> groupArray = new ArrayList<>();
	private String areaId;
	private List<PersonInfoEntity> areaList = new ArrayList<>();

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
		Bundle bundle=getIntent().getExtras();
		// getExtras must return a non-null bundle, and areaId has to be read here, before
		// refreshDialog, because the request puts it into its parameters.
		areaId=bundle.getString("areaId");
		String areaName=bundle.getString("areaName");
		setHeadTitle(areaName);
		btn_search.setVisibility(View.VISIBLE);
		// The request goes out before the adapter exists. The adapter starts on the still-empty
		// groupArray and gets data only through setNewsList in refresh.
		refreshDialog(this);
		exAdapter= new ExpandableAdapter(this, groupArray);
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
	 * Builds a single request for page 1 of up to 50 people, filtered by the signed-in user's id,
	 * the area id from the extras and typeCode 4, and queues it as a TS_PERSON_GETLIST task.
	 */
	private void refreshDialog(Context mContext){
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex",1);
		paramsMap.put("pageSize", 50);
		paramsMap.put("userId",InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("areaId",areaId);
		paramsMap.put("typeCode",4);
	    Task mTask = new Task(TaskType.TS_PERSON_GETLIST, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] holds the task type, and for TS_PERSON_GETLIST param[1] holds the
		// DatalistResultEntity. The progress bar is hidden before the type is checked, so it is
		// hidden even for other types, which are otherwise ignored.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_PERSON_GETLIST:
			// When NetworkStatus is false nothing is shown and the list stays as it was.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity=(DatalistResultEntity) param[1];
				if(resultEntity.getResult()==ConstantsUtil.resultFail){
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				}else if(resultEntity.getResult()==ConstantsUtil.resultSuccess){
					// The reply list replaces groupArray outright. The cast needs getDataList to
					// return an ArrayList, or it throws ClassCastException.
					groupArray=(ArrayList<PersonInfoEntity>) resultEntity.getDataList();
					exAdapter.setNewsList(groupArray);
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

	
}
