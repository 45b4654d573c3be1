/*
 * Shows one news item's header and a paged list of its comments, and lets a logged-in user post a
 * new comment from a bottom dialog. Both requests are sent as Task objects through
 * MainService.newTask, and their replies come back into refresh(Object...), told apart by the task
 * type in param[0]. The reply handler reads the refreshType and pageIndex fields as they are when
 * it runs, not as they were sent, so whichever load was started last decides how a reply is merged
 * into commentList. Login state is read from the stored user at start and again after
 * LoginActivity returns OK.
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
import android.widget.ListView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.NewsCommentEntity;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.dynamic.adapter.NewsCommentListAdapter;
import com.nordavel.inspection.ui.usercenter.LoginActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.wheelview.ScreenInfo;
import com.nordavel.inspection.wheelview.WheelMain;
import com.nordavel.inspection.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * @Description:资讯评论列表。 
 */
public class NewsCommentListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.lvNewsComment) private ListView lvNewsComment;
	@ViewInject(R.id.tvNewsTitle) private TextView tvNewsTitle;
	@ViewInject(R.id.tvOriginalUrl) private TextView tvOriginalUrl;
	@ViewInject(R.id.tvPublishTime) private TextView tvPublishTime;
	@ViewInject(R.id.tvCommentNum) private TextView tvCommentNum;
	@ViewInject(R.id.news_comment_refresh_view) private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.btn_show_comment) private Button btn_show_comment;
	@ViewInject(R.id.btn_Return) private Button btn_Return;
	/**
	 * Replaced in initView by the NewsEntity the caller put under "data"; its id goes with every
	 * request.
	 */
	private NewsEntity data = new NewsEntity();
	private NewsCommentListAdapter commentListAdapter;
	private List<NewsCommentEntity> commentList = new ArrayList<NewsCommentEntity>();
	/**
	 * Page total from the last successful list reply; onFooterRefresh stops loading more at it.
	 */
	private int pageSum;
	/**
	 * Created by showEdit and dismissed by refresh only after a post succeeds, so a failed post
	 * leaves the dialog open with its text.
	 */
	private Dialog dialog;
	/**
	 * Phone of the stored user; a non-null value counts as logged in.
	 */
	private String accountNumber;
	private static final int LOGIN_TRUE = 1;
	private static final int LOGIN_FALSE = 0;
	/**
	 * Used as the request code for LoginActivity, so onActivityResult can tell that reply apart.
	 */
	private int resultLogin = 1;
	/**
	 * Zero-based page number of the last page asked for.
	 */
	private int pageIndex = 0;
	/**
	 * Starts as the "comment" extra, is overwritten by the dialog text on OK, and is cleared after
	 * a successful post.
	 */
	private String comment;
	private int loginType = LOGIN_FALSE;
	/**
	 * Seeded from the news item's count and raised by one on each successful post, so the header
	 * count grows without a refetch.
	 */
	private int commentNum;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_news_comment_list);
		// Must run after setContentView so the @ViewInject fields find their views, and before
		// initView uses them.
		ViewUtils.inject(this);	
		initView();
	}
	
	@Override
	protected void initView() {
		// 设置沉浸式状态栏，修改状态栏颜色
		initSystemBarColor();
		//设置标题栏
		this.initTitleBar();
		this.setHeadTitle("资讯评论");
		this.setHeadBtn();
		btn_show_comment.setVisibility(View.GONE);
		btn_Return.setVisibility(View.VISIBLE);
		//获取值
		Bundle bundle = this.getIntent().getExtras();
		data = (NewsEntity)bundle.getSerializable("data");
	    comment = bundle.getString("comment");		
		// Pull-down is switched off here, and onHeaderRefresh is empty, so only load-more and a
		// successful post reload the list.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		readUserEntity();
		if(accountNumber!=null){
			//已登录
			loginType = LOGIN_TRUE;
		}
		// refreshOnFirst makes the reply build the adapter instead of updating one.
		refreshType = ConstantsUtil.refreshOnFirst;
		this.WS_getNewsCommtlist(this,refreshType,pageIndex);
		//设置UI
		tvNewsTitle.setText(data.getTitle());
		tvOriginalUrl.setText("来源:"+StringUtils.isNullTxt(data.getNewsFrom()));
		tvPublishTime.setText("发布时间:"+StringUtils.isNullTxt(data.getCommitDate()));
		tvCommentNum.setText(StringUtils.toString(data.getCommentNum()));
		commentNum = data.getCommentNum();
	}

	/**
	 * Only ever raises loginType to logged in; it never sets it back to logged out.
	 */
	private void readUserEntity() {
		UserEntity userInfoEntity = InitApplication.mSpUtil.getUserEntity();
		if (userInfoEntity != null) {
			accountNumber = userInfoEntity.getPhone();
		}
		if(accountNumber!=null){
			//已经登录
			loginType = LOGIN_TRUE;
		}	
	}
	
	/**
	 * Returns true at once when logged in. Otherwise it opens LoginActivity and returns false, so
	 * the caller does nothing now and the user must tap again after logging in.
	 */
	private boolean isLogin(){
		boolean isLogin = true;
		if(loginType == LOGIN_FALSE){
			//未登录，需要登录
			Intent intent = new Intent(NewsCommentListActivity.this, LoginActivity.class);
			startActivityForResult(intent,resultLogin);
			isLogin = false;
		}
		return isLogin;
	}
	

	/**
	 * Relies on isLogin having passed, since it reads the stored user's id directly. The progress
	 * bar it opens is closed in refresh.
	 */
	private void comment(Context mContext){
		showProgressBar(mContext,"正在提交评论...");
		// paramsMap is replaced for each request, so one request's parameters never leak into the
		// next.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("comment", comment);
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", data.getId());
		// The reply is matched by the same task id in refresh().
		Task mTask = new Task(TaskType.TS_NewsComment,paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * A load-more shows no progress bar, because the switch has no footer case; the footer's own
	 * spinner stands in for it.
	 */
	private void WS_getNewsCommtlist(Context mContext,int refreshType, int pageIndex) {
		switch (refreshType) {
		case ConstantsUtil.refreshOnFirst:
			showProgressBar(mContext,"正在获取资讯评论...");
			break;
		case ConstantsUtil.refreshOnHeader:
			showProgressBar(mContext,"正在刷新资讯评论...");
			break;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", ConstantsUtil.pageSize);
		paramsMap.put("news_id", data.getId());
		// The reply is matched by the same task id in refresh().
		Task mTask = new Task(TaskType.TS_GetNewsComment,paramsMap);
		MainService.newTask(mTask);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param){
		hideProgressBar();
		// param[0] is the task type; param[1] is the reply entity for that task.
		int type = (Integer)param[0];
		switch(type){
		case TaskType.TS_GetNewsComment:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_getNewsCommtlist = (DatalistResultEntity) param[1];
				// Result 1 carries an error message to show; 0 is success; any other value only
				// closes a load-more's footer, below.
				if (resultEntity_getNewsCommtlist.getResult() == ConstantsUtil.resultFail) {
					Toast(getApplicationContext(), resultEntity_getNewsCommtlist.getResultInfo());
				} else if (resultEntity_getNewsCommtlist.getResult() == ConstantsUtil.resultSuccess) {
					pageSum = resultEntity_getNewsCommtlist.getPageTotal();
					List<NewsCommentEntity> commentListPage = (List<NewsCommentEntity>) resultEntity_getNewsCommtlist.getDataList();
					// A reload from the first page drops the old comments first; first loads and
					// load-mores append.
					if (refreshType == ConstantsUtil.refreshOnHeader){ 
						commentList.clear();
					}
					commentList.addAll(commentListPage);
					// Only the first load creates the adapter; later loads hand it the same
					// commentList.
					if (refreshType == ConstantsUtil.refreshOnFirst) {		
					    commentListAdapter = new NewsCommentListAdapter(this,commentList);
						lvNewsComment.setAdapter(commentListAdapter); 
					} else if (refreshType == ConstantsUtil.refreshOnFooter) {
						mPullToRefreshView.onFooterRefreshComplete();
						commentListAdapter.setNewsCommentList(commentList);
					}else if (refreshType == ConstantsUtil.refreshOnHeader) {
						// Skipped when no first load has succeeded yet, since no adapter exists
						// then.
						if(commentListAdapter != null){
						commentListAdapter.setNewsCommentList(commentList);
						}
					}
				}
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			} 
			// A failed load-more closes the footer and steps pageIndex back, so that page is asked
			// for again.
			if (refreshType == ConstantsUtil.refreshOnFooter && (!ConstantsUtil.NetworkStatus || ((DatalistResultEntity) param[1]).getResult() != ConstantsUtil.resultSuccess)) {
				pageIndex--;
				mPullToRefreshView.onFooterRefreshComplete();
			}
			break;
		case TaskType.TS_NewsComment:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_comment = (ResultEntity) param[1];
				Toast(getApplicationContext(),resultEntity_comment.getResultInfo());
				// On success the list is cleared and refilled from the first page, where the new
				// comment is.
				if(resultEntity_comment.getResult() == ConstantsUtil.resultSuccess){
					//评论成功后，刷新评论列表
					refreshType = ConstantsUtil.refreshOnHeader;
					pageIndex = 0;
					//重新调用httpWeb加载评论
					WS_getNewsCommtlist(this,refreshType,pageIndex);
					comment = "";
					// dialog was set by showEdit, which is the only way a post is made.
					dialog.dismiss();
					//评论数目+1
					commentNum++;
					tvCommentNum.setText(StringUtils.toString(commentNum));
				}
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	@Override
	@OnClick({R.id.rl_newsComment,R.id.btn_Return})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Return:
			this.finish();
			break;
		// Opens the comment dialog only for a logged-in user.
		case R.id.rl_newsComment:
			if(isLogin()){
				//已经登录
				showEdit(this);
			}
			break;
		}
	}

	/** 
	 * @Description: 弹出输入框
	 */
	public void showEdit(Activity mContext){
		View view = LayoutInflater.from(mContext).inflate(R.layout.news_comment_dialog, null);
		// Stretches the dialog's content to the full display width.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		Button alertCancel_btn, alertOk_btn;
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		final EditText dialog_title = (EditText) view.findViewById(R.id.et_dialog);		
		alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		// Asks for the keyboard now, and the show listener below asks again once the dialog's
		// window is up.
		showSoftInputView(dialog_title);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment = dialog_title.getText().toString();
				// Empty text only shows a hint and keeps the dialog open; non-empty text hides the
				// keyboard and posts.
				if(!TextUtils.isEmpty(comment)){
					hideSoftInputView();
					comment(NewsCommentListActivity.this);
				}else{
					Toast(getApplicationContext(), "请输入评论");
				}
			}
		});

		alertCancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) NewsCommentListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(dialog_title, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog.show();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = ConstantsUtil.refreshOnFooter;
		// Pages here start at 0, so the last page is pageSum - 1. For example, with pageSum 3,
		// pages 0, 1 and 2 load, then pageIndex + 1 == 3 stops it; a pageSum of 0 stops it at once.
		if (pageIndex + 1 < pageSum) {
			pageIndex++;
			onRefresh(this,refreshType,pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
	
	/**
	 * mContext is not used; the request always runs with this activity.
	 */
	private void onRefresh(Context mContext,int mRefreshType, int mPageIndex) {		
		WS_getNewsCommtlist(this,mRefreshType, mPageIndex);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login rereads the stored user; the dialog is not opened until the user
		// taps again.
		if (requestCode == resultLogin && resultCode == RESULT_OK) {
			readUserEntity();
			
		}
	}
	@Override
	protected boolean validateData() {
		return false;
	}


}
