/*
 * Holds one reserved product as strings, including a flag for whether it can become an order and
 * the type of proposal it belongs to.
 */
package com.obneno.xinjue.bean;

/**
 * A product of a reservation.
 */
public class ReservedItem {
	private String productCode;// 产品编码
	private String productId;
	/**
	 * Count and price are text, so a line total needs both parsed; for example "4" and "2.5" give
	 * 10.
	 */
	private String count;// 数量
	private String productName;// 产品名称
	private String price;// 价格
	/**
	 * Per its note, "t" marks a row that can become an order; it is a string, so checks compare
	 * text, and it is null until set.
	 */
	private String isOrder;// t为可转订单
	private String proposalType;// 提案类型

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getProposalType() {
		return proposalType;
	}

	public void setProposalType(String proposalType) {
		this.proposalType = proposalType;
	}
}
