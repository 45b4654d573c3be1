/*
 * Settings and current text for one input field, held in plain fields with no checks, so nothing
 * here enforces len against inputs or keeps type within its listed codes.
 */
package com.nordavel.inspection.ui.common.entity;

import com.nordavel.inspection.entity.BaseEntity;

/**
 * CommonInputActivity 编辑的一项内容
 */
public class CommonInputModel extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String title;//标题
	private int len;//最大长度
	/**
	 * Starts non-null so it can be read before anything is entered; setInputs(null) can still make
	 * it null.
	 */
	private String inputs = "";//输入内容
	private int type;//1 电话，2 数字，3 邮箱，其他 文本
	private String hints;//提示

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public String getInputs() {
		return inputs;
	}
	public void setInputs(String inputs) {
		this.inputs = inputs;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getHints() {
		return hints;
	}
	public void setHints(String hints) {
		this.hints = hints;
	}
}
