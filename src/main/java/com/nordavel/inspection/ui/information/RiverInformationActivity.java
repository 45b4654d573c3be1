/*
 * Shows a paged, searchable list of rivers and lakes, starting from a list kept on InitApplication
 * and then refreshing through the TS_RIVER_FINDALL request. InterfaceDialog sends each request
 * with the given page and the current search text. Search, pull-down and pull-up set refreshType
 * first, and refresh uses it to replace the list, append a page, or complete the right pull
 * indicator. pageSum from each successful reply bounds load-more, and refreshFailed steps the page
 * back when a load-more fails. Tapping a row opens RiverLakeDetailsActivity with that entry.
 */
package com.nordavel.inspection.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.information.adapter.RiverLakeInfoAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.CustomEditText;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description
 * 获取河湖渠信息
 */
public class RiverInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.search_title)
	private RelativeLayout search_title;
	@ViewInject(R.id.etSearch)
	private CustomEditText etSearch;
	@ViewInject(R.id.ll_searchArea)
	private LinearLayout ll_searchArea;		//选择区域
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;
	@ViewInject(R.id.lv_river_lake)
	private ListView lv_river_lake;
	private RiverLakeInfoAdapter mRiverLakeInfoAdapter;
	@ViewInject(R.id.refreshView_river_lake)
	private PullToRefreshView mPullToRefreshView;

	/**
	 * The page most recently requested, starting at 1. Search and pull-down reset it, and pull-up
	 * raises it.
	 */
	private int pageIndex=1;
	/**
	 * Page count from the last successful reply. While it is 0, a pull-up only shows the last-page
	 * toast and sends no request.
	 */
	private int pageSum;
	/**
	 * Set before each request by search, pull-down or pull-up. The load started in initView runs
	 * with its int default.
	 */
	private int refreshType;
	private PopupWindow mPopWin;

	private List<RiverLakeAreaEntity> riverLakeAreaList=new ArrayList<RiverLakeAreaEntity>();
	@ViewInject(R.id.tvAreaKeyword)
	private TextView	tvAreaKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_river_information);
		ViewUtils.inject(this);
		initView();

	}
	@Override
	protected void initView() {
		initSystemBarColor();
		search_title.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.VISIBLE);
		etSearch.setHint("搜索河湖名称");
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);	
		// The shared list from InitApplication is shown at once, and a request for page 1 goes out
		// in any case, so that pageSum is known for load-more. The adapter receives this same
		// reference, and a later reply passes the new list through setNewsList.
		riverLakeAreaList=InitApplication.riverLakeAreaList;
		InterfaceDialog(this,pageIndex);	
		mRiverLakeInfoAdapter=new RiverLakeInfoAdapter(this, riverLakeAreaList);
		lv_river_lake.setAdapter(mRiverLakeInfoAdapter);
	}

	@Override
	@OnClick({R.id.btnReturn,R.id.ll_searchArea,R.id.btnSearch})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btnSearch:
			// Search reuses the header path: it asks for page 1, and the reply replaces the whole
			// list.
			refreshType=ConstantsUtil.refreshOnHeader;
			pageIndex=1;
			InterfaceDialog(this,pageIndex);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}


	/**
	 * The pageIndex parameter shadows the field, so callers must pass the page. initView and
	 * search pass the field directly, and pull-up and pull-down pass it through onRefresh.
	 */
	public void InterfaceDialog(Context mContext,int pageIndex){
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		// The search text is read at send time, so a pull-up page is fetched with whatever is
		// typed now rather than the term of the last search.
		paramsMap.put("riverName", etSearch.getText().toString());
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", ConstantsUtil.pageSize);
		Task mTask = new Task(TaskType.TS_RIVER_FINDALL, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_RIVER_FINDALL:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity=(DatalistResultEntity) param[1];
				if(resultEntity.getResult()==ConstantsUtil.resultFail){
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					refreshFailed();
				}else if(resultEntity.getResult()==ConstantsUtil.resultSuccess){
					ArrayList<RiverLakeAreaEntity> resultList=(ArrayList<RiverLakeAreaEntity>) resultEntity.getDataList();
					// pageSum is updated on every success, whichever refreshType led to it.
					pageSum=resultEntity.getPageTotal();
					if(refreshType==ConstantsUtil.refreshOnFirst){
						// Only this branch assigns the reply to InitApplication.riverLakeAreaList.
						// The header branch swaps only the local reference.
						riverLakeAreaList=resultList;
						InitApplication.riverLakeAreaList=riverLakeAreaList;
					}else if(refreshType==ConstantsUtil.refreshOnHeader){
						// Replaced, not cleared: the old list may be the shared InitApplication
						// list, or null when the first load failed.
						riverLakeAreaList=resultList;
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
						String currentTime=df.format(System.currentTimeMillis());
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+currentTime);
						mPullToRefreshView.onHeaderRefreshComplete();
					}else if(refreshType==ConstantsUtil.refreshOnFooter){
						mPullToRefreshView.onFooterRefreshComplete();
						if(resultList!=null){
							// Appends in place. While riverLakeAreaList is still the
							// InitApplication list, the shared list grows too.
							riverLakeAreaList.addAll(resultList);
						}
					}
					mRiverLakeInfoAdapter.setNewsList(riverLakeAreaList);
				}else{
					Toast(getApplicationContext(), "请稍后重试!");
					refreshFailed();
				} 
			}else{
				// When NetworkStatus is false this screen shows the app_network message.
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
			mPullToRefreshView.onHeaderRefreshComplete();
		}else if(refreshType==ConstantsUtil.refreshOnFooter){
			mPullToRefreshView.onFooterRefreshComplete();
			pageIndex--;
		}
	}

	@OnItemClick({R.id.lv_river_lake})
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {	
		Bundle bundle= new Bundle();
		// position indexes riverLakeAreaList, the list last passed to the adapter. putSerializable
		// needs the entry type to be Serializable.
		bundle.putSerializable("riverLakeInfo",riverLakeAreaList.get(position));
		openActivity(RiverLakeDetailsActivity.class, bundle);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType=ConstantsUtil.refreshOnFooter;
		// Example: with pageSum 4 and pageIndex 4, no request is sent. With pageIndex 2, it moves
		// to 3 before the reply, and refreshFailed returns it to 2 if that reply fails.
		if(pageIndex<pageSum){
			pageIndex++;
			onRefresh(refreshType,pageIndex);
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType=ConstantsUtil.refreshOnHeader;
		pageIndex=1;
		onRefresh(refreshType,pageIndex);
	}
  private void onRefresh(int refreshType,int pageIndex){
	  InterfaceDialog(RiverInformationActivity.this,pageIndex); 
   }
}
