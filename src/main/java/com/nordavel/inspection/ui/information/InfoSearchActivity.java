/*
 * Searches people by name. The search button sends a TS_PERSON_GETLISTBYNAME task carrying the
 * typed text to MainService and shows a progress bar. The answer comes back through refresh, where
 * param[0] is the task id and param[1] the result entity. A successful result replaces the list
 * shown by NextPersonAdapter. Pull-to-refresh and load-more are turned off, so each search shows
 * one result set.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.NextPersonAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.CustomEditText;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSearchActivity extends BaseActivity {

	private NextPersonAdapter adapter;
	@ViewInject(R.id.search_title)
	private RelativeLayout search_title;
	@ViewInject(R.id.etSearch)
	private CustomEditText etSearch;
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;

	@ViewInject(R.id.lv_river_lake)
	private ListView lv_search;
	/**
	 * Replaced by each successful search result rather than appended to.
	 */
	private ArrayList<UserEntity> resultList = new ArrayList<UserEntity>();
	@ViewInject(R.id.refreshView_river_lake)
	private PullToRefreshView mPullToRefreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_river_information);
		// Must run before initView, which dereferences the injected views.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		search_title.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.VISIBLE);
		etSearch.setHint("搜索相关人名");
		// Both pull directions are disabled, so new results arrive only through the search button.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		adapter = new NextPersonAdapter(InfoSearchActivity.this, resultList, ConstantsUtil.PERSON_PHONE);
		lv_search.setAdapter(adapter);
	}

	private int pageIndex = 1;
	private int refreshType;
	private int pageSum;

	@Override
	@OnClick({ R.id.btnReturn, R.id.btnSearch })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btnSearch:
			InterfaceDialog(InfoSearchActivity.this, pageIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new request map on each call, with the inherited paramsMap holding only the
	 * username. The result is delivered later to refresh.
	 */
	public void InterfaceDialog(Context mContext, int pageIndex) {
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		// The text is sent as typed. An empty field sends an empty username.
		paramsMap.put("username", etSearch.getText().toString());
		Task mTask = new Task(TaskType.TS_PERSON_GETLISTBYNAME, paramsMap);
		MainService.newTask(mTask);
	}
	
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] must be the Integer task id. Any other type makes this cast throw.
		int mID = (Integer) param[0];
		switch (mID) {
		case TaskType.TS_PERSON_GETLISTBYNAME:
			// param[1] is read only while the global network flag is set. Otherwise a network
			// message is shown.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity = (DatalistResultEntity) param[1];
				if (resultEntity.getResult() == ConstantsUtil.resultFail) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
					
					// The list returned by the server is shown as is and handed to the adapter
					// through setList.
					resultList = (ArrayList<UserEntity>) resultEntity
							.getDataList();
				
					adapter.setList(resultList);
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),
						R.string.app_network);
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
