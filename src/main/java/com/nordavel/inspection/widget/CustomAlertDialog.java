/*
 * Builds a Dialog from custom_alertdialog in builder style. builder must run first: it inflates
 * the layout and creates the Dialog that every setter and show rely on. The setters fill in text
 * and listeners and return this for chaining. The cancel button and its divider line stay hidden
 * until setNegativeButton is called.
 */
package com.nordavel.inspection.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavel.inspection.R;

/**
 * 自定义提示框: 标题、内容、确定按钮和可选的取消按钮. 点击任一按钮先执行其监听再关闭.
 */
public class CustomAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_msg, btn_neg, btn_pos;
	private View img_line;

	public CustomAlertDialog(Context context) {
		this.context = context;
	}

	/** 创建对话框, windowAnimStyle 为窗口动画样式. */
	public CustomAlertDialog builder(int windowAnimStyle) {
		// Inflating with a null parent drops the root's layout params. The width set on
		// setContentView below replaces them.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		img_line = view.findViewById(R.id.img_line);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		// 没有设置取消按钮时不显示
		btn_neg.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// 宽度为屏幕宽度的 85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setWindowAnimations(windowAnimStyle);
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		btn_neg.setVisibility(View.VISIBLE);
		img_line.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * listener must not be null, because the wrapper below calls it on every click.
	 */
	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still read the dialog's views. The
				// dialog closes after it returns.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
