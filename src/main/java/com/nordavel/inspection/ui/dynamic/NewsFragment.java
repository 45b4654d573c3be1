/*
 * One pager page listing the news of one column, cached across pages in SerializableObj.getList()
 * at index cur. When the page becomes visible it shows the cached list, or fetches one if that
 * list is empty. A fetch runs HttpInterface.getDataListHttpInf on a new thread and sends the
 * result to handler with the request's refreshType in arg1. The handler then merges the page into
 * newsList, stores a clone of it back in the cache and updates the adapter and pull-to-refresh
 * state. Pages here start at 1.
 */
package com.nordavel.inspection.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.ColumnEntity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.ui.dynamic.adapter.NewsAdapter;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.widget.NewDialogFragment;
import com.nordavel.inspection.widget.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @Description: 热点新闻Fragment。
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// Its news column id is sent with every page request.
	private ColumnEntity columnEntity;
	private Activity activity;
	private NewsAdapter newsMoreTypeAdapter;
	// After a SET_NEWSLIST message this is the cached list object itself, so later appends also
	// change that object until a clone is stored.
	private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private int refreshType;
	private ListView  mListView;
	private PullToRefreshView mPullToRefreshView;
	// pageIndex is the last page asked for, pageSum the page total from the last success, and cur
	// this page's index into the shared cache.
	private int  pageIndex = 1,pageSum,cur;
	private static final int SET_NEWSLIST = 1;
	private NewDialogFragment mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		columnEntity = (ColumnEntity) (bundle != null ? bundle.getSerializable("columnEntity") : "");
		cur = bundle != null ? bundle.getInt("cur"):-1;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for building adapters and showing toasts from the handler.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The pager makes a page visible before the page is created, so read the arguments here.
			columnEntity = (ColumnEntity) getArguments().getSerializable("columnEntity");
			cur = getArguments().getInt("cur");
			// A fetch started here uses pageIndex as it stands, which is 1 until a load has moved
			// it.
			refreshType = ConstantsUtil.refreshOnFirst;
			List<NewsEntity> list = SerializableObj.getList().get(cur).getNews();
			if(list==null||list.isEmpty()){
				getNewsList(refreshType,pageIndex);
			}else{
				// The cached list goes through the handler, so the adapter is set on a later turn
				// of the main loop rather than inside this call.
				Message message = handler.obtainMessage();
				message.obj = list;
				message.what=SET_NEWSLIST;
				handler.sendMessage(message);
			}
			
		} 
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refreshView_homepage);
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setOnItemClickListener(this);
		return view;
	}
	

	// The parameters shadow the fields, so the request sends the values given here even if the
	// fields change while it runs.
	private void getNewsList(final int refreshType,final int pageIndex) {

		new Thread(new Runnable() {
			@SuppressWarnings({ "static-access" })
			@Override
			public void run() {
				
				try {
					//开启dialog
					final NewDialogFragment dialog = mDialog = new NewDialogFragment().newInstance();
					// shown from the main thread, once the pager has attached this fragment
					handler.post(new Runnable() {
						@Override
						public void run() {
							// not when the activity has gone in the meantime
							if (getActivity() != null) {
								dialog.show(getActivity().getSupportFragmentManager(),"");
							}
						}
					});
					Thread.sleep(10);
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("pageIndex", pageIndex);
					paramsMap.put("pageSize", ConstantsUtil.pageSize);
					paramsMap.put("news_column_id", columnEntity.getNews_column_id());
					// Blocking network call, so it stays on this worker thread.
					DatalistResultEntity resultEntity_getNewsList = HttpInterface.getDataListHttpInf(paramsMap, ConstantsUtil.GetNews, NewsEntity.class);
					Message message = handler.obtainMessage();
					message.obj = resultEntity_getNewsList;
					// what is left at 0, so the handler takes its default branch for server
					// results, a failed call's null included; arg1 carries this request's refreshType.
					message.arg1 = refreshType;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Bound to the looper of the thread that constructs the fragment, so handleMessage runs there.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// Only swaps in the cached list and a new adapter; no dialog or refresh state is
				// touched.
				newsList = (ArrayList<NewsEntity>) msg.obj;
				newsMoreTypeAdapter = new NewsAdapter(activity,newsList);
				mListView.setAdapter(newsMoreTypeAdapter); 
				break;
			default:
				// the dialog has no fragment manager left when the activity has gone
				if (mDialog.getFragmentManager() != null) {
					mDialog.dismiss();
				}
				// The request's own type, read from the message, not the refreshType field, which
				// a later pull may have changed.
				int refreshType = msg.arg1;
				DatalistResultEntity resultEntity_getNewsList = (DatalistResultEntity)msg.obj;
				if(resultEntity_getNewsList != null){
					if (resultEntity_getNewsList.getResult() == ConstantsUtil.resultFail) {
						Toast.makeText(activity, resultEntity_getNewsList.getResultInfo(), Toast.LENGTH_SHORT).show();
					} else if (resultEntity_getNewsList.getResult() == ConstantsUtil.resultSuccess) {
						pageSum = resultEntity_getNewsList.getPageTotal();
						ArrayList<NewsEntity> onePageList = (ArrayList<NewsEntity>) resultEntity_getNewsList.getDataList();
						if (refreshType == ConstantsUtil.refreshOnHeader){ 
							newsList.clear();
						}
						newsList.addAll(onePageList);
						// The cache gets a clone, so later appends to newsList do not change what
						// the cache holds.
						ArrayList<NewsEntity> newList = (ArrayList<NewsEntity>) newsList.clone();
						SerializableObj.getList().get(cur).setNews(newList);
						if (refreshType == ConstantsUtil.refreshOnFirst) {		
							newsMoreTypeAdapter = new NewsAdapter(activity,newsList);
							mListView.setAdapter(newsMoreTypeAdapter); 
						} else if (refreshType == ConstantsUtil.refreshOnHeader) {
							// The header shows the local time this reload finished.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentTime = dateFormat.format(System.currentTimeMillis());
							mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+ currentTime);
							mPullToRefreshView.onHeaderRefreshComplete();
							newsMoreTypeAdapter.setNewsList(newsList);							
						} else if (refreshType == ConstantsUtil.refreshOnFooter) {
							mPullToRefreshView.onFooterRefreshComplete();	
							newsMoreTypeAdapter.setNewsList(newsList);
						}
					}
				}
				// A failed load closes the spinner it opened, and a failed load-more steps pageIndex
				// back so that page is asked for again.
				if (resultEntity_getNewsList == null || resultEntity_getNewsList.getResult() != ConstantsUtil.resultSuccess) {
					if (refreshType == ConstantsUtil.refreshOnHeader) {
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (refreshType == ConstantsUtil.refreshOnFooter) {
						pageIndex--;
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
    	Intent intent = new Intent();   
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsList.get(position));  
        int newsType = newsList.get(position).getNewsType();
        if(ConstantsUtil.NEWSTYPE_TXT==newsType||ConstantsUtil.NEWSTYPE_IMG==newsType){
        	intent.setClass(activity, NewsTypeOneContentActivity.class);
        	intent.putExtra("typeGoin", ConstantsUtil.homePage); 
        	intent.putExtras(bundle);
        	startActivity(intent);
        }
        
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnFooter;
		// Pages start at 1 here, so the last page is pageSum itself. For example, with pageSum 3,
		// pages 2 and 3 load, then 3 < 3 stops it; a pageSum of 0 stops it at once.
		if (pageIndex < pageSum) {
			pageIndex++;
			getNewsList(refreshType,pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getActivity(), "已经是最后一页数据!",Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnHeader;
		pageIndex = 1;
		getNewsList(refreshType,pageIndex);
	}

}
