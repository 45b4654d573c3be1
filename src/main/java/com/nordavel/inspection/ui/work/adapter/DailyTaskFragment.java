/*
 * Lists the signed-in user's daily patrol tasks in a pull-to-refresh list, merging task files
 * stored on the SD card with pages fetched from the server. Each load starts in
 * patrolDailyTaskDialog, which shows a loading dialog and runs the request on a worker thread. The
 * reply comes back through the handler, which picks its path from refreshType. A first load or
 * pull-down rebuilds the whole list through getCacheList, a pull-up appends the next page, and any
 * failure goes to loadFailed. refreshType and pageIndex must be set before each request starts,
 * because the worker and the handler read them later.
 */
package com.nordavel.inspection.ui.work.adapter;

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
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.work.TaskWillDoDetailsActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.MyDateTimeUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.NewDialogFragment;
import com.nordavel.inspection.widget.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检计划任务：
 */
public class DailyTaskFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {
    private PullToRefreshView refreshView_taskwilldo;
    private ListView lv_taskwilldo;
    private TaskWilldoAdapter mTaskWilldoAdapter;
    /**
     * Holds the latest server page and is replaced by every successful reply. getCacheList removes
     * from it any entry that an unexpired local file already covers.
     */
    private List<MoveCheckEntity> items = new ArrayList<>();
    /**
     * Local task files for this user and the daily task type, rebuilt on each getCacheList call.
     */
    private List<MoveCheckEntity> cacheList = new ArrayList<>();
    /**
     * The list the adapter displays. The adapter is built over this same instance and setNewList
     * is given it again after each change, so it is cleared and refilled rather than reassigned.
     */
    private List<MoveCheckEntity> showList = new ArrayList<>();
    /**
     * Only the most recent loading dialog is kept here, because each request overwrites it; the
     * handler dismisses whichever one it holds.
     */
    private NewDialogFragment mDialog;
    private int refreshType;//刷新类型：0-初始  1-下拉刷新  2-上拉加载(默认是初始)
    /**
     * Page number sent with each request, starting at 1. Pull-down and a returned detail screen
     * reset it, pull-up raises it, and a failed pull-up lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until the first successful reply, so a pull-up before then always takes the
     * last-page branch in onFooterRefresh.
     */
    private int pageTotal;//总页数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        lv_taskwilldo = (ListView) view.findViewById(R.id.mListView);
        refreshView_taskwilldo = (PullToRefreshView) view.findViewById(R.id.refreshView_homepage);
        refreshView_taskwilldo.setEnablePullTorefresh(true);
        refreshView_taskwilldo.setEnablePullLoadMoreDataStatus(true);
        refreshView_taskwilldo.setOnHeaderRefreshListener(this);
        refreshView_taskwilldo.setOnFooterRefreshListener(this);
        lv_taskwilldo.setOnItemClickListener(this);
        // The first load starts before the adapter is created. The reply is handled through the
        // handler's looper, so when that is the main thread it cannot run until this method has
        // returned and the adapter is set.
        patrolDailyTaskDialog();
        mTaskWilldoAdapter = new TaskWilldoAdapter(getActivity(),showList);
        lv_taskwilldo.setAdapter(mTaskWilldoAdapter);
        return view;
    }
    /**
     * Built without a looper argument, so handleMessage runs on the thread that constructed the
     * fragment; the view updates below rely on that being the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TaskType.TS_PATROLTASK_DAILYTASK:
                    // 已离开界面(fragment 已脱离)时不再处理
                    if (getActivity() == null) {
                        break;
                    }
                    // 关闭加载框：与用户关闭时同样移除，界面已保存状态(切到后台)时也不抛异常
                    mDialog.onDismiss(null);
                    // The global network flag is read when the reply is handled, not when the
                    // request was sent.
                    if(ConstantsUtil.NetworkStatus){
                        DatalistResultEntity dailyTaskResult = (DatalistResultEntity)msg.obj;
                        // A result of 0 counts as success. Any other value goes to loadFailed.
                        if(dailyTaskResult.getResult() == ConstantsUtil.resultSuccess){
                            // The cast needs getDataList to return an ArrayList at runtime; any
                            // other List type throws here.
                            items = (ArrayList<MoveCheckEntity>) dailyTaskResult.getDataList();
                            pageTotal = dailyTaskResult.getPageTotal();
                            // A first load and a pull-down both rebuild showList from scratch:
                            // local files come first, then this page minus tasks that are still
                            // live locally.
                            if(refreshType == ConstantsUtil.refreshOnFirst){
                                getCacheList();
                            }else if(refreshType == ConstantsUtil.refreshOnHeader){
                                getCacheList();
                                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String date = mSimpleDateFormat.format(System.currentTimeMillis());
                                refreshView_taskwilldo.onHeaderRefreshComplete("最近更新:"+ date);
                                refreshView_taskwilldo.onHeaderRefreshComplete();
                            }else if(refreshType == ConstantsUtil.refreshOnFooter){
                                // A pull-up appends the new page as returned; only the page
                                // handled by getCacheList is matched against local files.
                                refreshView_taskwilldo.onFooterRefreshComplete();
                                showList.addAll(items);
                                mTaskWilldoAdapter.setNewList(showList);
                            }
                        }else {
                            Toast.makeText(getActivity(),"请稍后重试!",Toast.LENGTH_SHORT).show();
                            loadFailed();
                        }
                    }else {
                        // With no network, loadFailed shows the local tasks and the last page items
                        // held, or keeps the list as it is after a failed load-more.
                        Toast.makeText(getActivity(),R.string.app_network_info,Toast.LENGTH_SHORT).show();
                        loadFailed();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 巡检任务对话框
     */
    public void patrolDailyTaskDialog(){
        // The loading dialog is shown here on the main thread; the request runs off it. The reply
        // comes back as message 100, and no message is sent when the call returns null.
        mDialog = NewDialogFragment.newInstance();
        // Needs the fragment to be attached, since getActivity supplies the fragment manager.
        mDialog.show(getActivity().getSupportFragmentManager(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted during this short pause, the catch below skips
                    // the request and no reply is sent.
                    Thread.sleep(10);
                    Map<String,Object> paramsMap = new HashMap<>();
                    paramsMap.put("taskType",ConstantsUtil.MOVETASK_DAY);
                    // pageIndex is read here on the worker thread, so the caller must change it
                    // before starting the request.
                    paramsMap.put("pageIndex",pageIndex);
                    paramsMap.put("pageSize",ConstantsUtil.pageSize);
                    paramsMap.put("userId", InitApplication.mSpUtil.getUserEntity().getId());
                    DatalistResultEntity dailyTaskResult = HttpInterface.getDataListHttpInf(paramsMap, ConstantsUtil.PATROLTASK_DAILYTASK, MoveCheckEntity.class);
                    if(dailyTaskResult != null){
                        Message msg = handler.obtainMessage();
                        msg.obj = dailyTaskResult;
                        msg.what = TaskType.TS_PATROLTASK_DAILYTASK;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     *获取任务列表；
     * 获取:SD卡中任务的状态，过期，显示过期
     * 请求成功：接口获取数据，和SD卡中查重
     * 请求失败，显示本地SD卡数据
     */
    public void getCacheList(){
        // Both lists are cleared first, so each call rebuilds the display from the files plus
        // whatever items holds now. After a failure, that is the last page received.
        cacheList.clear();
        showList.clear();
        String mCurrentTime = MyDateTimeUtil.getCurrentDateTimeSecond();

        // 取得文件列表
        ArrayList<File> taskList = FileUtil.getListFiles(ConstantsUtil.SdCardTaskPath);
        for (int i = 0; i < taskList.size(); i++) {
            MoveCheckEntity entity = null;
            try {
                entity = FileUtil.TaskInfoReadFile(taskList.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file that fails to read leaves entity null and is skipped. Only files for the
            // signed-in user with the daily task type are kept.
            if(entity != null && InitApplication.mSpUtil.getUserEntity().getId() == entity.getUserId()) {
                if ( ConstantsUtil.MOVETASK_DAY == entity.getTaskType()) {
                    String mEndtime = entity.getTaskEndTime();
                    // Compares the current time, to the second, with the task's end time. A
                    // negative result means the task has not ended yet.
                    int result = MyDateTimeUtil.CompareDateTime(mCurrentTime, mEndtime);
                    if(result < 0){//当前任务没过期
                        // For a live local task, matching server entries are removed so the task
                        // shows once. Example: a local file holds task A and the page holds A and
                        // B; showList becomes local A, then B.
                        for (int j = 0; j < items.size(); j++) {
                            if(items.get(j).getTaskId().equals(entity.getTaskId()))
                                items.remove(j);
                        }
                    }else {
                        // Expired local tasks stay in the list but get status "5".
                        entity.setTaskStatue("5");
                    }
                    cacheList.add(entity);
                }
            }
        }
        // Local tasks always come before server tasks in the display.
        showList.addAll(cacheList);
        showList.addAll(items);
        mTaskWilldoAdapter.setNewList(showList);
        // Fills the shared static ConstantsUtil.TaskId only while it is empty. The first entry
        // with status "2" is taken, and the next pass breaks out. A value already set is never
        // replaced here, and the event task fragment writes the same field.
        for (int n = 0;n < showList.size();n++){
            if(StringUtils.isNotNull(ConstantsUtil.TaskId)){
                break;
            }else {
                if("2".equals(showList.get(n).getTaskStatue())){
                    ConstantsUtil.TaskId = showList.get(n).getTaskId();
                }
            }
        }
    }

    /**
     * 请求失败：上拉加载时保留已显示的列表、退回页码并收起尾部；否则显示本地任务，下拉时收起头部
     */
    private void loadFailed(){
        if(refreshType == ConstantsUtil.refreshOnFooter){
            // Undoes the increment made in onFooterRefresh, so the next pull-up asks for the same
            // page. Example: pageIndex goes from 2 to 3, the request fails, and it returns to 2.
            pageIndex--;
            refreshView_taskwilldo.onFooterRefreshComplete();
        }else {
            // A failed first load or pull-down still shows the local tasks.
            getCacheList();
            if(refreshType == ConstantsUtil.refreshOnHeader){
                refreshView_taskwilldo.onHeaderRefreshComplete();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.mListView:
                Intent intent = new Intent(getActivity(), TaskWillDoDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes showList, the same list the adapter was given, and the entry is
                // sent to the details screen under request code 1.
                bundle.putSerializable("entity", showList.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any screen started from this fragment that returns
        // RESULT_OK triggers a reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                refreshType = ConstantsUtil.refreshOnFirst;
                pageIndex = 1;
                // Reloads with type 0 from page 1, which merges local files with that page.
                patrolDailyTaskDialog();
                break;
            default:
                break;
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnFooter;
        // Example: with pageTotal 3 and pageIndex 2, page 3 is requested. At pageIndex 3 the
        // footer closes with a last-page toast and no request is sent.
        if(pageIndex < pageTotal){
            pageIndex++;
            patrolDailyTaskDialog();
        }else {
            refreshView_taskwilldo.onFooterRefreshComplete();
            Toast.makeText(getActivity(),"已经是最后一页数据!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType = ConstantsUtil.refreshOnHeader;
        // Starting again from page 1 lets getCacheList rebuild the list from the first server
        // page.
        pageIndex = 1;
        patrolDailyTaskDialog();

    }
}
