/*
 * Shows the logged-in user's pending and history events as two swipeable pages, and reloads them
 * after filtering or after handling an item. initView clears the filter state shared through
 * DivisionListActivity's static fields and builds one controller per page. Each controller queues
 * its own MainService task, and refresh routes the response back to the controller whose task type
 * it carries. The filter button opens TaskSearchActivity; its result sets leavl and state, which
 * the pending page sends as eventClass and eventStatus.
 */
package com.nordavel.inspection.ui.taskDivision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.adapter.CustomViewCotroller;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomViewPager;
import com.nordavel.inspection.widget.ViewPagerCotroller;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 任务分配 待办
 */
public class TaskDivisionActivity extends BaseActivity {
    @ViewInject(R.id.btnfilter)
    private Button btnfilter;
    @ViewInject(R.id.mViewPager)
    private CustomViewPager mViewPager;
    private ViewCotroller1 mViewCotroller1;
    private ViewCotroller2 mViewCotroller2;
    /**
     * Request code for the filter screen; onActivityResult compares against it to tell the filter
     * result from a detail result.
     */
    private int searchState = 0;
    private String[] viewpager_title = {"待办", "历史"};
    /**
     * Index of the page on screen: it starts the pager on the pending page and then follows page
     * changes.
     */
    private int position = 0;
    
    /**
     * Filter values from TaskSearchActivity. When one is empty, its parameter is left out of the
     * pending request.
     */
    private String leavl="";
    private String state="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_division);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("待办事件");
        btnfilter.setVisibility(View.VISIBLE);
        // Clearing here makes the filter and the cached option lists start empty each time this
        // screen opens.
        searchClear();
        initViewCotroller();
    }

	@Override
    @OnClick(value = {R.id.btnfilter})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnfilter:
            Intent intent=new Intent(TaskDivisionActivity.this,TaskSearchActivity.class);
             startActivityForResult(intent, searchState);
            break;
        }
    }

	/**
	 * 待办事件列表
	 */
	class ViewCotroller1 extends CustomViewCotroller {

		public ViewCotroller1(Activity mActivity) {
			super(mActivity);
		}

		@Override
		public String getTitle() {
			return viewpager_title[0];
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
								long id) {
			// Started with request code TS_EVENTTASK_ALL so that an OK result reloads both lists
			// in onActivityResult.
			Intent intent = new Intent(mActivity,
					TaskDivisionDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("typeCode", TaskType.TS_EVENTTASK_ALL);
			bundle.putSerializable("entity", eventList.get(index));
			intent.putExtras(bundle);
			startActivityForResult(intent,
					TaskType.TS_EVENTTASK_ALL);
		}

		@Override
		public void eventTaskDialog(Context mContext) {
			showProgressBar(mContext, "");
			paramsMap = new HashMap<String, Object>();
			paramsMap.put("pageIndex", pageIndex);
			paramsMap.put("pageSize", ConstantsUtil.pageSize);
			paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity()
					.getId());
			// typeId "1" selects the pending list; eventClass and eventStatus are sent only when a
			// filter is set.
			paramsMap.put("typeId", "1");
			if (StringUtils.isNotNull(leavl)) {
				paramsMap.put("eventClass", leavl);
			}
			if (StringUtils.isNotNull(state)) {
				paramsMap.put("eventStatus", state);
			}
			Task mTask = new Task(
					TaskType.TS_EVENTTASK_ALL,
					paramsMap);
			MainService.newTask(mTask);
		}

	}
	
	/**
	 * 历史事件列表
	 */
	class ViewCotroller2 extends CustomViewCotroller {

		public ViewCotroller2(Activity mActivity) {
			super(mActivity);
		}

		@Override
		public String getTitle() {
			return viewpager_title[1];
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			Bundle bundle = new Bundle();
			bundle.putInt("typeCode", TaskType.TS_EVENTTASK_HISTORY); 
			bundle.putSerializable("entity", eventList.get(index));
			// Unlike the pending page, no request code is given here, and onActivityResult has no
			// branch for this detail.
			openActivity(TaskDivisionDetailActivity.class, bundle);			
		}

		@Override
		public void eventTaskDialog(Context mContext) {
			// The progress bar is skipped when refreshType equals refreshOnFirst; the pending page
			// always shows one.
			if(refreshType != ConstantsUtil.refreshOnFirst){
			showProgressBar(mContext, "");
			} 
			paramsMap = new HashMap<String, Object>();
			paramsMap.put("pageIndex", pageIndex);
			paramsMap.put("pageSize", ConstantsUtil.pageSize);
			paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity()
					.getId());
			// typeId "4" selects the history list. This page sends no filter parameters, which
			// matches the filter button being hidden on it.
			paramsMap.put("typeId", "4");
			Task mTask = new Task(
					TaskType.TS_EVENTTASK_HISTORY, paramsMap);
			MainService.newTask(mTask);
		}
	}


    @Override
	public void refresh(Object... param) {
    	// Hides the dialog only if it is actually showing, because responses for both pages pass
    	// through here.
    	if(mDialog != null && mDialog.isShowing())
    	hideProgressBar();
    	DatalistResultEntity resultEntity;
        int type = (Integer) param[0];
        switch (type) {
        	case TaskType.TS_EVENTTASK_ALL:
        	case TaskType.TS_EVENTTASK_HISTORY:
        	if (ConstantsUtil.NetworkStatus) {
        		resultEntity = (DatalistResultEntity) param[1];
        		// Any non-success result, or the network flag being off, marks the page whose task
        		// type came back as failed through showFail. With no network, param[1] is never
        		// read.
        		if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
        			if(type== TaskType.TS_EVENTTASK_ALL){
        				mViewCotroller1.showList(resultEntity);
        			}else if(type== TaskType.TS_EVENTTASK_HISTORY){
        				mViewCotroller2.showList(resultEntity);
        			}						
        	} else {
        		(type == TaskType.TS_EVENTTASK_ALL ? mViewCotroller1 : mViewCotroller2).showFail();
        	}
			} else {
				(type == TaskType.TS_EVENTTASK_ALL ? mViewCotroller1 : mViewCotroller2).showFail();
			}
			break;
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
    		if(requestCode == searchState){
    			leavl = data.getStringExtra("leavl");
				state = data.getStringExtra("state");
    			
    			// A new filter reloads from the header, and a returning pending detail uses
    			// refreshOnFirst. Any other OK request keeps the current refreshType.
    			refreshType = ConstantsUtil.refreshOnHeader;
    		}else if(requestCode == TaskType.TS_EVENTTASK_ALL){
    			refreshType = ConstantsUtil.refreshOnFirst;
    		}
    		
			 mViewCotroller1.refreshList(refreshType);
    		 // 历史 reloads without a progress dialog: one shown with the 待办 one would stay open
    		 mViewCotroller2.refreshList(0);
    	}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the shared static filter state again so it does not outlive this screen.
		searchClear();
	}
    
	private void initViewCotroller(){
		mViewCotroller1 = new ViewCotroller1(this);
		mViewCotroller2 = new ViewCotroller2(this);
		ArrayList<ViewPagerCotroller> views = new ArrayList<ViewPagerCotroller>();
		views.add(mViewCotroller1);
		views.add(mViewCotroller2);
		// Page order matches viewpager_title: index 0 is the pending page and index 1 is history.
		mViewPager.setViews(views,position);
		mViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChange() {

					@Override
					public void onPageSelected(int currindex) {
						position = currindex;
						// The filter applies only to the pending request, so the button is hidden
						// on the history page.
						if (currindex == 0) {
							btnfilter.setVisibility(View.VISIBLE);
						} else {
							btnfilter.setVisibility(View.GONE);
						}
					}
				});
	}
    
    /**
     * Resets the filter strings and empties the cached option lists in place rather than replacing
     * them. Any screen holding those same list objects therefore sees them emptied too.
     */
    private void searchClear(){
		DivisionListActivity.riverId = "";
		DivisionListActivity.leavl = "";
		DivisionListActivity.from = "";
		DivisionListActivity.state = "";
		DivisionListActivity.riverName = "";

		DivisionListActivity.eventClassList.clear();
		DivisionListActivity.eventFromList.clear();
		DivisionListActivity.eventStateList.clear();
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
