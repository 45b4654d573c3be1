/*
 * Shows the cached user and keeps editable copies of the name, post and phone in fields. Each
 * field is edited in CommonInputActivity under its own request code, and onActivityResult writes
 * the returned value into both the field and its TextView. Save validates the copies, sends them
 * as task TS_UPDATEUSER through MainService and waits for the result in refresh. Only a successful
 * save replaces the cached user, sets RESULT_OK and closes the screen.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.common.CommonInputActivity;
import com.nordavel.inspection.ui.common.entity.CommonInputModel;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.utils.XUtilsBitmap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 个人信息：显示登录用户信息，各项经CommonInputActivity修改，保存(任务3)后返回RESULT_OK
 */
public class MyInformationActivity extends BaseActivity {
	@ViewInject(R.id.img_head_photo)
	private ImageView img_head_photo;
	@ViewInject(R.id.tv_myInfo_name)
	private TextView tv_myInfo_name;
	@ViewInject(R.id.tv_myInfo_sex)
	private TextView tv_myInfo_sex;
	@ViewInject(R.id.tv_myInfo_post)
	private TextView tv_myInfo_post;
	@ViewInject(R.id.tv_myInfo_phone)
	private TextView tv_myInfo_phone;

	/**
	 * 请求码，CommonInputActivity返回时按它写回对应项
	 */
	private static final int INPUT_NAME = 1;
	private static final int INPUT_POST = 2;
	private static final int INPUT_PHONE = 3;

	private UserEntity userEntity;
	/**
	 * Edits live only in these copies until a save succeeds; sex is shown but cannot be edited.
	 */
	private String name, post, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_infomation);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("个人信息");
		setHeadBtn();
		// The stored user is assumed non-null here; isNullTxt is applied to the copies before they
		// are shown or sent on.
		userEntity = InitApplication.mSpUtil.getUserEntity();
		name = StringUtils.isNullTxt(userEntity.getUserName());
		post = StringUtils.isNullTxt(userEntity.getPost());
		phone = StringUtils.isNullTxt(userEntity.getPhone());
		tv_myInfo_name.setText(name);
		tv_myInfo_sex.setText(StringUtils.isNullTxt(userEntity.getSex()));
		tv_myInfo_post.setText(post);
		tv_myInfo_phone.setText(phone);
		// The head photo is loaded only when an image id is present; otherwise the layout's
		// default image stays.
		if (StringUtils.isNotNull(userEntity.getImage())) {
			XUtilsBitmap.getBitmapUtils(this).display(img_head_photo,
					ConstantsUtil.PhotoUri + userEntity.getImage());
		}
	}

	@Override
	@OnClick({R.id.ll_name, R.id.ll_post, R.id.ll_phone, R.id.ll_changePwd, R.id.btn_save})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_name:
			// Limits passed to the input page: the name is text up to 10, the post text up to 30,
			// and the phone uses type 1 with up to 11 characters.
			openInput(INPUT_NAME, getResources().getString(R.string.myInfo_name), name, 0, 10);
			break;
		case R.id.ll_post:
			openInput(INPUT_POST, getResources().getString(R.string.myInfo_post), post, 0, 30);
			break;
		case R.id.ll_phone:
			openInput(INPUT_PHONE, getResources().getString(R.string.myInfo_phone), phone, 1, 11);
			break;
		case R.id.ll_changePwd:
			openActivity(ModifyPasswordActivity.class);
			break;
		case R.id.btn_save:
			// Nothing is sent unless the name and phone checks pass.
			if (validateData()) {
				saveUser();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开通用输入页，type: 0文字 1电话
	 */
	private void openInput(int requestCode, String title, String inputs, int type, int len) {
		CommonInputModel commInput = new CommonInputModel();
		commInput.setTitle(title);
		commInput.setInputs(inputs);
		commInput.setHints("请输入" + title);
		commInput.setType(type);
		commInput.setLen(len);
		Intent intent = new Intent(this, CommonInputActivity.class);
		// The model is sent as a Serializable extra, and the same key is read back from the result
		// intent.
		intent.putExtra(ConstantsUtil.CONST_INPNUT, commInput);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled input leaves the previous value unchanged.
		if (resultCode == RESULT_OK) {
			CommonInputModel commInput = (CommonInputModel) data.getSerializableExtra(ConstantsUtil.CONST_INPNUT);
			// The value is trimmed before it is stored, so a name made only of spaces becomes
			// empty and fails validateData.
			String value = commInput.getInputs().trim();
			switch (requestCode) {
			case INPUT_NAME:
				name = value;
				tv_myInfo_name.setText(name);
				break;
			case INPUT_POST:
				post = value;
				tv_myInfo_post.setText(post);
				break;
			case INPUT_PHONE:
				phone = value;
				tv_myInfo_phone.setText(phone);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected boolean validateData() {
		// The name must not be empty and the phone must pass isMobileNO; the post may be empty.
		if (StringUtils.isNull(name)) {
			Toast(getApplicationContext(), "姓名不能为空");
			return false;
		}
		if (!StringUtils.isMobileNO(phone)) {
			Toast(getApplicationContext(), "请输入11位手机号码");
			return false;
		}
		return true;
	}

	/**
	 * 保存个人信息：任务3以Json提交user/updateUser
	 */
	private void saveUser() {
		showProgressBar(this, "正在保存...");
		// paramsMap comes from the base class and is rebuilt for each save, so earlier values
		// never carry over.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("id", userEntity.getId());
		paramsMap.put("userName", name);
		paramsMap.put("post", post);
		paramsMap.put("phone", phone);
		// The reply arrives asynchronously in refresh, tagged with the same TaskType.
		MainService.newTask(new Task(TaskType.TS_UPDATEUSER, paramsMap));
	}

	@Override
	public void refresh(Object... param) {
		// The progress bar is hidden on every callback, including network failure.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_UPDATEUSER:
			// When the network flag is false, param[1] is never read and only the network toast is
			// shown.
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				Toast(getApplicationContext(), resultEntity.getResultInfo());
				if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
					// Caching the returned entity makes the next visit, and any other reader of
					// mSpUtil, see the saved values; setResult tells the starting activity that a
					// save happened.
					InitApplication.mSpUtil.setUserEntity((UserEntity) resultEntity.getEntity());
					setResult(RESULT_OK);
					finish();
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}
}
