/*
 * Lists the signed-in user's collected news items page by page, and opens an item's detail screen
 * on tap. initView sends the first page request through WS_getNewsListForMyCollect, which queues a
 * TS_GetMyCollection task on MainService. The reply arrives in refresh, which adds it to
 * myCollectNewsList and binds or updates a NewsAdapter according to refreshType. Load-more raises
 * pageIndex before asking, and refresh lowers it again when that page fails. Returning from a
 * detail screen with RESULT_OK reloads from page 1.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.NewsTypeOneContentActivity;
import com.nordavel.inspection.ui.dynamic.adapter.NewsAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.search_title_tv)
	private TextView search_title_tv;
	@ViewInject(R.id.listViewCommon)
	private ListView listViewCommon;
	@ViewInject(R.id.llNoData)
	private LinearLayout llNoData;
	@ViewInject(R.id.tvNoData)
	private TextView tvNoData;
	@ViewInject(R.id.news_main_refresh_view)
	private PullToRefreshView mPullToRefreshView;
	private Context mContext;
	private NewsAdapter newsMoreTypeAdapter;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "MyCollectNewsActivity";
	/**
	 * One-based number of the page last requested; onFooterRefresh compares it with pageTotal.
	 */
	private int pageIndex = 1;
	/** 总页数 */
	private int pageTotal;
	/**
	 * Request code for the detail screen; onActivityResult reloads the list only for this code.
	 */
	private int stage_refresh = 1;
	/** 刷新类型：0 首次加载，1 刷新，2 加载更多 */
	protected int refreshType;
	/**
	 * Holds every page loaded so far, in request order; it is the list passed to NewsAdapter and
	 * the one onItemClick indexes by position.
	 */
	private ArrayList<NewsEntity> myCollectNewsList = new ArrayList<NewsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_show_list);
		ViewUtils.inject(this);
		initView();
		// Set after initView, so only the analytics calls in onResume and onPause read it.
		mContext = this;
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		search_title_tv.setVisibility(View.VISIBLE);
		search_title_tv.setText("我的收藏");
		refreshType = ConstantsUtil.refreshOnFirst;
		// The first load asks for page 1 with refreshType refreshOnFirst, which also brings up the
		// progress bar.
		WS_getNewsListForMyCollect(this, refreshType, pageIndex);
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void WS_getNewsListForMyCollect(Context mContext, int refreshType,
			int pageIndex) {
		// Only the first load shows a progress bar; refresh hides it on every reply.
		switch (refreshType) {
		case ConstantsUtil.refreshOnFirst:
			showProgressBar(mContext, "正在请求数据...");
			break;
		}
		// paramsMap is inherited from BaseActivity and is replaced on each request.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", ConstantsUtil.pageSize);
		// Takes the id from the stored user entity, so a signed-in user must exist before this
		// runs.
		paramsMap.put("appUserId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		Task mTask = new Task(TaskType.TS_GetMyCollection, paramsMap);
		MainService.newTask(mTask);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetMyCollection:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_getNewsList = (DatalistResultEntity) param[1];
				// Result 1 shows the returned message and result 0 carries data. Any other value
				// only closes a load-more's footer, below.
				if (resultEntity_getNewsList.getResult() == ConstantsUtil.resultFail) {
					Toast(getApplicationContext(),
							resultEntity_getNewsList.getResultInfo());
				} else if (resultEntity_getNewsList.getResult() == ConstantsUtil.resultSuccess) {
					ArrayList<NewsEntity> oneList = (ArrayList<NewsEntity>) resultEntity_getNewsList
							.getDataList();
					// pageTotal from each successful reply is the bound that onFooterRefresh
					// checks.
					pageTotal = resultEntity_getNewsList.getPageTotal();
					// A header reload replaces the list, while first load and load-more append to
					// it. For example, pages 1 and 2 of 10 rows give 20 rows, and a later header
					// reload leaves only that reply's 10.
					if (refreshType == ConstantsUtil.refreshOnHeader) {
						myCollectNewsList.clear();
					}
					myCollectNewsList.addAll(oneList);
					if (myCollectNewsList.size() > 0) {
						// First load and header reload build a new adapter over the list;
						// load-more instead closes the footer and hands the grown list to the
						// existing adapter.
						if (refreshType == ConstantsUtil.refreshOnFirst) {
							newsMoreTypeAdapter = new NewsAdapter(
									MyCollectionActivity.this, myCollectNewsList);
							listViewCommon.setAdapter(newsMoreTypeAdapter);
						} else if (refreshType == ConstantsUtil.refreshOnHeader) {
							newsMoreTypeAdapter = new NewsAdapter(
									MyCollectionActivity.this, myCollectNewsList);
							listViewCommon.setAdapter(newsMoreTypeAdapter);
						} else if (refreshType == ConstantsUtil.refreshOnFooter) {
							mPullToRefreshView.onFooterRefreshComplete();
							newsMoreTypeAdapter.setNewsList(myCollectNewsList);
						}
					} else {
						// An empty list after appending hides the list and shows the no-data
						// panel.
						listViewCommon.setVisibility(View.GONE);
						llNoData.setVisibility(View.VISIBLE);
						tvNoData.setText("暂无收藏资讯");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			// A failed load-more closes the footer and steps pageIndex back, so that page is asked
			// for again.
			if (refreshType == ConstantsUtil.refreshOnFooter && (!ConstantsUtil.NetworkStatus || ((DatalistResultEntity) param[1]).getResult() != ConstantsUtil.resultSuccess)) {
				pageIndex--;
				mPullToRefreshView.onFooterRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

	@OnItemClick(value = R.id.listViewCommon)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes straight into myCollectNewsList, so that list must match the rows the
		// adapter shows.
		bundle.putSerializable("data", myCollectNewsList.get(position));
		int newsType = myCollectNewsList.get(position).getNewsType();
		if (ConstantsUtil.NEWSTYPE_TXT == newsType || ConstantsUtil.NEWSTYPE_IMG == newsType) {
			intent.setClass(MyCollectionActivity.this,
					NewsTypeOneContentActivity.class);
			intent.putExtra("typeGoin", ConstantsUtil.ownerCollect);
			intent.putExtras(bundle);
			// Opened for result with stage_refresh, so a RESULT_OK return reloads page 1 in
			// onActivityResult.
			startActivityForResult(intent, stage_refresh);
		}
		// Other news types open nothing, as in the news list.
	}

	@Override
	@OnClick(value = { R.id.btnReturn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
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
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnFooter;
		// For example, with pageTotal 3 and pageIndex 2, page 3 is requested; at pageIndex 3 the
		// footer closes with the last-page toast. Before any successful reply pageTotal is 0, so
		// the toast appears.
		if (pageIndex < pageTotal) {
			pageIndex++;
			onRefresh(this, refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}

	/**
	 * 上拉加载更多
	 */
	private void onRefresh(Context mContext, int refreshType, int pageIndex) {
		WS_getNewsListForMyCollect(this, refreshType, pageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull closes at once and sends no request; a reload happens only through
		// onActivityResult.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == stage_refresh && resultCode == RESULT_OK) {
			refreshType = ConstantsUtil.refreshOnHeader;
			// Resetting to 1 makes later load-more requests continue from page 2.
			pageIndex = 1;
			WS_getNewsListForMyCollect(this, refreshType, pageIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
}
