/*
 * Password-change screen. validateData checks the three fields in a fixed order and caches the
 * strings in fields. Only when every check passes does modifyPassword send the stored user id,
 * with MD5 hashes of the new and old passwords, as a TS_SAVEPWD task to MainService. refresh then
 * hides the progress bar and closes the screen on success; otherwise it shows the server message,
 * or the network message when the network flag is off.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.MD5Util;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    @ViewInject(R.id.rpOldPassword_edt)
    private EditText rpOldPassword_edt;
    @ViewInject(R.id.rpNewPassword_edt)
    private EditText rpNewPassword_edt;
    @ViewInject(R.id.rpVerifyNewPassword_edt)
    private EditText rpVerifyNewPassword_edt;
    @ViewInject(R.id.resetpwd_save_new_password_btn)
    private Button resetpwd_save_new_password_btn;
    private String oldPwd, newPwd, VerifynewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("修改密码");
        setHeadBtn();
    }

    @OnClick({R.id.resetpwd_save_new_password_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetpwd_save_new_password_btn:// 保存按钮
                if (validateData()) {
                    modifyPassword(this);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected boolean validateData() {
        boolean flag = true;
        // Unlike the login screen, the values are not trimmed, so leading or trailing spaces count
        // as part of the password.
        oldPwd = rpOldPassword_edt.getText().toString();
        newPwd = rpNewPassword_edt.getText().toString();
        VerifynewPwd = rpVerifyNewPassword_edt.getText().toString();
        // The empty checks stop at the first empty field so only one toast shows; every later
        // check is guarded by flag for the same reason.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast(getApplicationContext(), "旧密码不能为空");
            flag = false;
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast(getApplicationContext(), "新密码不能为空");
            flag = false;
        } else if (TextUtils.isEmpty(VerifynewPwd)) {
            Toast(getApplicationContext(), "确认新密码不能为空");
            flag = false;
        }

        // The comparison is exact and case-sensitive, so "Abc" and "abc" count as different.
        if (flag && !newPwd.equals(VerifynewPwd)) {
            Toast(getApplicationContext(), "两次新密码输入不一致");
            flag = false;
        }
        // Compared as plain text before hashing, so an identical new and old password is caught
        // locally.
        if (flag && newPwd.equals(oldPwd)) {
            Toast(getApplicationContext(), "新密码不能与旧密码一致");
            flag = false;
        }
        // A 19-character new password fails here and clears only the new-password field; the old
        // and confirm fields keep their text.
        if (flag && newPwd.length() > 18) {
            rpNewPassword_edt.setText("");
            Toast(getApplicationContext(), "密码最大长度为18个字符");
            flag = false;
        }

        // 不含有特殊字符
        if (flag) {
            // The filter's output is compared with the input, and any difference is treated as the
            // password containing special characters; the new-password field is then cleared.
            String temp = StringUtils.stringFilter(newPwd);
            if (!(newPwd.equals(temp))) {
                rpNewPassword_edt.setText("");
                Toast(getApplicationContext(), "密码中不能含有特效字符");
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 修改密码
     */
    private void modifyPassword(Context mContext) {
        showProgressBar(mContext, "正在重置密码...");
        paramsMap = new HashMap<>();
        paramsMap.put("id", InitApplication.mSpUtil.getUserEntity().getId());
        // Both passwords go through the same MD5Util hash used by the login screen, so only hashes
        // leave the device.
        paramsMap.put("newPassword", MD5Util.MD5Encode(newPwd));
        paramsMap.put("oldPassword", MD5Util.MD5Encode(oldPwd));
        Task mTask = new Task(TaskType.TS_SAVEPWD, paramsMap);
        // 将Task加入到服务中处理
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] must be a boxed Integer task type; param[1] is read only when the network flag
        // is on.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_SAVEPWD:
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    // On failure the screen stays open with the fields as typed, so the user can
                    // correct them and save again.
                    if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
                        Toast(getApplicationContext(), R.string.toast_ok);
                        finish();
                    } else {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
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
