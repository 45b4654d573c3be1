package com.nordavel.inspection.ui.taskDivision.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.TaskDivisionEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.nordavel.inspection.widget.ViewPagerCotroller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base page for a task list with pull-to-refresh paging. Subclasses give the title and start each
 * load in eventTaskDialog; showList takes the result of each load, and showFail each failed one.
 */
public abstract class CustomViewCotroller extends ViewPagerCotroller
		implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	protected View mview;
	/**
	 * pageIndex is 1-based. pageTotal starts at 1, so load-more asks for nothing until a result
	 * supplies the real total.
	 */
	protected int pageTotal = 1, pageIndex = 1;
	private TaskDivisionAdapter mTaskWilldoAdapter;
	protected PullToRefreshView refreshView_task;
	protected ListView lv_taskwilldo;
	// 0 = first load, 1 = pull-down refresh, 2 = load more
	protected int refreshType = ConstantsUtil.refreshOnFirst;
	protected List<TaskDivisionEntity> eventList = new ArrayList<>();
	protected Activity mActivity;

	protected CustomViewCotroller(Activity activity) {
		super(activity);
		mActivity = activity;
		mview = LayoutInflater.from(mActivity).inflate(R.layout.task_division_view, null);
		refreshView_task = (PullToRefreshView) mview.findViewById(R.id.refreshView_task);
		lv_taskwilldo = (ListView) mview.findViewById(R.id.lv_taskwilldo);
		refreshView_task.setEnablePullTorefresh(true);
		refreshView_task.setEnablePullLoadMoreDataStatus(true);
		refreshView_task.setOnHeaderRefreshListener(this);
		refreshView_task.setOnFooterRefreshListener(this);
		// An empty list until the first load arrives, so a refresh after a failed first load has
		// an adapter to hand its rows to.
		lv_taskwilldo.setAdapter(mTaskWilldoAdapter = new TaskDivisionAdapter(mActivity, eventList));
		refreshType = ConstantsUtil.refreshOnFirst;
		// Runs the first load from the superclass constructor with refreshType 0, before any
		// subclass field initializers have run.
		eventTaskDialog(activity);
		lv_taskwilldo.setOnItemClickListener(this);
	}

	@Override
	public View getView() {
		return mview;
	}

	@Override
	public abstract String getTitle();

	public abstract void eventTaskDialog(Context activity);

	@Override
	public void onshow() {
	}
	/**
	 * Restarts at page 1; the result is handled as a load of the given kind (0 or 1: it replaces
	 * the list).
	 */
	public void refreshList(int type) {
		refreshType = type;
		pageIndex = 1;
		eventTaskDialog(mActivity);
	}
	public void showList(DatalistResultEntity resultEntity) {
		ArrayList<TaskDivisionEntity> resultList = (ArrayList<TaskDivisionEntity>) resultEntity.getDataList();
		pageTotal = resultEntity.getPageTotal();
		// A first load creates a new adapter; refresh and load-more reuse the current one.
		if (refreshType == ConstantsUtil.refreshOnFirst) {
			eventList = resultList;
			mTaskWilldoAdapter = new TaskDivisionAdapter(mActivity, eventList);
			lv_taskwilldo.setAdapter(mTaskWilldoAdapter);
		} else if (refreshType == ConstantsUtil.refreshOnHeader) {
			eventList = resultList;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentTime = dateFormat.format(System.currentTimeMillis());
			refreshView_task.onHeaderRefreshComplete("最近更新:" + currentTime);
			refreshView_task.onHeaderRefreshComplete();
		} else if (refreshType == ConstantsUtil.refreshOnFooter) {
			refreshView_task.onFooterRefreshComplete();
			// Load-more appends the new page to the rows already shown.
			eventList.addAll(resultList);
		}
		mTaskWilldoAdapter.setNewList(eventList);
	}

	/**
	 * Takes a failed load: closes the header or footer as showList does, and a failed load-more
	 * steps pageIndex back so the same page is asked for again.
	 */
	public void showFail() {
		if (refreshType == ConstantsUtil.refreshOnHeader) {
			refreshView_task.onHeaderRefreshComplete();
		} else if (refreshType == ConstantsUtil.refreshOnFooter) {
			refreshView_task.onFooterRefreshComplete();
			pageIndex--;
		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnFooter;
		// For example, page 2 of 3 fetches page 3. At 3 of 3 the footer is only closed, so it
		// stops spinning.
		if (pageIndex < pageTotal) {
			pageIndex++;
			eventTaskDialog(mActivity);
		}else{
			refreshView_task.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnHeader;
		pageIndex = 1;
		eventTaskDialog(mActivity);
	}


}
