/*
 * Shows a paged, searchable list of water function areas, with pull-down refresh and pull-up
 * load-more. Every request goes through refreshDialog, which reads pageIndex and the search text
 * at the moment it is called. The caller sets refreshType beforehand, and refresh uses it to
 * decide whether to replace the list or append a page, and which pull indicator to complete.
 * pageTotal from each successful reply bounds how far load-more may go, and refreshFailed undoes
 * the page step when a load-more fails.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.RiverFunctionEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.RiverFunctionAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.CustomEditText;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description
 * 水功能区信息查询 
 */
public class RiverFunctionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.news_main_refresh_view)
	private PullToRefreshView news_main_refresh_view;
	@ViewInject(R.id.search_title)
	private RelativeLayout search_title;
	@ViewInject(R.id.etSearch)
	private CustomEditText etSearch;
	@ViewInject(R.id.search_title_tv)
	private TextView search_title_tv;
	@ViewInject(R.id.listViewCommon)
	private ListView riverListview;
	private List<RiverFunctionEntity> settingListData=new ArrayList<RiverFunctionEntity>();
	private RiverFunctionAdapter riverFunctionAdapter;
	/**
	 * The 1-based index of the page most recently requested. Search and pull-down reset it to 1,
	 * and pull-up raises it.
	 */
	private int pageIndex=1;
	/**
	 * Page count from the last successful reply. It is 0 until one arrives, so a pull-up before
	 * then fails the 1 < 0 check and only shows the last-page toast.
	 */
	private int pageTotal;
	/**
	 * Starts at the int default 0 for the load sent from initView. Search, pull-down and pull-up
	 * each set it before the request they make.
	 */
	private int refreshType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_show_list);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		search_title.setVisibility(View.VISIBLE);
		etSearch.setHint("搜索水功能区名称");
		news_main_refresh_view.setEnablePullTorefresh(true);
		news_main_refresh_view.setEnablePullLoadMoreDataStatus(true);
		news_main_refresh_view.setOnHeaderRefreshListener(this);
		news_main_refresh_view.setOnFooterRefreshListener(this);
		// The first request goes out before the adapter is built, so the adapter begins on the
		// empty settingListData.
		refreshDialog(this);
		riverFunctionAdapter=new RiverFunctionAdapter(this,settingListData);
		riverListview.setAdapter(riverFunctionAdapter);
	}

	@OnClick({R.id.btnReturn,R.id.btnSearch})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
        case R.id.btnSearch:
		    // A new search restarts at page 1 and replaces the list, so results for an earlier
		    // search term are not kept.
		    pageIndex=1;
		    refreshType=ConstantsUtil.refreshOnFirst;
        	refreshDialog(this);
			break;
		default:
			break;
		}
	}


	/**
	 * 描述: 提交等待弹出框
	 * @param mContext
	 */
	private void refreshDialog(Context mContext){
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		// The search text is read here, at send time. A pull-up page therefore uses whatever is in
		// the box now, not the text of the last search.
		paramsMap.put("pageIndex",pageIndex);
		paramsMap.put("pageSize", ConstantsUtil.pageSize);
		paramsMap.put("waterfunctionareaName", etSearch.getText().toString());
		Task mTask = new Task(TaskType.TS_WATERFUNCTION_ALL, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_WATERFUNCTION_ALL:
			// With NetworkStatus false the network message is shown. Every reply that is not a
			// success goes through refreshFailed, which completes the header or footer.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity=(DatalistResultEntity) param[1];
				if(resultEntity.getResult()==ConstantsUtil.resultFail){
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					refreshFailed();
				}else if(resultEntity.getResult()==ConstantsUtil.resultSuccess){
					// pageTotal is taken from every successful reply, whatever refreshType is, so
					// a later pull-up is bounded by the latest count.
					ArrayList<RiverFunctionEntity> resultList=(ArrayList<RiverFunctionEntity>) resultEntity.getDataList();
					pageTotal=resultEntity.getPageTotal();
					if(refreshType==ConstantsUtil.refreshOnFirst){
						settingListData=resultList;
					}else if(refreshType==ConstantsUtil.refreshOnHeader){
						settingListData=resultList;
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
						String currentTime=df.format(System.currentTimeMillis());
						news_main_refresh_view.onHeaderRefreshComplete("最近更新:"+currentTime);
						news_main_refresh_view.onHeaderRefreshComplete();
					}else if(refreshType==ConstantsUtil.refreshOnFooter){
						news_main_refresh_view.onFooterRefreshComplete();
						if(resultList!=null){
							// Appends in place. After a first or header reply, the list is the
							// reply's own ArrayList, so this grows that object.
							settingListData.addAll(resultList);
						}
					}
					// The adapter is handed the list on every success, because the first and
					// header cases swap in a new list object.
					riverFunctionAdapter.setNewList(settingListData);
				}else{
					Toast(getApplicationContext(), "请稍后重试!");
					refreshFailed();
				} 
			}else{
				Toast(getApplicationContext(), R.string.app_network);
				refreshFailed();
			}
			break;	
		}
	}

	/**
	 * After a failed reply: completes the header or footer the request came from, and a failed
	 * load-more steps pageIndex back so the next pull-up asks for the same page again.
	 */
	private void refreshFailed(){
		if(refreshType==ConstantsUtil.refreshOnHeader){
			news_main_refresh_view.onHeaderRefreshComplete();
		}else if(refreshType==ConstantsUtil.refreshOnFooter){
			news_main_refresh_view.onFooterRefreshComplete();
			pageIndex--;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType=ConstantsUtil.refreshOnFooter;
		// For example, with pageTotal 3, pageIndex goes 1 to 2 to 3, and a further pull shows the
		// last-page toast without any request. pageIndex is raised before the reply is known, and
		// refreshFailed lowers it again when the reply fails.
		if(pageIndex<pageTotal){
			pageIndex++;
			refreshDialog(this);
		}else{
			news_main_refresh_view.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType=ConstantsUtil.refreshOnHeader;
		pageIndex=1;
		refreshDialog(this);
	}
}
