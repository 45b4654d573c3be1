/*
 * Holds one titled list of CommonDoubleModel items, the parent and child selections currently made
 * from it, and the single model finally chosen. Every list and the chosen model start as empty
 * objects rather than null. Each getter returns the stored object itself, so a caller that edits a
 * returned list edits this model's state, and each setter swaps the reference.
 */
package com.nordavel.inspection.ui.common.entity;

import com.nordavel.inspection.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonDoubleListModel extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String title;//区间列表名称
	/**
	 * Replaced, not copied, by setData; passing null there makes getData return null.
	 */
	private List <CommonDoubleModel> data = new ArrayList<CommonDoubleModel>();//区间项目列表
	private List <CommonDoubleModel> curParentList = new ArrayList<CommonDoubleModel>();//当前选择的parent数组
	private List <CommonDoubleModel> curChildList = new ArrayList<CommonDoubleModel>();//当前选择的child数组
	private CommonDoubleModel curSelectModel = new CommonDoubleModel();//最终选择值
	public final static int CN_One = 1; //1表示parent和child选中。
	public final static int CN_Two = 2; //2表示parent选中，child未选中。
	public final static int CN_Three = 3;
	public final static int CN_SelectType_yes = 1; //1表示已经选中
	public final static int CN_SelectType_no = -1; //-1表示未选中
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<CommonDoubleModel> getData() {
		return data;
	}
	public void setData(List<CommonDoubleModel> data) {
		this.data = data;
	}
	public List<CommonDoubleModel> getCurChildList() {
		return curChildList;
	}
	public void setCurChildList(List<CommonDoubleModel> curChildList) {
		this.curChildList = curChildList;
	}
	public CommonDoubleModel getCurSelectModel() {
		return curSelectModel;
	}
	public void setCurSelectModel(CommonDoubleModel curSelectModel) {
		this.curSelectModel = curSelectModel;
	}
	public List<CommonDoubleModel> getCurParentList() {
		return curParentList;
	}
	public void setCurParentList(List<CommonDoubleModel> curParentList) {
		this.curParentList = curParentList;
	}
	
}
