/*
 * Holds one product of a proposal, with its values as strings except the int id. The public
 * isSelected flag is read and written directly, with no getter or setter, and it starts false.
 */
package com.obneno.xinjue.bean;

/**
 * A product of a proposal; isSelected marks it while the proposal is edited.
 */
public class PosalDetailInfo {
	/**
	 * Neither equals nor hashCode is overridden, so two objects for the same product are still
	 * distinct entries in a list.
	 */
	public boolean isSelected;

	/**
	 * An int id, unlike the string productId of ReservedItem and DepositWarehouseProduct.
	 */
	private int productId;
	private String ipath;// 图片
	private String productName;// 产品名称
	private String price;// 价格
	/**
	 * Quantity as text; for example "2" at price "15" gives 30 once both are parsed.
	 */
	private String productNum;// 数量
	private String brand;// 品牌
	private String productCode;// 产品编码
	private String reserveStatus;// 预留状态

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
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

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}
}
