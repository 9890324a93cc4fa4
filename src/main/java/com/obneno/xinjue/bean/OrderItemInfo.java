/*
 * Holds one order row of the order list, with status fields kept as string codes and a list of
 * product picture paths. Being Serializable lets a row be handed to another screen.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order row of the order list.
 */
public class OrderItemInfo implements Serializable {
	/**
	 * Fixed version id for serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Order key, a separate field from the number in orderCode.
	 */
	private String orderId;
	private String orderCode;// 订单编号
	private String companyName;// 公司名称
	/**
	 * Total as text, so it must be parsed before any arithmetic.
	 */
	private String price;// 合计
	private String orderDate;// 下单日期
	private String orderStatus;// 订单状态
	private String type;// 类型
	/**
	 * Each status field is a string code compared as text; only the meanings in the field notes
	 * appear here, and other values are not defined in this class.
	 */
	private String sendStatus;// 0为发货中
	private String receiptStatus;// 0为已申请开票
	private String complainStatus;// 0为已申诉
	private String applyStatus;// apply为已申请发货
	/**
	 * The setter stores the given list object itself, so later changes to the caller's list show
	 * up here. The row only serializes if that list is a Serializable implementation such as
	 * ArrayList. The field is null until set.
	 */
	private List<String> imgs;// 产品图片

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(String receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public String getComplainStatus() {
		return complainStatus;
	}

	public void setComplainStatus(String complainStatus) {
		this.complainStatus = complainStatus;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
}
