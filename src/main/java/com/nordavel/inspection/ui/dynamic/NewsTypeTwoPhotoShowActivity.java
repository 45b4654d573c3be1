/*
 * Shows a news item's pictures in a swipeable ViewPager with a row of indicator dots, plus
 * collect, like and comment actions for a logged-in user. initView reads the "data" and "typeGoin"
 * extras, restores the login state from the cached user and, when logged in, queues a like/collect
 * state query. Each action method fills the inherited paramsMap, shows a progress bar and queues a
 * Task on MainService; refresh then receives the outcome by task type and updates isCollect,
 * isLike and the button icons. Actions that need a login go through isLogin, which opens
 * LoginActivity, and onActivityResult rereads the user cache afterwards. initViewPage and initDots
 * build the dots, and onPageSelected keeps them in step with the page through setCurrentDot.
 */
package com.nordavel.inspection.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.NewsEntity;
import com.nordavel.inspection.entity.NewsLikeCollectEntity;
import com.nordavel.inspection.entity.NewsPictureEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.common.adapter.CommonViewPageAdapter;
import com.nordavel.inspection.ui.usercenter.LoginActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.wheelview.ScreenInfo;
import com.nordavel.inspection.wheelview.WheelMain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsTypeTwoPhotoShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * These are the two values of loginType; only readUserEntity ever sets LOGIN_TRUE, and nothing
	 * sets it back.
	 */
	private static final int LOGIN_FALSE = 0;
	private static final int LOGIN_TRUE = 1;
	@ViewInject(R.id.vpAdvertise_newsPhoto_detail)
	private ViewPager vpAdvertise;
	@ViewInject(R.id.tvPhotoDescription)
	private TextView tvPhotoDescription;
	/** 用来显示页面指示点 */
	private ImageView dots[];
	/** 当前选中的图片索引 */
	private int currentIndex = 0;
	/**
	 * Set in initView before initViewPage runs, which needs it to inflate the pages and dots.
	 */
	private LayoutInflater inflater;
	/** 展示页面的集合 */
	private List<View> views;
	@ViewInject(R.id.btnCollect)
	private Button btnCollect;
	@ViewInject(R.id.btnLike)
	private Button btnLike;
	@ViewInject(R.id.btn_show_comment)
	private Button btn_show_comment;
	/**
	 * Text typed in the comment dialog; cleared after a successful submit and also handed to
	 * NewsCommentListActivity.
	 */
	private String comment;
	/**
	 * The most recent dialog built by showEdit; refresh dismisses it when a comment succeeds,
	 * which is safe to reach only because a comment can be submitted only from inside that dialog.
	 */
	private Dialog dialog;
	/**
	 * Request code used when launching LoginActivity; onActivityResult compares against it.
	 */
	private int resultLogin = 1;
	/**
	 * Starts false, becomes true when the state query reports the item as collected, and flips on
	 * each successful collection result.
	 */
	private boolean isCollect = false;
	/**
	 * Changed only by like and like-cancel results; the state query never sets it, so each screen
	 * opens as not liked.
	 */
	private boolean isLike = false;
	/**
	 * Phone number of the cached user; non-null is what readUserEntity treats as logged in.
	 */
	private String accountNumber;
	private boolean fitXY = false;
	private int selectedPage = 0;
	private NewsEntity data = new NewsEntity();
	@ViewInject(R.id.lyPhotoDescription)
	private LinearLayout lyPhotoDescription;
	/**
	 * Entry mode from the caller: 3 or 5 selects the gallery branch in initView, and
	 * ConstantsUtil.ownerCollect makes a successful collection result close the screen with
	 * RESULT_OK.
	 */
	private int typeGoin;
	private int loginType = LOGIN_FALSE;
	// 切换到指定页
	private Handler runHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 must carry an Integer page index in obj, since the cast fails otherwise;
			// it moves the dot highlight and then scrolls the pager to that page.
			switch (msg.what) {
				case 1:
					int currentPage = (Integer) msg.obj;
					setCurrentDot(currentPage);
					vpAdvertise.setCurrentItem(currentPage);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_type_two);
		// Must run before initView, because it fills every @ViewInject field and binds the
		// @OnClick handler.
		ViewUtils.inject(this);
		initView();
	}
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("");
		setHeadBtn();
		btnCollect.setVisibility(View.VISIBLE);
		tvPhotoDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
		inflater = LayoutInflater.from(this);
		// An alpha of 160 out of 255 leaves the description panel's background roughly 63 %
		// opaque.
		lyPhotoDescription.getBackground().setAlpha(160);

		Bundle bundle = getIntent().getExtras();
		data = (NewsEntity) bundle.getSerializable("data");
		typeGoin = bundle.getInt("typeGoin");
		// Must follow the read of "data", because readUserEntity checks data and sends its id in
		// the state query.
		readUserEntity();
		// For typeGoin 3 or 5, pictures come from the "picList" extra, there is no news item, so
		// collect, like and the comment bar are hidden, and typeGoin goes to the adapter.
		// Otherwise the news item's own pictures are used, with adapter type 3.
		if(typeGoin == 3 || typeGoin == 5){
			btnCollect.setVisibility(View.GONE);
			btnLike.setVisibility(View.GONE);
			((View) btn_show_comment.getParent()).setVisibility(View.GONE);
			ArrayList<NewsPictureEntity> pictures = (ArrayList<NewsPictureEntity>) bundle.getSerializable("picList");
			initViewPage(pictures);
			// The adapter gets the views list that initViewPage just built, one page per picture,
			// so initViewPage has to run first.
			CommonViewPageAdapter adapter = new CommonViewPageAdapter(this, views,pictures,typeGoin);
			// Keeps up to three pages on each side of the current one alive, so nearby pictures
			// are not re-created while swiping.
			vpAdvertise.setOffscreenPageLimit(3);
			vpAdvertise.setAdapter(adapter);
			// Opens at the picture the caller passes under "ID" (as PhotoActivity reads it), else the first.
			vpAdvertise.setCurrentItem(bundle.getInt("ID"));
		}else {

			// With no pictures nothing is set up: no adapter, no page listener, and views and dots
			// stay unset.
			if(data.getPictures() == null || data.getPictures().size() == 0){
			}else {
				initViewPage(data.getPictures());
				CommonViewPageAdapter adapter = new CommonViewPageAdapter(this, views,data.getPictures(),3);
				vpAdvertise.setOffscreenPageLimit(3);
				vpAdvertise.setAdapter(adapter);
			}
		}



	}
	/**
	 * 读取用户的缓存信息
	 */
	private void readUserEntity() {
		// Reached from initView and again after a successful login, so a login made here also
		// triggers the state query.
		if (data != null) {
			UserEntity userInfoEntity = InitApplication.mSpUtil
					.getUserEntity();
			if (userInfoEntity != null) {
				accountNumber = userInfoEntity.getPhone();
			}
			if (accountNumber!=null) {
				loginType = LOGIN_TRUE;
//				查询此时该动态是不是被这个user收藏过
				likeCollectState(NewsTypeTwoPhotoShowActivity.this,data.getId());
			}
		}
	}

	/**
	 * Returns true straight away when logged in; otherwise it launches LoginActivity for a result
	 * and returns false, so the caller drops the action and the user must tap again after logging
	 * in.
	 */
	private boolean isLogin(){
		boolean isLogin = true;
		if(loginType == LOGIN_FALSE){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, resultLogin);
			isLogin = false;
		}
		return isLogin;
	}
	// 提交评论
	private void comment(Context mContext){
		// Every request method follows this pattern: show progress, replace paramsMap, queue a
		// Task; the answer comes back through refresh under the same task type.
		showProgressBar(mContext, "正在提交评论...");
		paramsMap = new HashMap<>();
		paramsMap.put("comment", comment);
		// Assumes a cached user; this path is reached only after isLogin succeeded for the comment
		// bar.
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", data.getId());
		Task mTask = new Task(TaskType.TS_NewsCommentDetailsToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	/**
	 * collect and collectCancel send identical parameters under the same task type, and refresh
	 * decides the new state by flipping the local isCollect.
	 */
	private void collect(Context mContext){
		showProgressBar(mContext,"");
		paramsMap = new HashMap<>();
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", data.getId());
		Task mTask = new Task(TaskType.TS_NewsCollectionToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	private void collectCancel(Context mContext){
		showProgressBar(mContext,"");
		paramsMap = new HashMap<>();
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", data.getId());
		Task mTask = new Task(TaskType.TS_NewsCollectionToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	private void like(Context mContext,String newsId){
		showProgressBar(mContext,"");
		paramsMap = new HashMap<>();
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsLikeToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	private void likeCancel(Context mContext,String newsId){
		showProgressBar(mContext,"");
		paramsMap = new HashMap<>();
		paramsMap.put("app_user_id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsLikeCancelToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	/**
	 * Uses camelCase keys appUserId and newsId, unlike the snake_case keys in the other requests;
	 * the reply is handled under TS_NewsLikeCollectStateToPhoto.
	 */
	private void likeCollectState(Context mContext,String newsId){
		showProgressBar(mContext,"");
		paramsMap = new HashMap<>();
		paramsMap.put("appUserId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("newsId", newsId);
		Task mTask = new Task(TaskType.TS_NewsLikeCollectStateToPhoto, paramsMap);
		MainService.newTask(mTask);
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the TaskType int and param[1] the result entity; the progress bar is hidden
		// first for every type, and param[1] is not read when ConstantsUtil.NetworkStatus is
		// false.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
			case TaskType.TS_NewsCommentDetailsToPhoto:
				if(ConstantsUtil.NetworkStatus){
					ResultEntity resultEntity_comment = (ResultEntity) param[1];
					Toast(getApplicationContext(), resultEntity_comment.getResultInfo());
					if(resultEntity_comment.getResult() == ConstantsUtil.resultSuccess){
						// Clearing the stored text means a later trip to the comment list carries
						// no stale comment.
						comment = "";
						dialog.dismiss();
					}
				}else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_NewsCollectionToPhoto:
				if(ConstantsUtil.NetworkStatus){
					ResultEntity resultEntity_collect = (ResultEntity) param[1];
					Toast(getApplicationContext(), resultEntity_collect.getResultInfo());
					if(resultEntity_collect.getResult() == ConstantsUtil.resultSuccess){
						// The toggle follows local state, not the server: with isCollect false, a
						// success sets it true and shows the pressed star; a second success turns
						// it back.
						if (isCollect) {
							isCollect = false;
							btnCollect.setBackgroundResource(R.drawable.icon_star_normal);
						} else {
							isCollect = true;
							btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);
						}
						// For this entry mode the caller gets RESULT_OK and the screen closes
						// after any successful collect or uncollect.
						if(typeGoin == ConstantsUtil.ownerCollect){
//                    返回上一页 刷新数据
							Intent intent = new Intent();
							setResult(RESULT_OK,intent);
							finish();
						}
					}
				}else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_NewsLikeToPhoto:
				if(ConstantsUtil.NetworkStatus){
					ResultEntity resultEntity_zan = (ResultEntity) param[1];
					Toast(getApplicationContext(), resultEntity_zan.getResultInfo());
					if(resultEntity_zan.getResult() == ConstantsUtil.resultSuccess){
						isLike = true;
						btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
					}
				}else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_NewsLikeCancelToPhoto:
				if(ConstantsUtil.NetworkStatus){
					ResultEntity resultEntity_zan = (ResultEntity) param[1];
					Toast(getApplicationContext(), resultEntity_zan.getResultInfo());
					if(resultEntity_zan.getResult() == ConstantsUtil.resultSuccess){
						isLike = false;
						btnLike.setBackgroundResource(R.drawable.icon_like_normal);
					}
				}else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_NewsLikeCollectStateToPhoto:
				if(ConstantsUtil.NetworkStatus){
					OneResultEntity resultEntity_state = (OneResultEntity) param[1];
					if(resultEntity_state.getResult() == ConstantsUtil.resultSuccess){
						// Only ever switches collection on; a "not collected" reply leaves the
						// defaults untouched, and the like status is not read here.
						if(ConstantsUtil.NEW_CollectionStatue_Y.equals(((NewsLikeCollectEntity)resultEntity_state.getEntity()).getCollectionStatue())){
							isCollect = true;
							btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);
						}
					}else {
						Toast(getApplicationContext(), resultEntity_state.getResultInfo());
					}
				}else {
					Toast(getApplicationContext(), R.string.app_network);
				}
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
	@OnClick({R.id.btnCollect,R.id.btnLike,R.id.rl_newsComment,R.id.btn_show_comment,R.id.btnBack})
	public void onClick(View v){
		// This intent is only filled and used by the comment-list case.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btnCollect:
				if (isLogin()) {
					if (isCollect) {
						collectCancel(NewsTypeTwoPhotoShowActivity.this);
					}else {
						collect(NewsTypeTwoPhotoShowActivity.this);
					}
				}
				break;
			case R.id.btnLike:
				if(isLogin()){
					if (isLike) {
						likeCancel(NewsTypeTwoPhotoShowActivity.this,data.getId());
					}else {
						like(NewsTypeTwoPhotoShowActivity.this,data.getId());
					}
				}
				break;
			case R.id.rl_newsComment:
				if (isLogin()) {
					showEdit(NewsTypeTwoPhotoShowActivity.this);
				}
				break;
			case R.id.btn_show_comment:
				// Passes the current news item and any comment text still held, so the list screen
				// can show or reuse it.
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",data);
				bundle.putString("comment",comment);
				intent.setClass(NewsTypeTwoPhotoShowActivity.this,NewsCommentListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * 初始化页面内容
	 * @param pictures
	 */
	public void initViewPage(ArrayList<NewsPictureEntity> pictures) {
		// Looks up the same ids that injection already bound, and registers this activity as the
		// page listener that drives the dots.
		vpAdvertise = (ViewPager) findViewById(R.id.vpAdvertise_newsPhoto_detail);
		tvPhotoDescription = (TextView) findViewById(R.id.tvPhotoDescription);
		vpAdvertise.setOnPageChangeListener(this);
		views = new ArrayList<>();
		// Holds the indicator dots; one dot is appended per picture, and initDots assumes child i
		// is the dot for page i.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_school_detail);
		for (int i = 0; i < pictures.size(); i++) {
			if (fitXY) {
				views.add(inflater.inflate(
						R.layout.homepage_adviewpage_item_fitxy, null));
			}else {
				views.add(inflater.inflate(
						R.layout.homepage_adviewpage_fitcenter, null));
			}
			ll.addView(inflater.inflate(R.layout.homepage_viewpage_dot, null));
		}
		// 设置要显示哪些点点点可用
		initDots(ll);
	}

	/**
	 * 初始化显示小点点的方法
	 */
	private void initDots(LinearLayout ll) {
		// Sizes the dot array to the page count and fills it from the container's children in
		// order.
		dots = new ImageView[views.size()];
		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {

			dots[i] = (ImageView) ll.getChildAt(i);

			// In this layout an enabled dot is drawn as unselected and a disabled one as selected.
			dots[i].setEnabled(true);// 都设为未选中
		}
		currentIndex = 0;
		// Page 0 starts highlighted, matching the pager's default first item.
		dots[currentIndex].setEnabled(false);// 设置为选中状态

	}

	/**
	 * 设置当前的引导页，点点点选中
	 */
	private void setCurrentDot(int position) {
		// Ignores out-of-range or unchanged positions; e.g. with 4 pages, position 4 is ignored,
		// while moving from 0 to 2 disables dot 2, re-enables dot 0 and sets currentIndex to 2.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// selectedPage follows the page the user last selected.
		selectedPage = position;
		setCurrentDot(position);
	}

	/**
	 * Builds a bottom-anchored comment dialog; OK submits through comment() only when the text is
	 * non-empty, and the dialog stays open until refresh sees a successful result.
	 */
	public void showEdit(Activity mContext){
		View view = LayoutInflater.from(mContext).inflate(R.layout.news_comment_dialog, null);
		// A minimum width equal to the display width makes the dialog span the full screen.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);

		WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();

		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		Window window = dialog.getWindow();
		// 设置窗口的样式从底向上弹出
		window.setGravity(Gravity.BOTTOM);
		// 设置窗口的样式里面的动画
		window.setWindowAnimations(R.style.dialog_anim_style);

		final EditText dialog_title = (EditText) view.findViewById(R.id.et_dialog);
		Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		// 自动弹出输入键盘
		showSoftInputView(dialog_title);

		alertOk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field rather than passed along, so refresh can clear it and the
				// comment list can receive it.
				comment = dialog_title.getText().toString();
				if(!TextUtils.isEmpty(comment)){
					comment(NewsTypeTwoPhotoShowActivity.this);
				}else{
					Toast(getApplicationContext(),"请输入评论");
				}

			}
		});
		alertCancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The content view is set before show(), so the listeners attached above are live as soon
		// as the dialog appears.
		dialog.setContentView(view);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(dialog_title,
						InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the login request with RESULT_OK rereads the cache, which sets
		// loginType and queries the like/collect state again.
		if(requestCode == resultLogin && resultCode == RESULT_OK){
			readUserEntity();
		}
	}
}
