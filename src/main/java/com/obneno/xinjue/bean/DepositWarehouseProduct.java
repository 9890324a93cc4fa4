/*
 * Describes one product inside a deposit-warehouse record, with every value kept as a string and
 * passed through getters and setters unchanged.
 */
package com.obneno.xinjue.bean;

/**
 * A product held in a deposit-warehouse record.
 */
public class DepositWarehouseProduct {
	/**
	 * The id is a string here, while GroupProductInfo and PosalDetailInfo keep theirs as an int,
	 * so comparing across these types needs a conversion.
	 */
	private String productId;
	private String productVersion;// 型号
	private String productName;// 产品名称
	private String ipath;// 图片
	/**
	 * Count and price are text, so a line total needs both parsed first; for example "3" and
	 * "12.50" give 37.50.
	 */
	private String count;// 数量
	private String price;// 价格
	/**
	 * Uses the same status note as DepositWarehouse.productStatus, but is kept for each product
	 * here.
	 */
	private String productStatus;// 0为出货中
	private String type;// 类型

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
