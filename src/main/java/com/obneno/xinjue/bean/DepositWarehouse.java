/*
 * Holds one deposit-warehouse order as strings, with no parsing or checks. Being Serializable lets
 * a whole record travel in an Intent or Bundle to another screen.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A deposit-warehouse record (寄存仓) of one order.
 */
public class DepositWarehouse implements Serializable {
	/**
	 * Explicit version id keeps serialized copies compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Hours left as text; nothing here updates it as time passes.
	 */
	private String limitTime;// 剩余小时
	private String orderCode;// 订单编号
	private String cusName;// 客户名
	/**
	 * Total amount as text, so it must be parsed before summing.
	 */
	private String totalPrice;// 合计
	private String companyName;// 公司名称
	private String date;// 日期
	private String orderId;
	private String productId;// 可出货的产品id
	private String type;// 类型,group为组合
	/**
	 * Kept as a string, so a shipping check compares against "0" as text, and the value is null
	 * until it is set.
	 */
	private String productStatus;// 0为出货中

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}
}
