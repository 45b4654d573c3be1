/*
 * Lets the user narrow an event list by river, event class and event source, then returns the
 * choices to the caller. Start-up reads the current river and any cached class and source lists
 * from DivisionListActivity's static fields, and requests a list from MainService only when its
 * cache is empty; refresh then fills the adapters from the response. Tapping the river opens
 * RiverActivity, whose result updates the shared river name and riverId. Submitting joins the
 * checked values into comma-separated strings, writes the adapters' lists back to the shared cache
 * so check marks survive reopening, and returns riverId, leavl and from with RESULT_OK.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.SearchAdapter;
import com.nordavel.inspection.ui.taskDivision.adapter.SearchFromAdapter;
import com.nordavel.inspection.ui.work.RiverActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:搜索
 *
 */
public class SearchActivity extends BaseActivity {

	@ViewInject(R.id.search_river)
	private TextView search_river;
	@ViewInject(R.id.search_leavl_grid)
	private CustomGridView search_leavl_grid;
	@ViewInject(R.id.search_from_grid)
	private CustomGridView search_from_grid;
	@ViewInject(R.id.lv_event_handling)
	private ListView lv_event_handling;
	private SearchAdapter searchAdapter;
	private SearchFromAdapter searchfromAdapter;

	/**
	 * Request code for RiverActivity; onActivityResult matches it to recognise the river result.
	 */
	private int RiverCode = 0;

	private List<LabelEntity> resultList = new ArrayList<LabelEntity>();
	private List<LabelEntity> resultFromList = new ArrayList<LabelEntity>();

	/**
	 * Selectors passed to eventSearchDialog: 0 asks for the event class list, 1 for the event
	 * source list.
	 */
	private int searchClass = 0;
	private int searchFrom = 1;

	/**
	 * Filter values handed back on submit; leavl and from become comma-separated values of the
	 * checked items.
	 */
	private String riverId = "";
	private String leavl = "";
	private String from = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("筛选");

		search_river.setText(DivisionListActivity.riverName);
		riverId = DivisionListActivity.riverId;

		if(DivisionListActivity.eventClassList.size()>0){
			// Reuses the shared list object itself, so check marks set through the adapter land in
			// the cache too.
			resultList = DivisionListActivity.eventClassList;
		}else{
			eventSearchDialog(this,searchClass);
		}
		if(DivisionListActivity.eventFromList.size()>0){
			resultFromList = DivisionListActivity.eventFromList;
		}else{
			eventSearchDialog(this,searchFrom);
		}
		// The adapters are built even while a request is pending: they start on the empty list,
		// and refresh swaps in the data with setList.
		searchAdapter = new SearchAdapter(this,resultList);
		search_leavl_grid.setAdapter(searchAdapter);

		searchfromAdapter = new SearchFromAdapter(this,resultFromList);
		search_from_grid.setAdapter(searchfromAdapter);
	}

	@Override
	@OnClick(value = { R.id.search_river,R.id.btn_submit})
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.search_river:
				intent.setClass(this,RiverActivity.class);
				startActivityForResult(intent, RiverCode);
				break;
			case R.id.btn_submit:
				getSearchDate();
				intent.putExtra("riverId",riverId);
				intent.putExtra("leavl",leavl);
				intent.putExtra("from",from);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
		}

	}

	/**
	 * Walks each adapter's items and joins the values of the checked ones with commas. Example:
	 * checked values A and C give "A,C"; with nothing checked, the field keeps its current value.
	 */
	private void getSearchDate(){
		if(searchAdapter!=null){
			for (int i = 0; i < searchAdapter.getList().size(); i++) {
				if(searchAdapter.getList().get(i).isChecked()){
					if(StringUtils.isNotNull(leavl)){
						leavl = leavl+","+searchAdapter.getList().get(i).getValue();
					}else {
						leavl = searchAdapter.getList().get(i).getValue();
					}
				}
			}
		}
		if(searchfromAdapter!=null){
			for (int i = 0; i < searchfromAdapter.getList().size(); i++) {
				if(searchfromAdapter.getList().get(i).isChecked()){
					if(StringUtils.isNotNull(from)){
						from = from+","+searchfromAdapter.getList().get(i).getValue();
					}else {
						from = searchfromAdapter.getList().get(i).getValue();
					}
				}
			}
		}
		// Stores the adapters' lists, check states included, so the next SearchActivity opens with
		// the same selections and sends no request.
		DivisionListActivity.eventClassList = searchAdapter.getList();
		DivisionListActivity.eventFromList = searchfromAdapter.getList();
	}

	/**
	 * Queues a class or source list request. No progress bar is shown here, so refresh has none to
	 * hide.
	 */
	private void eventSearchDialog(Context mContext,int searchType){
		paramsMap = new HashMap<String,Object>();
		Task mTask = null;
		if(searchType == searchClass){
			paramsMap.put("typeCode", TaskType.TS_EVENT_EVENTFROM);
			mTask = new Task(TaskType.TS_EVENT_EVENTCLASS, paramsMap);
		}else {
			mTask = new Task(TaskType.TS_EVENT_EVENTFROM, paramsMap);
		}
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		DatalistResultEntity resultEntity;
		switch (type) {
			//事件类型分类
			case TaskType.TS_EVENT_EVENTCLASS:
				if (ConstantsUtil.NetworkStatus) {
					resultEntity = (DatalistResultEntity) param[1];
					if (resultEntity.getResult() == ConstantsUtil.resultFail) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
						// Only the local field and the adapter change here; the shared cache in
						// DivisionListActivity is updated later, on submit.
						resultList = (ArrayList<LabelEntity>) resultEntity.getDataList();
						searchAdapter.setList(resultList);
					} else {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network_info);
				}
				break;
			case TaskType.TS_EVENT_EVENTFROM:
				if (ConstantsUtil.NetworkStatus) {
					resultEntity = (DatalistResultEntity) param[1];
					if (resultEntity.getResult() == ConstantsUtil.resultFail) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
						resultFromList = (ArrayList<LabelEntity>) resultEntity.getDataList();
						searchfromAdapter.setList(resultFromList);
					} else {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network_info);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled river pick leaves the current river as it was. The new name goes into the
		// shared static field so it persists for later openings.
		if (resultCode == RESULT_OK) {
			if (requestCode == RiverCode) {
				DivisionListActivity.riverName = data.getStringExtra("riverName");
				search_river.setText(DivisionListActivity.riverName);
				riverId = data.getStringExtra("riverId");
			}
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
