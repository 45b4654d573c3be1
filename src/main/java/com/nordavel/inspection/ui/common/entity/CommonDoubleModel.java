/*
 * A node in a two-level choice list; the child list is created empty and has no setter, so
 * children are added through getChildList.
 */
package com.nordavel.inspection.ui.common.entity;

import com.nordavel.inspection.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择中的一项：父级用 districtId 标识，子级的 parentId 指向所属父级的 districtId
 */
public class CommonDoubleModel extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * int defaulting to 0, so an item with no districtId set matches a parentId of 0.
	 */
	private int districtId;
	/** Integer：CommonDoubleListActivity 用 equals 与 int 的 districtId 比较 */
	private Integer parentId;
	private String districtName;
	private List<CommonDoubleModel> childList = new ArrayList<CommonDoubleModel>();

	public int getDistrictId() {
		return districtId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public List<CommonDoubleModel> getChildList() {
		return childList;
	}
}
