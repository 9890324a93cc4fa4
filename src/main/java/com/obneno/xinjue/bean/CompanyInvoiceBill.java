/*
 * Holds one row of a company's unpaid orders as plain strings, set field by field and read back
 * through getters with no conversion or checks.
 */
package com.obneno.xinjue.bean;

/**
 * An unpaid order of one paying company, as listed on the receivables screen.
 */
public class CompanyInvoiceBill {
	/**
	 * Order key, a separate field from the order number in orderCode.
	 */
	private String orderId;
	private String orderCode;// 订单编号
	/**
	 * Amount kept as text, so any sum or comparison must parse it first.
	 */
	private String orderPrice;// 订单金额
	private String orderTime;// 下单时间
	private String type;// 订单类型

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

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
