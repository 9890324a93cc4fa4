/*
 * Serializable row for one customized order record: an int orderProdId, the product name and
 * version, an ipath string, a num, an activeName, a status and an order time. Every value is set
 * and read through plain accessors with no conversion.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class CustomizedRecordInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * This is the only numeric field, and it defaults to 0 until it is set, so a 0 cannot be told
	 * apart from an unset id.
	 */
	private int orderProdId;
	private String productName;
	private String ipath;
	/**
	 * Kept as a string, so any arithmetic or numeric comparison needs parsing by the caller first.
	 */
	private String num;
	private String activeName;
	private String status;
	private String orderTime;
	private String productVersion;

	public int getOrderProdId() {
		return orderProdId;
	}

	public void setOrderProdId(int orderProdId) {
		this.orderProdId = orderProdId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	
	
}
