/*
 * Holds one message. Its fields are public, so callers read and write most of them directly, while
 * title, content and time also have setters.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A message to the user (订单、审批、系统消息).
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String type;
	public String title;
	public String content;
	public String orderStatu;
	public String companyName;
	public String action;
	public String time;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
