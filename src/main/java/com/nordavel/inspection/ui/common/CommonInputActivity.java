/*
 * Shows a single text field that edits one value and returns it. A CommonInputModel read from the
 * intent supplies the title, initial text, hint, length limit and input type. The type sets the
 * keyboard, and type 1 forces an 11-character limit. maxLength and restLength are shared between
 * initView and the TextWatcher, which keeps a "characters left" label current. Pressing Save
 * writes the text back into the same model and returns it with RESULT_OK.
 */
package com.nordavel.inspection.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.app.BaseActivity;
import com.nordavel.inspection.ui.common.entity.CommonInputModel;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class CommonInputActivity extends BaseActivity {

	public static final String CONST_INPNUT = "INPUTS";
	@ViewInject(R.id.edtInput)
	private EditText edtInput;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	@ViewInject(R.id.tvHint)
	private TextView tvHint;
	private int maxLength;
	private int restLength;

	private CommonInputModel commInput = new CommonInputModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_input);
		ViewUtils.inject(this);

		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();

		btnRightSave.setVisibility(Button.VISIBLE);
		btnRightSave.setText("完成");
		etPutListener();
		// The key is ConstantsUtil.CONST_INPNUT, not this class's CONST_INPNUT constant
		// ("INPUTS"). Callers must put the model under that key.
		commInput = (CommonInputModel) getIntent().getSerializableExtra(
				ConstantsUtil.CONST_INPNUT);
		setHeadTitle(commInput.getTitle());
		maxLength = commInput.getLen();
		// getInputs must not be null: its length is read here, before the isEmpty check below.
		restLength = maxLength - commInput.getInputs().length();

		// Only type 1 overrides the model's length; for example, a model length of 50 becomes 11
		// for a phone number. restLength is recomputed below with the final maxLength.
		switch (commInput.getType()) {
		case 1:// 电话
			edtInput.setInputType(InputType.TYPE_CLASS_PHONE);
			maxLength = 11;
			break;
		case 2:// 数字
			edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 3:// 邮箱
			edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			break;
		}

		if (!TextUtils.isEmpty(commInput.getInputs())) {
			edtInput.setText(commInput.getInputs());
			edtInput.setHint(commInput.getHints());
			// Example: maxLength 20 and initial text "hello" gives restLength 15, and the label
			// shows 15.
			restLength = maxLength - commInput.getInputs().length();
			tvHint.setText("还可以输入" + restLength + "个字");
		} else {
			edtInput.setHint(commInput.getHints());
			restLength = maxLength;
			tvHint.setText("还可以输入" + restLength + "个字");
		}
		// The filter is set after setText, so it limits later typing rather than the initial text.
		edtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		// The keyboard request runs on the Timer's thread after a 500 ms delay; the timer then ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtInput
						.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtInput, 0);
				timer.cancel();
			}
		}, 500);// 延时显示键盘
	}

	protected void etPutListener() {
		// 编辑框输入内容改变监听
		edtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// restLength here still holds the value from beforeTextChanged for this edit. It
				// is refreshed only while that value lies within 0 to maxLength; otherwise a toast
				// is shown instead.
				if (restLength >= 0 && restLength <= maxLength) {
					restLength = maxLength - edtInput.getText().length();
				} else {
					Toast(getApplicationContext(), "您输入的字数超出了规定的范围");
				}

				// 限制输入表情
				String etInputStr = edtInput.getText().toString();
				String str = StringUtils.stringFilter(etInputStr);
				// setText fires this watcher again with the filtered text. On that pass the text
				// already equals its filtered form, so the recursion stops.
				if (!etInputStr.equals(str)) {
					edtInput.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Counts the text before the edit. Example: maxLength 11 with 3 characters gives 8
				// here, then 7 after a fourth character is typed.
				restLength = maxLength - edtInput.getText().length();
				tvHint.setText("还可以输入" + restLength + "个字");

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs last for each edit, so the label ends on the count after the change.
				restLength = maxLength - edtInput.getText().length();
				tvHint.setText("还可以输入" + restLength + "个字");

			}
		});
	}

	@Override
	@OnClick(R.id.btnRightSave)
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnRightSave:
			// The edited text is returned in the same model, under the same key.
			commInput.setInputs(edtInput.getText().toString());
			// Returned under the same key it was read from, so the caller reads the edited model
			// back with the key it used to send it.
			mIntent.putExtra(ConstantsUtil.CONST_INPNUT, commInput);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
