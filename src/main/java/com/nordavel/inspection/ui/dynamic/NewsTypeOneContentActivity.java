/*
 * Shows one news article passed in through the intent extra "data" and lets a logged-in user like
 * or unlike it, collect or uncollect it, and post a comment from a bottom dialog. Each action
 * fills paramsMap, queues a Task on MainService, and the answer comes back through refresh(),
 * which branches on the task type and updates isLike, isCollect and the button backgrounds. Login
 * state comes from the stored UserEntity in readUserEntity(). isLogin() sends an anonymous user to
 * LoginActivity, and onActivityResult() reads the user again when that screen returns RESULT_OK.
 */
package com.nordavel.inspection.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.NewsLikeCollectEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.adapter.MorePictureListAdapter;
import com.nordavel.inspection.ui.usercenter.LoginActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.nordavel.inspection.wheelview.ScreenInfo;
import com.nordavel.inspection.wheelview.WheelMain;
import com.nordavel.inspection.widget.CustomListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 新闻资讯正文
 */
public class NewsTypeOneContentActivity extends BaseActivity {

    @ViewInject(R.id.tvTitleOfNewsTypeOne)
    private TextView tvTitleOfNewsTypeOne;

    /**
     * List of article pictures, filled by showTextValue() only when the news has a picture string.
     */
    @ViewInject(R.id.imgNews)
    private CustomListView imgNews;

    @ViewInject(R.id.tvOriginal)
    private TextView tvOriginal;

    @ViewInject(R.id.tvTimeOfNewsTypeOne)
    private TextView tvTimeOfNewsTypeOne;

    @ViewInject(R.id.tvCommentNumOfNewsTypeOne)
    private TextView tvCommentNumOfNewsTypeOne;

    @ViewInject(R.id.tvContextOfNewsTypeOne)
    private TextView tvContextOfNewsTypeOne;

    @ViewInject(R.id.btnLike)
    private Button btnLike;

    @ViewInject(R.id.btnCollect)
    private Button btnCollect;

    @ViewInject(R.id.btn_show_comment)
    private Button btn_show_comment;

    /**
     * Comment text typed in the dialog. The OK button sets it, comment() sends it, a successful
     * reply clears it, and it is also passed to NewsCommentListActivity under the key "comment".
     */
    private String comment;

    /** 是否已经收藏 */
    private boolean isCollect = false;

    /** 是否喜欢 */
    private boolean isLike = false;

    /**
     * A new dialog is built on every showEdit() call, and refresh() dismisses the current one
     * after a comment succeeds.
     */
    private Dialog dialog;

    /**
     * The empty instance is replaced in initView() by the "data" extra, so news is only meaningful
     * after initView() has run.
     */
    private NewsEntity news = new NewsEntity();

    public BitmapUtils bitmapUtils;

    /**
     * Phone number of the stored user; a non-null value is what marks the user as logged in.
     */
    private String accountNumber;

    /**
     * Entry type from the extras. When it equals ConstantsUtil.ownerCollect, a successful collect
     * toggle closes this screen with RESULT_OK.
     */
    private int typeGoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_type_one);
        // Injection must come before initView(), because initView() uses the @ViewInject fields,
        // which are null until then.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        // 初始化沉浸式
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("");
        btnCollect.setVisibility(View.VISIBLE);
        // 获取传入的参数
        Bundle bundle = this.getIntent().getExtras();
        // Both extras are read from the launching intent. Bundle.getInt returns 0 when "typeGoin"
        // is absent, so the ownerCollect branch in refresh() applies only if the caller sets it.
        news = (NewsEntity) bundle.getSerializable("data");
        typeGoin = bundle.getInt("typeGoin");

        // 获取BitmapUtils
        bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
        // 显示文字说明值
        showTextValue();
        // Runs after news is read from the extras, because the state query it may start uses
        // news.getId().
        readUserEntity();
    }

    private void readUserEntity() {
        UserEntity userInfoEntity = InitApplication.mSpUtil.getUserEntity();
        if (userInfoEntity != null) {
            accountNumber = userInfoEntity.getPhone();
        }
        // Only this method sets loginType to LOGIN_TRUE, and it then asks the server for the like
        // and collect state.
        if (accountNumber != null) {
            loginType = LOGIN_TRUE;
            likeCollectState(this, news.getId());
        }
    }

    /**
     * Has a side effect: when the user is not logged in, it starts LoginActivity for a result and
     * returns false, so the caller skips its action.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (loginType == LOGIN_FALSE) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, resultLogin);
            isLogin = false;
        }
        return isLogin;
    }

    private void showTextValue() {
        tvTitleOfNewsTypeOne.setText(news.getTitle());
        tvOriginal.setText(news.getNewsFrom());
        tvTimeOfNewsTypeOne.setText("发布时间:" + news.getCommitDate());
        tvContextOfNewsTypeOne.setText(news.getContext());
        // The picture field holds comma-separated entries, so "a.jpg,b.jpg" becomes a two-element
        // array with one list row per picture.
        if (StringUtils.isNotNull(news.getPicture())) {
            String[] picList = news.getPicture().split(",");
            MorePictureListAdapter adapter = new MorePictureListAdapter(this, picList);
            imgNews.setAdapter(adapter);
        }

    }

    @Override
    protected boolean validateData() {
        return false;
    }

    /**
     * Request code for the login screen, matched in onActivityResult().
     */
    private int resultLogin = 1;
    private int loginType = LOGIN_FALSE;
    private static final int LOGIN_FALSE = 0;
    private static final int LOGIN_TRUE = 1;

    /**
     * Comment, like and collect are gated by isLogin(). Opening the comment list is not gated, and
     * it is the only branch that uses intent.
     */
    @Override
    @OnClick({R.id.rl_newsComment, R.id.btnLike, R.id.btnCollect, R.id.btn_show_comment})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_newsComment:
                if (isLogin()) {
                    showEdit(this);
                }
                break;
            case R.id.btnLike:
                if (isLogin()) {
                    // The state query in refresh() reads only the collection status, so isLike
                    // starts false on each visit and becomes true only after a successful like
                    // request.
                    if (isLike) {
                        likeCancel(this, news.getId());
                    } else {
                        like(this, news.getId());
                    }
                }

                break;
            case R.id.btnCollect:
                if (isLogin()) {
                    if (isCollect) {
                        collectCancel(this, news.getId());
                    } else {
                        collect(this, news.getId());
                    }
                }

                break;
            case R.id.btn_show_comment:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", news);
                bundle.putString("comment", comment);
                intent.setClass(this, NewsCommentListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Uses snake_case keys, as like() does, while the collect calls use camelCase. The stored user
     * must exist, which the login gate in onClick() ensures.
     */
    private void comment(Context mContext) {
        showProgressBar(mContext, "正在提交评论...");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("comment", comment);
        paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("news_id", news.getId());

        Task mTask = new Task(TaskType.TS_NewsCommentDetails, paramsMap);
        MainService.newTask(mTask);

    }

    private void like(Context mContext, String newsId) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("news_id", newsId);
        Task mTask = new Task(TaskType.TS_NewsLike, paramsMap);
        MainService.newTask(mTask);
    }

    private void likeCancel(Context mContext, String newsId) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("news_id", newsId);
        Task mTask = new Task(TaskType.TS_NewsLikeCancel, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Sends clickTime 1 with the same task type that collectCancel() uses. The reply carries no
     * hint of which call it answers, so refresh() toggles from the current isCollect.
     */
    private void collect(Context mContext, String newsId) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("appUserId", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("newsId", newsId);
        paramsMap.put("clickTime", 1);
        Task mTask = new Task(TaskType.TS_NewsCollection, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Same task type and keys as collect() but without clickTime.
     */
    private void collectCancel(Context mContext, String newsId) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("appUserId", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("newsId", newsId);
        Task mTask = new Task(TaskType.TS_NewsCollection, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Called only from readUserEntity(), once a logged-in user is known; its reply may mark the
     * article as collected.
     */
    private void likeCollectState(Context mContext, String newsId) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("appUserId", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("newsId", newsId);

        Task mTask = new Task(TaskType.TS_NewsLikeCollectState, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        // The progress bar shown by the request method is hidden first for every reply. param[0]
        // is the task type as an Integer, and param[1] is the result entity.
        hideProgressBar();
        int type = (Integer) param[0];
        ResultEntity resultEntityLike = null;
        ResultEntity resultEntity_collect = null;
        ResultEntity resultEntity_zan = null;
        ResultEntity resultEntity_comment = null;
        OneResultEntity resultEntity_state = null;
        switch (type) {
            case TaskType.TS_NewsLike:
                // When ConstantsUtil.NetworkStatus is false, every branch only shows the network
                // toast and leaves the like and collect state unchanged.
                if (ConstantsUtil.NetworkStatus) {

                    resultEntityLike = (ResultEntity) param[1];
                    Toast(this.getApplicationContext(), resultEntityLike.getResultInfo());
                    if (resultEntityLike.getResult() == ConstantsUtil.resultSuccess) {
                        isLike = true;
                        btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
                    }
                } else {
                    Toast(this.getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsLikeCancel:
                if (ConstantsUtil.NetworkStatus) {

                    resultEntity_zan = (ResultEntity) param[1];
                    Toast(this.getApplicationContext(), resultEntity_zan.getResultInfo());
                    if (resultEntity_zan.getResult() == ConstantsUtil.resultSuccess) {
                        isLike = false;
                        btnLike.setBackgroundResource(R.drawable.icon_like_normal);
                    }
                } else {
                    Toast(this.getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsCollection:
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity_collect = (ResultEntity) param[1];
                    Toast(this.getApplicationContext(), resultEntity_collect.getResultInfo());
                    if (resultEntity_collect.getResult() == ConstantsUtil.resultSuccess) {
                        // Flips the state the user saw. For example, isCollect true plus a
                        // successful reply gives false and the normal star.
                        if (isCollect) {
                            isCollect = false;
                            btnCollect.setBackgroundResource(R.drawable.icon_star_normal);
                        } else {
                            isCollect = true;
                            btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);
                        }
                        // When the screen was opened from the user's own collection, any
                        // successful toggle returns RESULT_OK to the caller and closes this
                        // screen.
                        if (typeGoin == ConstantsUtil.ownerCollect) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    Toast(this.getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsCommentDetails:
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity_comment = (ResultEntity) param[1];
                    Toast(this.getApplicationContext(), resultEntity_comment.getResultInfo());
                    if (resultEntity_comment.getResult() == ConstantsUtil.resultSuccess) {
                        // Clearing comment keeps the posted text from being forwarded to the
                        // comment list, and the dialog closes only on success, so a failed post
                        // keeps the typed text.
                        comment = "";
                        dialog.dismiss();
                    }
                } else {
                    Toast(this.getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsLikeCollectState:
                if (ConstantsUtil.NetworkStatus) {
                    // This reply is a OneResultEntity that wraps a NewsLikeCollectEntity, unlike
                    // the ResultEntity replies of the other branches.
                    resultEntity_state = (OneResultEntity) param[1];
                    if (resultEntity_state.getResult() == ConstantsUtil.resultSuccess) {
                        NewsLikeCollectEntity data = (NewsLikeCollectEntity) resultEntity_state.getEntity();
                        // collectionStatue 收藏
                        if (ConstantsUtil.NEW_CollectionStatue_Y.equals(data.getCollectionStatue())) {
                            isCollect = true;
                            btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);
                        }
                    } else {
                        Toast(this.getApplicationContext(), resultEntity_state.getResultInfo());
                    }
                } else {
                    Toast(this.getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom dialog from news_comment_dialog that is as wide as the screen, slides in
     * with dialog_anim_style, and posts through comment() when OK is pressed.
     */
    public void showEdit(Activity mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_comment_dialog, null);
        view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        WheelMain wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();

        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        final EditText dialog_title;

        Button alertCancel_btn; // 取消按钮控件
        Button alertOk_btn; // 确定按钮控件

        dialog_title = (EditText) view.findViewById(R.id.et_dialog);

        alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);

        alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);

        // 打开软键盘
        showSoftInputView(dialog_title);

        alertOk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read when OK is pressed, not while typing. Empty text shows a toast
                // and sends nothing.
                comment = dialog_title.getText().toString();
                if (!TextUtils.isEmpty(comment)) {
                    comment(NewsTypeOneContentActivity.this);
                } else {
                    Toast(getApplicationContext(), "请输入评论");
                }

            }
        });

        alertCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps comment as it was.
                dialog.dismiss();
            }
        });

        // The view must be set before show() so that the buttons and the EditText found above are
        // the ones displayed.
        dialog.setContentView(view);
        // The keyboard is requested again once the window is shown. The request made before show()
        // may come too early to take effect.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dialog_title, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    /**
     * After a successful login, readUserEntity() marks the user as logged in and fetches the
     * collect state. The action that triggered the login is not repeated, so the user taps again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultLogin) {
            if (resultCode == RESULT_OK) {
                readUserEntity();
            }
        }
    }
}
