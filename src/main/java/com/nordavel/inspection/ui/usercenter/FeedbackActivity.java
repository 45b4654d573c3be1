/*
 * Collects free-text feedback from a logged-in user and submits it as a background task, while a
 * label shows how many characters remain out of 120. A click on the commit button runs
 * validateData; if that passes, feedBackDialog puts the stored user id and the text into the
 * inherited paramsMap, wraps them in a TS_USER_OPINION Task and hands it to MainService. refresh
 * receives the task type and the result, hides the progress bar and shows the server message. It
 * closes the screen only when the result equals resultSuccess.
 */
package com.nordavel.inspection.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.MainService;
import com.nordavel.inspection.logic.Task;
import com.nordavel.inspection.logic.TaskType;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.feedback_content_et)
    private EditText content_et;
    @ViewInject(R.id.tv)
    private TextView tv;

    /**
     * Used to derive Rest_Length, so with 30 characters typed the label reads 90.
     */
    final int MAX_LENGTH = 120;//EditText最大输入字符数
    /**
     * Starts at the full 120 and is recomputed from the whole current text on each change, so
     * deleting text raises it again.
     */
    int Rest_Length = MAX_LENGTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("意见反馈");
        //set the EditText listener
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Derived from the full text length rather than from count, so typed, pasted and
                // deleted spans are all handled the same way; more than 120 characters would make
                // the value negative.
                Rest_Length = MAX_LENGTH - content_et.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before onTextChanged, so this shows the count from the previous edit;
                // afterTextChanged then overwrites it with the new value.
                tv.setText("还可以输入" + Rest_Length + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv.setText("还可以输入" + Rest_Length + "个字");
            }
        });
    }

    @Override
    @OnClick(R.id.feedback_commit_btn)
    public void onClick(View v) {
        // validateData trims the text, so input made only of spaces is rejected with the prompt
        // below.
        if(validateData()){
            // 提交反馈信息
            feedBackDialog(this);
        }else{
            Toast(this, "请输入您的相关意见");
        }
    }

    /**
     * 提交反馈信息
     */
    private void feedBackDialog(Context mContext) {
        // The progress bar is shown before the user check, which is why the else branch has to
        // hide it again.
        showProgressBar(mContext, "");
        paramsMap = new HashMap<>();
        UserEntity user = InitApplication.mSpUtil.getUserEntity();
        // Without a stored user entity no task is sent, and the user is asked to log in again.
        if (user != null) {
            paramsMap.put("userId", user.getId());
            paramsMap.put("content", content_et.getText().toString());
            Task mTask = new Task(TaskType.TS_USER_OPINION, paramsMap);
            //将Task加入到服务中处理
            MainService.newTask(mTask);
        } else {
            hideProgressBar();
            Toast(getApplicationContext(), "请重新登陆");
        }
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] carries the task type as a boxed Integer and param[1] the result entity; a
        // first argument that is not an Integer would throw ClassCastException.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_USER_OPINION:
                // When the network flag is off, param[1] is never read and only the generic
                // network message is shown.
                if (ConstantsUtil.NetworkStatus) {
                    ResultEntity resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    // For any other result the message is still shown, but the screen stays open
                    // with the text so it can be sent again.
                    if (resultEntity.getResult() == ConstantsUtil.resultSuccess) {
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

    @Override
    protected boolean validateData() {
        String content = content_et.getText().toString().trim();
        if (StringUtils.isNotNull(content)) {
            return true;
        }
        return false;
    }

}
