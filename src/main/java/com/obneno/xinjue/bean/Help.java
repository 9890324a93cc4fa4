/*
 * Holds one help article as strings, with the body kept as HTML markup and the time as formatted
 * text.
 */
package com.obneno.xinjue.bean;

/**
 * A help article (市场消息、产品工艺、操作说明、销售技巧).
 */
public class Help {
	private String helpId;
	private String ipath;// 图片
	private String title;// 标题
	private String introduce;// 简介
	/**
	 * This is markup, not plain text, so showing it needs an HTML-aware view or parser.
	 */
	private String detail;// 内容(HTML)
	/**
	 * The fixed-width format runs from year down to second, so plain string comparison orders
	 * times correctly; for example, 09:05 sorts before 10:00 on the same day.
	 */
	private String time;// yyyy-MM-dd HH:mm:ss

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
