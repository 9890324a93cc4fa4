package com.obneno.xinjue.bean;

/**
 * A hot-selling product shown on the hot and history search screen.
 */
public class HotProduct {
	private String ipath;// 图片
	private String productName;// 产品名称
	private String price;// 价格
	private String stock;// 库存
	private String hotSale;// 销量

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

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setHotSale(String hotSale) {
		this.hotSale = hotSale;
	}
}
