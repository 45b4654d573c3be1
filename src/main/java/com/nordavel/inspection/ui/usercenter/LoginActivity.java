/*
 * Login screen that checks the account name and password and sends an MD5-hashed login as a
 * TS_LOGIN task. On success it stores the returned user and the login state in
 * InitApplication.mSpUtil, then opens MainActivity. The screen also offers a password reset: while
 * the name field holds exactly 11 characters, a second forget-password view replaces the first.
 * Tapping that view asks for confirmation, then sends a TS_SENDSMS task with the number. A saved
 * name and password fill the fields when the remember option was set. Task results arrive in
 * refresh, keyed by task type, and pressing back exits the whole app.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.AppManager;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.ui.MainActivity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.MD5Util;
import com.nordavel.inspection.utils.StringUtils;
import com.nordavel.inspection.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    /**
     * Filled by validateData and read later by loginDialog and refresh, so a login has to go
     * through validateData first.
     */
    private String userName, userPwd;
    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;
    @ViewInject(R.id.et_user_password)
    private EditText et_user_password;
    @ViewInject(R.id.tv_forget_password)
    private TextView tv_forget_password;
    @ViewInject(R.id.chkSaveName)
    private CheckBox chkSaveName;
    @ViewInject(R.id.img_firstpic)
    private ImageView img_firstpic;
    @ViewInject(R.id.tv_forget_password_show)
    private TextView tv_forget_password_show;
    private int startLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("登陆");
        // The fields are filled before initChangePwd runs, so a saved 11-character name shows the
        // reset view at once.
        if (InitApplication.mSpUtil.getRememberPwd()) {
            chkSaveName.setChecked(true);
            et_user_password.setText(InitApplication.mSpUtil.getPassword());
            et_user_name.setText(InitApplication.mSpUtil.getUserName());
        }
        //修改密码 显示
        initChangePwd(et_user_name.getText().toString().trim());
    }

    @OnClick({R.id.btn_Login, R.id.tv_forget_password, R.id.tv_forget_password_show})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view is visible only while the name is not 11 characters long, so it just asks
            // for the phone number.
            case R.id.tv_forget_password://忘记密码
                hideSoftInputView();
                Toast(getApplicationContext(), "请先填写手机号");
                break;
            case R.id.tv_forget_password_show://忘记密码
                hideSoftInputView();
                String loginName = et_user_name.getText().toString().trim();//手机号
                // Length alone is not enough here: the trimmed name must also pass isMobileNO
                // before the confirmation dialog opens.
                if (StringUtils.isMobileNO(loginName)) {
                    CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
                    mCustomDialog.setTitle("忘记密码");
                    mCustomDialog.setMsg(loginName + " " + "将重置密码，请确认");
                    // Only the positive button sends the reset task; the negative listener does
                    // nothing of its own.
                    mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok),
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //修改密码
                                    findPwdDialog(LoginActivity.this);
                                }
                            }).setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }

                            }).show();
                } else {
                    Toast(getApplicationContext(), "请输入正确的手机号");
                }
                break;
            case R.id.btn_Login:
                if (validateData()) {
                    //登陆
                    hideSoftInputView();
                    loginDialog(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean validateData() {
        // Both values are trimmed and cached in fields. An empty name is reported before an empty
        // password, so at most one toast appears.
        userName = et_user_name.getText().toString().trim();
        userPwd = et_user_password.getText().toString().trim();
        boolean flag = true;
        if (StringUtils.isEmpty(userName)) {
            Toast(getApplicationContext(), "请输入账户名");
            flag = false;
        } else if (StringUtils.isEmpty(userPwd)) {
            Toast(getApplicationContext(), "请输入密码");
            flag = false;
        }
        return flag;
    }

    public void loginDialog(Context mContext) {
        showProgressBar(mContext, "正在登陆...");
        paramsMap = new HashMap<>();
        paramsMap.put("loginname", userName);
        // The server receives MD5Util's hash of the trimmed password, not the text itself.
        paramsMap.put("password", MD5Util.MD5Encode(userPwd));
        Task mTask = new Task(TaskType.TS_LOGIN, paramsMap);
//将Task加入到服务中处理
        MainService.newTask(mTask);
    }

    public void findPwdDialog(Context mContext) {
        showProgressBar(mContext, "正在重置密码...");
        paramsMap = new HashMap<>();
        // The number is read from the field again when the dialog is confirmed, not taken from the
        // value checked in onClick.
        paramsMap.put("phone", et_user_name.getText().toString().trim());
        paramsMap.put("content", "");
        Task mTask = new Task(TaskType.TS_SENDSMS, paramsMap);
//将Task加入到服务中处理
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] must be a boxed Integer task type; param[1] is cast to a different entity type
        // depending on that type.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_LOGIN:
                if (ConstantsUtil.NetworkStatus) {
                    OneResultEntity resultEntity = (OneResultEntity) param[1];
                    // Fail and 99 both show the server's own message. Code 4, success and any
                    // other code each get their own branch below.
                    if (resultEntity.getResult() == ConstantsUtil.resultFail || resultEntity.getResult() == 99) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == 4) {//用户名不存在
                        Toast(getApplicationContext(), "用户不存在");
                    } else if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        // The login flag, user entity and user name are all stored before
                        // MainActivity is opened and this screen is finished.
                        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
                        UserEntity userEntity = (UserEntity) resultEntity.getEntity();
                        InitApplication.mSpUtil.setUserEntity(userEntity);
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
                        InitApplication.mSpUtil.setUserName(userName);
                        // The checkbox state at the moment the result arrives decides whether the
                        // password is kept; when unchecked, the saved value is cleared to an empty
                        // string.
                        if (chkSaveName.isChecked()) {
                            InitApplication.mSpUtil.setRememberPwd(true);
                            InitApplication.mSpUtil.setPassword(userPwd);
                        } else {
                            InitApplication.mSpUtil.setRememberPwd(false);
                            InitApplication.mSpUtil.setPassword("");
                        }
                        openActivity(MainActivity.class);
                        finish();
                    } else {
                        // Any result code not matched above falls back to a generic retry message.
                        Toast(getApplicationContext(), R.string.tryAgain);
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            // The reset request only shows the server message; the screen stays open either way.
            case TaskType.TS_SENDSMS:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    /**
     * At start, only the 11-character case changes visibility; otherwise the layout's initial
     * visibility stands. After that, the watcher keeps both views in step on every edit.
     */
    private void initChangePwd(String name) {
        if (name.length() == 11) {
            tv_forget_password.setVisibility(View.GONE);
            tv_forget_password_show.setVisibility(View.VISIBLE);
        }
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = et_user_name.getText().toString().trim();
                // For example, an 11-character trimmed name shows the reset view; deleting one
                // character, or adding a twelfth, brings back the prompt view.
                if (name.length() == 11) {
                    tv_forget_password.setVisibility(View.GONE);
                    tv_forget_password_show.setVisibility(View.VISIBLE);
                } else {
                    tv_forget_password.setVisibility(View.VISIBLE);
                    tv_forget_password_show.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * check the Remember or no
     *
     * @param buttonView
     * @param isChecked
     */
    @OnCompoundButtonCheckedChange(R.id.chkSaveName)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box only sets the flag, because the password itself is saved in refresh
        // after a successful login; unchecking also wipes any saved password at once.
        if (isChecked) {
            InitApplication.mSpUtil.setRememberPwd(true);
        } else {
            InitApplication.mSpUtil.setRememberPwd(false);
            InitApplication.mSpUtil.setPassword("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled;
        // Only the ACTION_DOWN of BACK is consumed, so the matching ACTION_UP still reaches super.
        // Back exits through AppManager instead of returning to a previous screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().AppExit(this);
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

}
