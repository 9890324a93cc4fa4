package com.obneno.xinjue.bean;

/**
 * A date group of a list: its time is the group's key.
 */
public class OrderInfo {
	private String time;// 日期

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
