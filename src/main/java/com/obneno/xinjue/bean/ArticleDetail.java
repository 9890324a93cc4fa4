package com.obneno.xinjue.bean;

/**
 * One block of a help article: a picture and its text.
 */
public class ArticleDetail {
	private String ipath;// 图片地址
	private String detail;// 内容

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
