/*
 * Carries what a web page screen needs: a title, a string that is either a link or HTML content,
 * and which of the two it is. The two-argument constructor always picks link loading; the
 * three-argument one stores whatever type it is given, unchecked.
 */
package com.nordavel.inspection.ui.common.entity;

import com.nordavel.inspection.entity.BaseEntity;

public class CommonWebViewModel extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String title ;
	private int htmlType = 1; //2加载服务器返回html数据，1加载web链接
	private String httpUrl ;
	/**
	 * Static, so one flag is shared by every instance and is read and written only through the
	 * static accessors below.
	 */
	public static boolean isShare = false;
	
	public final static int CN_html_locate = 1; //1加载web链接
	public final static int CN_html_data = 2; //2加载服务器返回html数据
	
	public final static String CN_commWebviewInfo = "commWebviewInfo";
	/**
	 * Has the same value 2 as CN_html_data.
	 */
	public final static int CN_html_url = 2;
	
	
	public CommonWebViewModel(String title, String httpUrl){
		this.title = title;
		this.httpUrl = httpUrl;
		this.htmlType = CN_html_locate;
	}
	
	
	public CommonWebViewModel(String title, String httpUrl,int htmlType){
		this.title = title;
		this.httpUrl = httpUrl;
		this.htmlType = htmlType;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public String getHttpUrl() {
		return httpUrl;
	}


	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}


	public int getHtmlType() {
		return htmlType;
	}


	public void setHtmlType(int htmlType) {
		this.htmlType = htmlType;
	}


	public static boolean isShare() {
		return isShare;
	}


	public static void setShare(boolean isShare) {
		CommonWebViewModel.isShare = isShare;
	}

}
