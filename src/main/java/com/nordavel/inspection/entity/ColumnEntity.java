/*
 * Serializable record of one column, holding a name, picture id, column id, ordering number and
 * parent id, each read and written through snake_case getters and setters that match the field
 * names.
 */
package com.nordavel.inspection.entity;

import java.io.Serializable;

public class ColumnEntity implements Serializable {

	private String name;
	private String picture_id;
	private String news_column_id;
	/**
	 * Boxed Integer, so it stays null until set, unlike an int field that would start at 0.
	 */
	private Integer order_by;
	private String parent_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture_id() {
		return picture_id;
	}

	public void setPicture_id(String picture_id) {
		this.picture_id = picture_id;
	}

	public String getNews_column_id() {
		return news_column_id;
	}

	public void setNews_column_id(String news_column_id) {
		this.news_column_id = news_column_id;
	}

	public Integer getOrder_by() {
		return order_by;
	}

	public void setOrder_by(Integer order_by) {
		this.order_by = order_by;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
