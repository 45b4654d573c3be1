/*
 * Serializable record linking a news id and an app user id with two int flags, isLike and
 * isCollected.
 */
package com.nordavel.inspection.entity;

import java.io.Serializable;

public class NewsCollectEntity implements Serializable {

	/**
	 * Primitive int, so it is 0 on a new object and can never be null.
	 */
	private int isLike;
	private String news_id;
	/**
	 * 0 没有收藏过  1 已收藏
	 */
	private int isCollected;
	private String app_user_id;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public String getApp_user_id() {
		return app_user_id;
	}

	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
}
