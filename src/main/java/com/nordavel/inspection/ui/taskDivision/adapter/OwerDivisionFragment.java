/*
 * Shows one tab of division tasks, picked by the cur argument, in a pull-to-refresh list. When the
 * tab becomes visible, it shows that tab's cached list from SerializableObj or starts a request.
 * eventTaskDialog builds the request from paging state and the static filters in
 * DivisionListActivity, calls HttpInterface on a worker thread and posts the reply to handler.
 * handler reads refreshType, set just before each request by the visibility hint or a pull, to
 * decide whether the reply replaces the list, refreshes it or appends a page, and it keeps the
 * cache in step. Leaving the tab resets the shared filters and may drop the cache.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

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
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ColumnEntity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.SerializableObj;
import com.nordavel.inspection.entity.TaskDivisionEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.taskDivision.DivisionListActivity;
import com.nordavel.inspection.ui.taskDivision.TaskDivisionDetailActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.NewDialogFragment;
import com.nordavel.inspection.widget.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分发任务--指派给我的
 *
 */
public class OwerDivisionFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TaskDivisionAdapter mTaskWilldoAdapter;//分发任务的适配器
    private Activity activity;//上下文
    /**
     * Rows now shown. A first or pull-down load replaces it and a pull-up load appends to it, and
     * this same list object is stored as the tab's cache, so the cache sees appended rows too.
     */
    private ArrayList<TaskDivisionEntity> newsList = new ArrayList<TaskDivisionEntity>();//分发任务的list
    private PullToRefreshView mPullToRefreshView;//下拉刷新View
    private ListView mListView;//列表
    //请求参数
    private int pageIndex = 1;//第几页
    /**
     * Set from each successful reply. While it is still 0, any pull-up ends at once with the
     * last-page toast, because pageIndex 1 is not below 0.
     */
    private int pageTotal = 0;//总页数
    private ColumnEntity columnEntity;//频道的entity
    private int pageSum;//总条数
    private NewDialogFragment mDialog;
    /**
     * Set just before each request, and read by handler to choose between replacing, refreshing
     * and appending.
     */
    private int refreshType;//刷新类型
    /**
     * Tab index that picks the request's typeId and filters and the cache slot in SerializableObj;
     * it is -1 when the fragment has no arguments.
     */
    private int cur;//位置

    private static final int SET_NEWSLIST = 1;


    /**
     * [Summary] onCreate():初始化方法
     *
     * @param savedInstanceState
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据
        Bundle bundle = getArguments();
        columnEntity = (ColumnEntity) (bundle != null ? bundle
                .getSerializable("columnEntity") : "");
        cur = bundle != null ? bundle
                .getInt("cur") : -1;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, the tab shows its cached list if it has rows and otherwise requests
        // page 1. On becoming hidden, it clears the shared filters.
        if (isVisibleToUser) {
            //得到任务列表
            refreshType = ConstantsUtil.refreshOnFirst;
            // A cached list for this tab is shown without a request, and pageIndex stays at the
            // last page it holds. The message keeps what 0, so the handler takes the default branch.
            List<TaskDivisionEntity> news = SerializableObj.getTaskList().get(cur).getTasks();
            if (news != null && !news.isEmpty()) {
                Message message = handler.obtainMessage();
                message.obj = news;
                handler.sendMessage(message);
            } else {
                //任务列表请求
                pageIndex = 1;
                eventTaskDialog();
            }
        } else {
            //清空查询条件
            searchClear();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * [Summary] onCreateView():
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //获得底层View
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        //初始化View
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.refreshView_homepage);

        //设置下拉刷新数据
        mPullToRefreshView.setEnablePullTorefresh(true);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // An empty list until a load arrives, so a refresh after a failed first load has an
        // adapter to hand its rows to.
        mListView.setAdapter(mTaskWilldoAdapter = new TaskDivisionAdapter(getActivity(), newsList));
        return view;
    }

    /**
     * [Summary] eventTaskDialog():获取任务列表
     */
    public void eventTaskDialog() {
        // The request runs on a new thread. Only the dialog show and the reply go back through
        // handler, whose Looper is that of the thread that built this fragment.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final NewDialogFragment dialog = mDialog = NewDialogFragment.newInstance();
                    // shown from the main thread, once the pager has attached this fragment
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show(getActivity().getSupportFragmentManager(), "");
                        }
                    });
                    Thread.sleep(10);
                    // Paging and the user id go into every request. eventClass from the shared
                    // filter is added for either tab when it is set.
                    Map<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("pageIndex", pageIndex);
                    paramsMap.put("pageSize", ConstantsUtil.pageSize);

                    paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());

                    if (StringUtils.isNotNull(DivisionListActivity.leavl))
                        paramsMap.put("eventClass", DivisionListActivity.leavl);
                    // Tab 0 asks for typeId 2 and may add eventStatus. Tab 1 asks for typeId 3 and
                    // may add river segment and source filters. Any other cur sends no typeId.
                    if (cur == 0) {
                        paramsMap.put("typeId", "2");
                        if (StringUtils.isNotNull(DivisionListActivity.state))
                            paramsMap.put("eventStatus", DivisionListActivity.state);
                    } else if (cur == 1) {
                        paramsMap.put("typeId", "3");
                        if (StringUtils.isNotNull(DivisionListActivity.riverId))
                            paramsMap.put("riversegmentId", DivisionListActivity.riverId);
                        if (StringUtils.isNotNull(DivisionListActivity.from))
                            paramsMap.put("eventFrom", DivisionListActivity.from);
                    }
                    // The reply is parsed into TaskDivisionEntity rows. A non-null result is
                    // posted with what set to TS_EVENTTASK_ALL, so handler takes the list branch.
                    DatalistResultEntity eventResult = HttpInterface.getDataListHttpInf(
                            paramsMap, ConstantsUtil.EVENTTASK_ALL,
                            TaskDivisionEntity.class);
                    if (eventResult != null) {
                        Message message = handler.obtainMessage();
                        message.obj = eventResult;
                        message.what = TaskType.TS_EVENTTASK_ALL;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Handles messages on the thread that created the fragment, so every change to the list,
     * adapter and refresh view happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case TaskType.TS_EVENTTASK_ALL://任务列表
                    // Closes the dialog of the latest request before the reply is checked, so it
                    // closes on success and on failure alike.
                    mDialog.dismiss();
                    // Replies are used only while NetworkStatus is true, and only when the result
                    // is 0. Any other reply goes to loadFailed.
                    if (ConstantsUtil.NetworkStatus) {
                        DatalistResultEntity resultEntity = (DatalistResultEntity) msg.obj;
                        if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                            ArrayList<TaskDivisionEntity> resultList = (ArrayList<TaskDivisionEntity>) resultEntity.getDataList();
                            // Kept for onFooterRefresh, which compares it with pageIndex before
                            // asking for another page.
                            pageTotal = resultEntity.getPageTotal();
                            if (refreshType == ConstantsUtil.refreshOnFirst) {
                                // A first load replaces the list, makes it this tab's cache and
                                // binds a new adapter to it.
                                newsList = resultList;
                                SerializableObj.getTaskList().get(cur).setTasks(newsList);
                                mTaskWilldoAdapter = new TaskDivisionAdapter(getActivity(), newsList);
                                mListView.setAdapter(mTaskWilldoAdapter);
                            } else if (refreshType == ConstantsUtil.refreshOnHeader) {
                                // Pull-down keeps the existing adapter. setNewList below hands it
                                // the new list, and the tab's cache takes it too.
                                newsList = resultList;
                                SerializableObj.getTaskList().get(cur).setTasks(newsList);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentTime = sdf.format(System.currentTimeMillis());
                                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + currentTime);
                                mPullToRefreshView.onHeaderRefreshComplete();
                            } else if (refreshType == ConstantsUtil.refreshOnFooter) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                // Pull-up appends the page to the list already held. The cache and
                                // the adapter share this object, so both see the added rows.
                                newsList.addAll(resultList);
                            }
                            // The adapter is the one set in onCreateView, or by a later first load
                            // or cached display.
                            mTaskWilldoAdapter.setNewList(newsList);
                        } else {
                            loadFailed();
                        }
                    } else {
                        loadFailed();
                    }
                    break;

                // Reached by the cached-list message from setUserVisibleHint. The cached list
                // object becomes newsList and gets a fresh adapter.
                default:
                    newsList = (ArrayList<TaskDivisionEntity>) msg.obj;
                    mTaskWilldoAdapter = new TaskDivisionAdapter(getActivity(), newsList);
                    mListView.setAdapter(mTaskWilldoAdapter);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * [Summary] onItemClick():点击列表item事件响应,查看任务详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newsList directly, so it relies on the adapter showing rows in list
        // order. The chosen entity is passed as a Serializable extra.
        Intent intent = new Intent(activity, TaskDivisionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", newsList.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * A failed reply closes the header or footer as a successful one does, and a failed pull-up
     * steps pageIndex back so the same page is asked for again.
     */
    private void loadFailed() {
        if (refreshType == ConstantsUtil.refreshOnHeader) {
            mPullToRefreshView.onHeaderRefreshComplete();
        } else if (refreshType == ConstantsUtil.refreshOnFooter) {
            mPullToRefreshView.onFooterRefreshComplete();
            // Example: a failed pull-up for page 3 returns pageIndex to 2, so the next pull-up
            // raises it to 3 again.
            pageIndex--;
        }
    }

    //清除查询条件
    private void searchClear() {
        // A tab's cache is dropped only when a filter its request uses is set, because that cached
        // list was fetched with those filters. After that, every shared filter and its choice
        // lists are reset for both tabs.
        if (cur == 1) {
            if (StringUtils.isNotNull(DivisionListActivity.riverId) ||
                    StringUtils.isNotNull(DivisionListActivity.leavl) ||
                    StringUtils.isNotNull(DivisionListActivity.from))
                SerializableObj.getTaskList().get(cur).setTasks(null);
        } else if (cur == 0) {
            if (StringUtils.isNotNull(DivisionListActivity.state) ||
                    StringUtils.isNotNull(DivisionListActivity.leavl))
                SerializableObj.getTaskList().get(cur).setTasks(null);
        }
        DivisionListActivity.riverId = "";
        DivisionListActivity.leavl = "";
        DivisionListActivity.from = "";
        DivisionListActivity.state = "";
        DivisionListActivity.riverName = "";
        DivisionListActivity.eventClassList.clear();
        DivisionListActivity.eventFromList.clear();
        DivisionListActivity.eventStateList.clear();
    }


    /**
     * [Summary] onFooterRefresh():上拉获取下一页
     *
     * @param view
     * @see PullToRefreshView.OnFooterRefreshListener#onFooterRefresh(PullToRefreshView)
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnFooter;
        // Example: with pageIndex 2 and pageTotal 3, page 3 is requested. With pageIndex 3 and
        // pageTotal 3, the footer closes and the last-page toast shows.
        if (pageIndex < pageTotal) {
            pageIndex++;
            eventTaskDialog();
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
            Toast.makeText(activity, "已经是最后一页数据!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * [Summary] onHeaderRefresh():下拉重新获取第一页
     *
     * @param view
     * @see PullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(PullToRefreshView)
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnHeader;
        // Pull-down always restarts at page 1, and handler then replaces the list instead of
        // appending to it.
        pageIndex = 1;
        eventTaskDialog();
    }
}
