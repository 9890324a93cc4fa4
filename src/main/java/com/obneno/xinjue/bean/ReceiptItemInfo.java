/*
 * Holds one order row of the invoice screen as strings, including the days that remain and two
 * separate status codes, with plain getters and setters and no parsing.
 */
package com.obneno.xinjue.bean;

/**
 * An order row on the invoice screen (未开票、已开票、预开发票).
 */
public class ReceiptItemInfo {
	private String orderId;
	private String orderCode;// 订单编号
	private String companyName;// 公司名称
	/**
	 * Total as text, so it must be parsed before rows are summed.
	 */
	private String totalPrice;// 合计
	private String orderTime;// 日期
	private String cusName;// 客户名
	/**
	 * Days left as text, for example "3"; compare these numerically after parsing, because as
	 * strings "10" sorts before "3".
	 */
	private String days;// 剩余天数
	/**
	 * receiptStatus and status are separate codes, one for invoicing and one for the request, and
	 * each is set independently of the other.
	 */
	private String receiptStatus;// 开票状态
	private String status;// 申请状态

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(String receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
