/*
 * Runs queued network requests on a background thread and hands each result to the screen that
 * asked for it. Callers put a Task on the static list through newTask. onStart sets isrun and
 * starts a thread whose run loop takes tasks from the head of that list and passes each one to
 * doTask. doTask checks connectivity, then picks the HttpInterface call, the endpoint constant and
 * the entity class for the task ID, and sends a Message whose what is that ID. The handler maps
 * the ID, and for two IDs also arg1, to an activity found through AppManager and calls that
 * activity's refresh.
 */
package com.nordavel.inspection.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nordavel.inspection.app.AppManager;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.entity.AdEntity;
import com.nordavel.inspection.entity.ColumnEntity;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.EventHandlingEntity;
import com.nordavel.inspection.entity.LabelEntity;
import com.nordavel.inspection.entity.MoveCheckEntity;
import com.nordavel.inspection.entity.NewsCommentEntity;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.NewsLikeCollectEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.PersonInfoEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.RiverFunctionEntity;
import com.nordavel.inspection.entity.RiverLakeAreaEntity;
import com.nordavel.inspection.entity.RiverProjectEntity;
import com.nordavel.inspection.entity.SandManagerEntity;
import com.nordavel.inspection.entity.SewageOutfallEntity;
import com.nordavel.inspection.entity.TaskDivisionEntity;
import com.nordavel.inspection.entity.TaskInfoEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.ui.dynamic.DynamicActivity;
import com.nordavel.inspection.ui.dynamic.NewsCommentListActivity;
import com.nordavel.inspection.ui.dynamic.NewsTypeOneContentActivity;
import com.nordavel.inspection.ui.dynamic.NewsTypeTwoPhotoShowActivity;
import com.nordavel.inspection.ui.homepage.HomePageActivity;
import com.nordavel.inspection.ui.information.InfoSearchActivity;
import com.nordavel.inspection.ui.information.PersonForAreaActivity;
import com.nordavel.inspection.ui.information.PersonForCityActivity;
import com.nordavel.inspection.ui.information.PersonForTownActivity;
import com.nordavel.inspection.ui.information.PersonInformationActivity;
import com.nordavel.inspection.ui.information.RiverFunctionActivity;
import com.nordavel.inspection.ui.information.RiverInformationActivity;
import com.nordavel.inspection.ui.information.RiverLakeDetailsActivity;
import com.nordavel.inspection.ui.information.RiverProjectActivity;
import com.nordavel.inspection.ui.information.SandManagerActivity;
import com.nordavel.inspection.ui.information.SewageOutfallInformationActivity;
import com.nordavel.inspection.ui.information.SewageOutfallInformationCountActivity;
import com.nordavel.inspection.ui.taskDivision.EventHandlingActivity;
import com.nordavel.inspection.ui.taskDivision.NextPersonActivity;
import com.nordavel.inspection.ui.taskDivision.SearchActivity;
import com.nordavel.inspection.ui.taskDivision.TaskDivisionActivity;
import com.nordavel.inspection.ui.taskDivision.TaskDivisionCheckActivity;
import com.nordavel.inspection.ui.taskDivision.TaskSearchActivity;
import com.nordavel.inspection.ui.usercenter.FeedbackActivity;
import com.nordavel.inspection.ui.usercenter.LoginActivity;
import com.nordavel.inspection.ui.usercenter.ModifyPasswordActivity;
import com.nordavel.inspection.ui.usercenter.MyCollectionActivity;
import com.nordavel.inspection.ui.usercenter.MyInformationActivity;
import com.nordavel.inspection.ui.work.AnyTimeTakePhotoActivity;
import com.nordavel.inspection.ui.work.HistoryWorkActivity;
import com.nordavel.inspection.ui.work.MoveCheckActivity;
import com.nordavel.inspection.ui.work.RiverActivity;
import com.nordavel.inspection.ui.work.TaskDetailCheckActivity;
import com.nordavel.inspection.ui.work.TaskWillDoDetailsActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 后台网络请求服务，Activity-Service
 */
public class MainService extends Service implements Runnable {
    /**
     * Loop flag for every worker thread started by onStart. onStart sets it true and onDestroy
     * sets it false, after which each run loop exits once its current task is done. Because it is
     * static, all instances share it and other classes can read it.
     */
    public static boolean isrun = false;

    // 交由后台处理的任务队列

    private static List<Task> allTask = Collections.synchronizedList(new ArrayList<Task>());

    /**
     * 添加Activity 到堆栈
     */
    public static void addActivity(BaseActivity baseAct) {
        // Delegates to AppManager. The handler finds result targets through the same AppManager
        // instance, using getActivityByName with an activity class.
        AppManager.getAppManager().addActivity(baseAct);
    }

    /**
     * 从堆栈中删除Activity
     */
    public static void removeActivity(BaseActivity baseAct) {
        // Delegates to AppManager.finishActivity with the given activity; no state in this class
        // changes.
        AppManager.getAppManager().finishActivity(baseAct);
    }

    /**
     * 添加新任务
     */
    public static void newTask(Task task) {
        // Appends to the synchronized static list, so it may be called from any thread. A task
        // runs only once a worker started by onStart is looping; until then it stays queued. Tasks
        // are taken in the order they were added.
        allTask.add(task);
    }

    /**
     * 将任务结果分发给对应的界面
     */
    private final Handler handler = new Handler() {

        // Runs on the thread that created the handler, which for a service field is the main
        // thread, so refresh can touch the UI. msg.what is the task ID set in doTask and selects
        // the target activity class. msg.obj carries the result, or null when doTask found no
        // network or sent no request.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stays null when the ID has no case or AppManager returns no activity of that class;
            // the result is then dropped.
            BaseActivity curActivity = null;
            // Fixed at 2, so the two-argument refresh(what, obj) is the one called below. arg1
            // still drives routing in this switch but is not passed on to the screen.
            int paramCount = 2;// refresh 参数个数
            switch (msg.what) {

                // Login and forgot-password (TS_SENDSMS) results both go to LoginActivity; only
                // the what value passed to refresh differs between them.
                case TaskType.TS_LOGIN:// 用户登录返回
                    curActivity = AppManager.getAppManager().getActivityByName(LoginActivity.class);
                    break;
                case TaskType.TS_SAVEPWD:// 修改密码返回
                    curActivity = AppManager.getAppManager().getActivityByName(ModifyPasswordActivity.class);
                    break;
                case TaskType.TS_UPDATEUSER:// 修改个人信息返回
                    curActivity = AppManager.getAppManager().getActivityByName(MyInformationActivity.class);
                    break;
                case TaskType.TS_SENDSMS:// 忘记密码返回
                    curActivity = AppManager.getAppManager().getActivityByName(LoginActivity.class);
                    break;
                // The event-type list and the new-event submission both report back to
                // AnyTimeTakePhotoActivity.
                case TaskType.TS_EVENT_TYPE:// 事件类型-父
                    curActivity = AppManager.getAppManager().getActivityByName(AnyTimeTakePhotoActivity.class);
                    break;
                case TaskType.TS_USER_OPINION://意见反馈
                    curActivity = AppManager.getAppManager().getActivityByName(FeedbackActivity.class);
                    break;
                case TaskType.TS_EVENT_INSERT:// 事件新增
                    curActivity = AppManager.getAppManager().getActivityByName(AnyTimeTakePhotoActivity.class);
                    break;
                case TaskType.TS_RIVER_FINDBYUSER:
                    curActivity = AppManager.getAppManager().getActivityByName(RiverActivity.class);
                    break;
                case TaskType.TS_PATROLTASK_DAILYTASK:// 日常任务队列
                    curActivity = AppManager.getAppManager().getActivityByName(MoveCheckActivity.class);
                    break;
                case TaskType.TS_PATROLTASK_HISTORYTASK:// 历史任务队列
                    curActivity = AppManager.getAppManager().getActivityByName(HistoryWorkActivity.class);
                    break;
                // The state change and the event submission both return to
                // TaskWillDoDetailsActivity.
                case TaskType.TS_PATROLTASK_MODIFYSTATE:// 修改事件状态
                case TaskType.TS_PATROLTASK_SUBMITEVENT:// 提交事件
                    curActivity = AppManager.getAppManager().getActivityByName(TaskWillDoDetailsActivity.class);
                    break;
                case TaskType.TS_PATROLTASK_SERACHEVENT:// 查询事件
                    curActivity = AppManager.getAppManager().getActivityByName(TaskDetailCheckActivity.class);
                    break;
                // Both IDs run the same EVENTTASK_ALL request in doTask and land in
                // TaskDivisionActivity; only msg.what tells the full list from the history list.
                case TaskType.TS_EVENTTASK_ALL:// 事件所有任务队列
                case TaskType.TS_EVENTTASK_HISTORY:
                    curActivity = AppManager.getAppManager().getActivityByName(TaskDivisionActivity.class);
                    break;
                case TaskType.TS_EVENTTASK_INSTRUCTIONS:// 事件批示
                    curActivity = AppManager.getAppManager().getActivityByName(TaskDivisionCheckActivity.class);
                    break;
                case TaskType.TS_EVENTTASK_SEARCHLOG:// 查询交办记录
                    curActivity = AppManager.getAppManager().getActivityByName(EventHandlingActivity.class);
                    break;
                // arg1 here is the typeCode that doTask copied from the task parameters. When
                // there was no network, doTask returns before setting arg1, so it keeps the
                // Message default of 0, and the branch is chosen by comparing 0 with
                // TS_EVENT_EVENTFROM.
                case TaskType.TS_EVENT_EVENTCLASS:// 事件分类，arg1 为 154 时交给 SearchActivity
                    if (TaskType.TS_EVENT_EVENTFROM == msg.arg1) {
                        curActivity = AppManager.getAppManager().getActivityByName(SearchActivity.class);
                        // Leaves the switch so the TaskSearchActivity lookup below is skipped.
                        break;
                    }
                    curActivity = AppManager.getAppManager().getActivityByName(TaskSearchActivity.class);
                    break;
                case TaskType.TS_EVENT_EVENTFROM:
                    curActivity = AppManager.getAppManager().getActivityByName(SearchActivity.class);
                    break;
                // Reporting and distributing an event return to TaskDivisionCheckActivity, the
                // same screen that receives TS_EVENTTASK_INSTRUCTIONS.
                case TaskType.TS_EVENTTASK_REPORT:
                case TaskType.TS_EVENTTASK_DISTRIBUTE:
                    curActivity = AppManager.getAppManager().getActivityByName(TaskDivisionCheckActivity.class);
                    break;
                case TaskType.TS_EVENTTASK_DISTR_USER:
                    curActivity = AppManager.getAppManager().getActivityByName(NextPersonActivity.class);
                    break;
                case TaskType.TS_EVENT_EVENTSTATES:
                    curActivity = AppManager.getAppManager().getActivityByName(TaskSearchActivity.class);
                    break;
                // Column and advert lists both feed DynamicActivity. The same advert request
                // tagged TS_GetNewsAdToHome goes to HomePageActivity instead.
                case TaskType.TS_NewsColumn:
                case TaskType.TS_GetNewsAd:
                    curActivity = AppManager.getAppManager().getActivityByName(DynamicActivity.class);
                    break;
                // TS_NewsComment posts to the same endpoint as the article-page comment IDs, but
                // its result is routed to the comment list screen.
                case TaskType.TS_GetNewsComment:
                case TaskType.TS_NewsComment:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsCommentListActivity.class);
                    break;
                // Text-article IDs. Each has a ToPhoto twin below that runs the identical request
                // in doTask and differs only in being delivered to NewsTypeTwoPhotoShowActivity.
                // The ID the caller picks therefore fixes which screen is refreshed.
                case TaskType.TS_NewsCommentDetails:
                case TaskType.TS_NewsLike:
                case TaskType.TS_NewsCollection:
                case TaskType.TS_NewsLikeCancel:
                case TaskType.TS_NewsLikeCollectState:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsTypeOneContentActivity.class);
                    break;
                case TaskType.TS_NewsCommentDetailsToPhoto:
                case TaskType.TS_NewsLikeToPhoto:
                case TaskType.TS_NewsCollectionToPhoto:
                case TaskType.TS_NewsLikeCancelToPhoto:
                case TaskType.TS_NewsLikeCollectStateToPhoto:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsTypeTwoPhotoShowActivity.class);
                    break;
                case TaskType.TS_GetMyCollection:
                    curActivity = AppManager.getAppManager().getActivityByName(MyCollectionActivity.class);
                    break;
                // Each information-module list has its own screen. doTask parses these results
                // into river, project, outfall, sand and water-function entities.
                case TaskType.TS_RIVER_FINDALL:
                    curActivity = AppManager.getAppManager().getActivityByName(RiverInformationActivity.class);
                    break;
                case TaskType.TS_RIVER_FINDBYID:
                    curActivity = AppManager.getAppManager().getActivityByName(RiverLakeDetailsActivity.class);
                    break;
                case TaskType.TS_WATERPROJECT_ALL:
                    curActivity = AppManager.getAppManager().getActivityByName(RiverProjectActivity.class);
                    break;
                case TaskType.TS_DRAINOUTLET_ALL:
                    curActivity = AppManager.getAppManager().getActivityByName(SewageOutfallInformationActivity.class);
                    break;
                case TaskType.TS_SANDEXTRACTION_ALL:
                    curActivity = AppManager.getAppManager().getActivityByName(SandManagerActivity.class);
                    break;
                case TaskType.TS_WATERFUNCTION_ALL:
                    curActivity = AppManager.getAppManager().getActivityByName(RiverFunctionActivity.class);
                    break;
                case TaskType.TS_DRAINOUTLET_FINDDETAIL:
                    curActivity = AppManager.getAppManager()
                            .getActivityByName(SewageOutfallInformationCountActivity.class);
                    break;
                // arg1 is the typeCode copied in doTask, and values 1 to 4 select the four
                // person-list screens. Any other value matches no case, including the 0 left when
                // doTask returned early for lack of network. curActivity then stays null and
                // nothing is refreshed.
                case TaskType.TS_PERSON_GETLIST:// 人员列表，arg1 区分层级
                    switch (msg.arg1) {
                        case 1:
                            curActivity = AppManager.getAppManager().getActivityByName(PersonInformationActivity.class);
                            break;
                        case 2:
                            curActivity = AppManager.getAppManager().getActivityByName(PersonForCityActivity.class);
                            break;
                        case 3:
                            curActivity = AppManager.getAppManager().getActivityByName(PersonForAreaActivity.class);
                            break;
                        case 4:
                            curActivity = AppManager.getAppManager().getActivityByName(PersonForTownActivity.class);
                            break;
                    }
                    break;
                case TaskType.TS_PERSON_GETLISTBYNAME:
                    curActivity = AppManager.getAppManager().getActivityByName(InfoSearchActivity.class);
                    break;
                // Same advert request as TS_GetNewsAd, routed to the home page.
                case TaskType.TS_GetNewsAdToHome:
                    curActivity = AppManager.getAppManager().getActivityByName(HomePageActivity.class);
                    break;
                // IDs not listed here leave curActivity null and are ignored.
                default:
                    break;
            }

            // A null activity means AppManager returned no screen of that class or the ID is
            // unrouted. The result is then discarded and the task is not retried.
            if (curActivity != null) {
                if (paramCount == 2) {
                    curActivity.refresh(msg.what, msg.obj);
                } else {
                    curActivity.refresh(msg.what, msg.obj, msg.arg1);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through start
        // requests, with work submitted through the static newTask.
        return null;
    }

    /**
     * servcie 被创建时调用
     */
    @Override
    public void onCreate() {
        // No worker is started here; the polling thread starts in onStart.
        super.onCreate();
    }

    /**
     * servcie 被终止时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every worker loop after its current task. Tasks still in the static list are kept
        // for the next onStart.
        isrun = false;
    }

    /**
     * servcie 开始运行时被调用
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Set before the thread starts so its first loop check sees true. Each onStart call starts
        // one more worker, so repeated start requests give several threads sharing the same list.
        isrun = true;
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * servcie 被运行时
     */
    @Override
    public void run() {
        Task mTask;
        // Tasks are taken in the order newTask added them. When isrun turns false, any queued
        // tasks stay in the static list and are picked up by the thread the next onStart creates.
        while (isrun) {
            // The head task is taken and removed in one step under the list's lock, so a second
            // worker thread can neither fetch the same task nor find the list emptied in between.
            synchronized (allTask) {
                mTask = allTask.isEmpty() ? null : allTask.remove(0);
            }
            // doTask runs outside the synchronized block, so a slow network call does not block
            // newTask or other workers from using the list.
            if (mTask != null) {
                doTask(mTask);
            } else {
                // An interrupt is swallowed here, so only isrun turning false ends the loop.
                try {
                    // When the list is empty, an idle worker polls again after 10 ms. That bounds
                    // how long a newly added task waits before it is picked up.
                    Thread.sleep(10);// 休眠10毫秒
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 执行任务
     */
    private void doTask(Task mTask) {
        // obtainMessage ties the message to this handler. what carries the task ID, so the handler
        // routes by the same constant that chose the request. A fresh message starts with arg1 0
        // and obj null.
        Message message = handler.obtainMessage();
        message.what = mTask.getTaskID();
        // Passed unchanged to each HttpInterface call below. For TS_EVENT_EVENTCLASS and
        // TS_PERSON_GETLIST it must also map typeCode to an Integer.
        Map<String, Object> paramMap = mTask.getTaskParam();
        ResultEntity resultEntity = null;
        // Checked before each request, and the global status flag is updated every time. When
        // offline, the message goes out at once with obj null and arg1 0, so the target screen's
        // refresh receives null instead of a result entity. The task is not requeued.
        if (NetUtil.isNetworkConnected(this)) {
            ConstantsUtil.NetworkStatus = true;
        } else {
            ConstantsUtil.NetworkStatus = false;
            handler.sendMessage(message);
            return;
        }
        // Each case picks an HttpInterface call, a ConstantsUtil endpoint and, for list or
        // single-object results, the entity class to parse into. Several IDs share one request and
        // differ only in where the handler delivers the result.
        switch (mTask.getTaskID()) {
            // 用户登录
            case TaskType.TS_LOGIN:
                // Login returns a single UserEntity wrapped in a OneResultEntity.
                OneResultEntity mLoginReaultEntity = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.USER_LOGIN, UserEntity.class);
                message.obj = mLoginReaultEntity;
                break;
            // 修改密码
            case TaskType.TS_SAVEPWD:
                resultEntity = HttpInterface.getCommHttpInf(paramMap, ConstantsUtil.USER_SAVEPWD);
                message.obj = resultEntity;
                break;
            case TaskType.TS_UPDATEUSER:// 修改个人信息
                // The profile update result is parsed as a single UserEntity.
                OneResultEntity mOneResultEntity = HttpInterface.postOneEntityHttpInfJson(paramMap, ConstantsUtil.USER_UPDATEUSER, UserEntity.class);
                message.obj = mOneResultEntity;
                break;
            case TaskType.TS_SENDSMS:// 用户忘记密码
                resultEntity = HttpInterface.getCommHttpInf(paramMap, ConstantsUtil.USER_forgetPwd);
                message.obj = resultEntity;
                break;
            case TaskType.TS_EVENT_TYPE:
                // The class argument sets the element type of the DatalistResultEntity, here
                // LabelEntity for event types.
                DatalistResultEntity mDatalistResultEntity = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENT_TYPE, LabelEntity.class);
                message.obj = mDatalistResultEntity;
                break;
            case TaskType.TS_USER_OPINION:
                resultEntity = HttpInterface.getCommHttpInf(paramMap, ConstantsUtil.USER_OPINION);
                message.obj = resultEntity;
                break;
            // 事件新增
            case TaskType.TS_EVENT_INSERT:
                // New events use the JSON-result variant, as do the submit, instruction, report
                // and distribute requests below.
                resultEntity = HttpInterface.getResultHttpInfJson(paramMap, ConstantsUtil.EVENT_INSERT);
                message.obj = resultEntity;
                break;
            // 按用户查询河湖
            case TaskType.TS_RIVER_FINDBYUSER:
                DatalistResultEntity resultRiver = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.RIVER_FINDBYUSER, RiverLakeAreaEntity.class);
                message.obj = resultRiver;
                break;
            // Daily and history patrol lists differ only in endpoint; both parse to
            // MoveCheckEntity.
            case TaskType.TS_PATROLTASK_DAILYTASK:// 日常巡查任务（当日）
                DatalistResultEntity dailyTaskResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.PATROLTASK_DAILYTASK, MoveCheckEntity.class);
                message.obj = dailyTaskResult;
                break;
            case TaskType.TS_PATROLTASK_HISTORYTASK:// 历史巡查任务
                DatalistResultEntity historyTaskResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.PATROLTASK_HISTORYTASK, MoveCheckEntity.class);
                message.obj = historyTaskResult;
                break;
            case TaskType.TS_PATROLTASK_MODIFYSTATE:// 修改事件状态
                ResultEntity mModifyStateResult = HttpInterface.getCommHttpInf(paramMap, ConstantsUtil.PATROLTASK_MODIFYSTATE);
                message.obj = mModifyStateResult;
                break;
            case TaskType.TS_PATROLTASK_SERACHEVENT:// 巡查详细-查询事件
                DatalistResultEntity serachEventResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.PATROLTASK_SERACHEVENT, TaskInfoEntity.class);
                message.obj = serachEventResult;
                break;
            case TaskType.TS_PATROLTASK_SUBMITEVENT:// 巡查详细-提交事件
                ResultEntity submitEventResult = HttpInterface.getResultHttpInfJson(paramMap, ConstantsUtil.PATROLTASK_SUBMITEVENT);
                message.obj = submitEventResult;
                break;
            case TaskType.TS_EVENTTASK_ALL:// 事件所有任务队列
            case TaskType.TS_EVENTTASK_HISTORY:
                // Both IDs call the same endpoint, so the caller's paramMap is the only input that
                // can differ between them.
                DatalistResultEntity eventOtherResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENTTASK_ALL, TaskDivisionEntity.class);
                message.obj = eventOtherResult;
                break;
            case TaskType.TS_EVENTTASK_INSTRUCTIONS:// 事件批示
                resultEntity = HttpInterface.getResultHttpInfJson(paramMap, ConstantsUtil.EVENTTASK_INSTRUCTIONS);
                message.obj = resultEntity;
                break;
            case TaskType.TS_EVENTTASK_SEARCHLOG:// 查询交办记录
                DatalistResultEntity searchLogResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENTTASK_SEARCHLOG, EventHandlingEntity.class);
                message.obj = searchLogResult;
                break;
            case TaskType.TS_EVENT_EVENTCLASS:
                // Copied before the request so the handler can route by it. The cast unboxes, so a
                // missing or null typeCode entry would throw a NullPointerException on the worker
                // thread.
                message.arg1 = (Integer) paramMap.get("typeCode");
                DatalistResultEntity eventClassResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENT_EVENTCLASS, LabelEntity.class);
                message.obj = eventClassResult;
                break;
            case TaskType.TS_EVENT_EVENTFROM:
                DatalistResultEntity eventFromResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENT_EVENTFROM, LabelEntity.class);
                message.obj = eventFromResult;
                break;
            case TaskType.TS_EVENTTASK_REPORT:
                resultEntity = HttpInterface.getResultHttpInfJson(paramMap, ConstantsUtil.EVENTTASK_REPORT);
                message.obj = resultEntity;
                break;
            case TaskType.TS_EVENTTASK_DISTRIBUTE:
                resultEntity = HttpInterface.getResultHttpInfJson(paramMap, ConstantsUtil.EVENTTASK_DISTRIBUTE);
                message.obj = resultEntity;
                break;
            case TaskType.TS_EVENTTASK_DISTR_USER:
                DatalistResultEntity distrUserResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENTTASK_DISTR_USER, UserEntity.class);
                message.obj = distrUserResult;
                break;
            case TaskType.TS_EVENT_EVENTSTATES:
                // Uses the EVENT_EVENTSTATUS endpoint and returns to TaskSearchActivity. That
                // screen also receives event classes whose typeCode is not TS_EVENT_EVENTFROM.
                DatalistResultEntity eventStatesResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.EVENT_EVENTSTATUS, LabelEntity.class);
                message.obj = eventStatesResult;
                break;
            case TaskType.TS_NewsColumn:
                DatalistResultEntity resultNewsColumn = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.NewsColumn, ColumnEntity.class);
                message.obj = resultNewsColumn;
                break;
            case TaskType.TS_GetNewsAd:
            // Home-page and news-page adverts run the same request; only the handler's routing
            // differs.
            case TaskType.TS_GetNewsAdToHome:
                DatalistResultEntity resultNewsAd = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetNewsAd, AdEntity.class);
                message.obj = resultNewsAd;
                break;
            case TaskType.TS_GetNewsComment:// 新闻评论获取
                DatalistResultEntity resultNewsComment = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetNewsComment, NewsCommentEntity.class);
                message.obj = resultNewsComment;
                break;
            // Three IDs post a comment to one endpoint. The handler sends each to a different
            // screen: text article, photo article or comment list.
            case TaskType.TS_NewsCommentDetails:// 添加新闻评论
            case TaskType.TS_NewsCommentDetailsToPhoto:
            case TaskType.TS_NewsComment:
                resultEntity = HttpInterface.postCommHttpInf(paramMap, ConstantsUtil.NewsComment);
                message.obj = resultEntity;
                break;
            // Like, unlike and collect each pair a text-article ID with a ToPhoto ID. Each pair
            // shares one request, so either article screen can issue it.
            case TaskType.TS_NewsLike:// 点赞
            case TaskType.TS_NewsLikeToPhoto:
                resultEntity = HttpInterface.postCommHttpInf(paramMap, ConstantsUtil.NewsLike);
                message.obj = resultEntity;
                break;
            case TaskType.TS_NewsLikeCancel:// 取消点赞
            case TaskType.TS_NewsLikeCancelToPhoto:
                resultEntity = HttpInterface.postCommHttpInf(paramMap, ConstantsUtil.NewsLikeCancel);
                message.obj = resultEntity;
                break;
            case TaskType.TS_NewsCollection:
            case TaskType.TS_NewsCollectionToPhoto:
                resultEntity = HttpInterface.postCommHttpInf(paramMap, ConstantsUtil.NewsCollection);
                message.obj = resultEntity;
                break;
            case TaskType.TS_NewsLikeCollectState:
            case TaskType.TS_NewsLikeCollectStateToPhoto:
                // Like and collect state comes back as one NewsLikeCollectEntity.
                OneResultEntity resultNewsLikeCollectState = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.NewsLikeCollectState, NewsLikeCollectEntity.class);
                message.obj = resultNewsLikeCollectState;
                break;
            case TaskType.TS_GetMyCollection:
                // The user's collection is returned as a list of NewsEntity.
                DatalistResultEntity resultGetMyCollection = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetMyCollection, NewsEntity.class);
                message.obj = resultGetMyCollection;
                break;
            case TaskType.TS_RIVER_FINDALL:
                DatalistResultEntity riverResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.RIVER_FINDALL, RiverLakeAreaEntity.class);
                message.obj = riverResult;
                break;
            case TaskType.TS_RIVER_FINDBYID:
                DatalistResultEntity resultRiverDetail = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.RIVER_FINDBYID, UserEntity.class);
                message.obj = resultRiverDetail;
                break;
            case TaskType.TS_WATERPROJECT_ALL:
                DatalistResultEntity waterProResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.WATERPROJECT_ALL, RiverProjectEntity.class);
                message.obj = waterProResult;
                break;
            case TaskType.TS_DRAINOUTLET_ALL:
                DatalistResultEntity drainoutletResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.DRAINOUTLET_ALL, SewageOutfallEntity.class);
                message.obj = drainoutletResult;
                break;
            case TaskType.TS_SANDEXTRACTION_ALL:
                DatalistResultEntity sandextracionResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.SANDEXTRACTION_ALL, SandManagerEntity.class);
                message.obj = sandextracionResult;
                break;
            case TaskType.TS_WATERFUNCTION_ALL:
                DatalistResultEntity waterFunctionResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.WATERFUNCTION_ALL, RiverFunctionEntity.class);
                message.obj = waterFunctionResult;
                break;
            // Outfall detail parses into SewageOutfallEntity like the full outfall list, but the
            // handler delivers it to the count screen.
            case TaskType.TS_DRAINOUTLET_FINDDETAIL:
                DatalistResultEntity findDrainoutletResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.DRAINOUTLET_FINDDETAIL, SewageOutfallEntity.class);
                message.obj = findDrainoutletResult;
                break;
            case TaskType.TS_PERSON_GETLIST:
                // Same typeCode copy as for event classes. The handler needs a value from 1 to 4
                // here to find a person-list screen.
                message.arg1 = (Integer) paramMap.get("typeCode");
                DatalistResultEntity prosonListResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.PERSON_GETLIST, PersonInfoEntity.class);
                message.obj = prosonListResult;
                break;
            case TaskType.TS_PERSON_GETLISTBYNAME:
                DatalistResultEntity prosonByNameResult = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.PERSON_GETLISTBYNAME, UserEntity.class);
                message.obj = prosonByNameResult;
                break;
            // Unknown IDs send no request. The message still goes out with obj null, and it
            // reaches a refresh only if the handler has a case for that ID.
            default:
                break;
        }

        // The task was already removed from the list when run took it.
        handler.sendMessage(message);

    }

}
