/*
 * Holds one step of a logistics timeline as strings; being Serializable lets a whole list of steps
 * be passed between screens.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * One step of an order's logistics timeline.
 */
public class LogiticsDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The date parts are separated by colons, not dashes as in Help.time, so parsing must use this
	 * pattern.
	 */
	private String time;// yyyy:MM:dd HH:mm:ss
	private String local;// 地点
	private String localInfo;// 说明

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getLocalInfo() {
		return localInfo;
	}

	public void setLocalInfo(String localInfo) {
		this.localInfo = localInfo;
	}
}
