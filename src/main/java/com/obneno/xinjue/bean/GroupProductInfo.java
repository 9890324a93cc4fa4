/*
 * Represents one product row of a combination, with equality and hashing based only on productId.
 * Lists, sets and maps therefore treat two rows with the same id as one product, whatever their
 * counts or prices.
 */
package com.obneno.xinjue.bean;

/**
 * A product of a gift-box combination; rows are the same product when their productId is.
 */
public class GroupProductInfo {
	/**
	 * The only field that equals and hashCode read; changing it while the object is in a HashSet
	 * or HashMap leaves it in the wrong bucket.
	 */
	private int productId;
	private String productName;// 产品名称
	private String productNum;// 数量
	private String labelName;// 标签
	private String productPrice;// 价格
	private String contributePrice;// 供货价
	private String prodStock;// 库存
	private String prodVolume;// 体积
	/**
	 * For example, "a.jpg,b.jpg" splits on ',' into two paths.
	 */
	private String prodPath;// 图片,逗号分隔
	private String productCode;// 产品编码

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getContributePrice() {
		return contributePrice;
	}

	public void setContributePrice(String contributePrice) {
		this.contributePrice = contributePrice;
	}

	public String getProdStock() {
		return prodStock;
	}

	public void setProdStock(String prodStock) {
		this.prodStock = prodStock;
	}

	public String getProdVolume() {
		return prodVolume;
	}

	public void setProdVolume(String prodVolume) {
		this.prodVolume = prodVolume;
	}

	public String getProdPath() {
		return prodPath;
	}

	public void setProdPath(String prodPath) {
		this.prodPath = prodPath;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof also accepts subclasses and rejects null, so equals(null) is false without a
		// separate check.
		if (!(o instanceof GroupProductInfo)) {
			return false;
		}
		// Two rows with productId 7 but different productNum are equal, so List.contains or remove
		// matches either one.
		return productId == ((GroupProductInfo) o).productId;
	}

	@Override
	public int hashCode() {
		// Returning the id itself keeps hashCode consistent with equals, because equal ids give
		// equal hashes.
		return productId;
	}
}
