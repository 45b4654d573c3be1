/*
 * Shows the signed-in user's name, post and avatar, the size of the image cache, and entry points
 * to profile editing, collections, feedback, about, cache cleaning and sign-out. initView reads
 * the user from InitApplication.mSpUtil and sends the user to LoginActivity when none is stored.
 * onActivityResult reads the user again after the profile screen returns RESULT_OK. Sign-out asks
 * for confirmation in a CustomAlertDialog, then clears TaskId and the stored user, stops
 * MainActivity's location client and opens the login screen.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.DataCleanManager;
import com.nordavel.inspection.utils.FileUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.nordavel.inspection.widget.CustomAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：设置
 */
public class OwnerActivity extends BaseActivity {
	@ViewInject(R.id.owner_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.owner_tv_work)
	private TextView tv_work;
	/**
	 * Request code for MyInformationActivity, matched in onActivityResult.
	 */
	private static final int resultPersonInfo = 10;
	@ViewInject(R.id.user_head_portrait)
	private CircleImageView user_head_portrait;
	@ViewInject(R.id.cache_size)
	private TextView cache_size;
	/**
	 * Created in initView only when a user is stored; onActivityResult reuses it to redraw the
	 * avatar.
	 */
	public BitmapUtils bitmapUtils;
	private UserEntity userEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的信息");
		setHeadBtn();
		userEntity = InitApplication.mSpUtil.getUserEntity();
		if (userEntity == null) {
			// goLogin finishes this activity, but initView still goes on to compute the cache size
			// below.
			goLogin();
		} else {
			bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
			// The avatar URL is ConstantsUtil.PhotoUri followed by the stored image value; with no
			// image nothing is loaded into the view.
			if (StringUtils.isNotNull(userEntity.getImage())) {
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.text_login_head_img);
				bitmapUtils.display(user_head_portrait,
						ConstantsUtil.PhotoUri + userEntity.getImage());
			}
			tv_name.setText(userEntity.getUserName());
			tv_work.setText(userEntity.getPost());
		}
		// The size label comes from FileUtil.getAutoFileOrFilesSize on the image folder under
		// RootDirectory; cleaning the cache recomputes it the same way.
		String length = FileUtil.getAutoFileOrFilesSize(ConstantsUtil.RootDirectory.getAbsolutePath() + ConstantsUtil.SdCardImageFile);
		cache_size.setText(length);
	}

	@SuppressWarnings("deprecation")
	@Override
	@OnClick(value = {R.id.ll_person_info,R.id.owner_myCollect,R.id.owner_feedback,R.id.owner_clean_cache,
			R.id.owner_update_version,R.id.owner_about_us,R.id.owner_exit})
	public void onClick(View v) {
		switch (v.getId()) {
		// 我的信息
		case R.id.ll_person_info:
			Intent mIntent = new Intent(OwnerActivity.this,MyInformationActivity.class);
			// Started for result so that onActivityResult can redraw name, post and avatar after
			// edits.
			startActivityForResult(mIntent, resultPersonInfo);
			break;
		case R.id.owner_myCollect:			
			openActivity(MyCollectionActivity.class);
			break;
		case R.id.owner_feedback:		
			openActivity(FeedbackActivity.class);
			break;
		case R.id.owner_clean_cache:
			// Removes the image cache folder and the crash data, then reads the size again so the
			// label shows the state after cleaning.
			DataCleanManager.cleanCustomCache(ConstantsUtil.RootDirectory.getAbsolutePath() + ConstantsUtil.SdCardImagePath);
			DataCleanManager.cleanApplicationData(getApplicationContext(), ConstantsUtil.SdCardCrash);
			Toast(getApplicationContext(), "清理完成");
			String length = FileUtil.getAutoFileOrFilesSize(ConstantsUtil.RootDirectory.getAbsolutePath() + ConstantsUtil.SdCardImageFile);
			cache_size.setText(length);
			break;
		case R.id.owner_update_version:
			Toast(getApplicationContext(), "已是最新版！");
			break;
		case R.id.owner_about_us:
			openActivity(AboutUsActivity.class);
			break;
		case R.id.owner_exit:
			String exitStr = "确定退出登陆吗？";
			// A non-empty TaskId means a task is running, so the prompt warns about it instead.
			if (StringUtils.isNotNull(ConstantsUtil.TaskId)) {
				exitStr = "有一个任务正在执行中，确定退出吗？";
			}
			CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
			mCustomDialog.setTitle("退出提示");
			mCustomDialog.setMsg(exitStr);
			mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TaskId and the stored user are cleared and location updates are stopped before
					// going to the login screen.
					ConstantsUtil.TaskId = "";
					InitApplication.mSpUtil.setUserEntity(null);
					MainActivity.mLocationClient.stop();
					goLogin();
				}
			}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
				// Cancel runs no code of its own.
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * finish removes this screen from the back stack, so leaving the login screen does not come
	 * back here.
	 */
	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected boolean validateData() {
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the profile screen reads the stored user again and redraws
		// name, post and avatar.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case resultPersonInfo:
				userEntity = InitApplication.mSpUtil.getUserEntity();
				if (StringUtils.isNotNull(userEntity.getImage())) {
					bitmapUtils.display(user_head_portrait,
							ConstantsUtil.PhotoUri + userEntity.getImage());
				}
				tv_name.setText(userEntity.getUserName());
				tv_work.setText(userEntity.getPost());
				break;
			}
		}
	}
}
