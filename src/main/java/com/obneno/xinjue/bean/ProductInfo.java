/*
 * Serializable product record that keeps price, stock, contributePrice and count as strings. Their
 * getters substitute "0" when the stored value is null or empty, so callers never receive null or
 * "" from them; all other accessors return their fields unchanged. labelName holds a list of
 * MoreItemInfo and starts as an empty list.
 */
package com.obneno.xinjue.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = -5964014821640535691L;

	private int productId;

	private String ipath;

	private String productName;

	private String productCode;

	private String price;

	private String stock;

	private String contributePrice;

	private String proposalStatus;

	private String customerCycle;

	private String count;

	/**
	 * Starts as an empty list, so getLabelName is non-null on a fresh object. setLabelName(null)
	 * replaces the list, after which the getter returns null and toString prints labelName=null.
	 */
	private List<MoreItemInfo> labelName = new ArrayList<MoreItemInfo>();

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
		// TextUtils.isEmpty treats both null and "" as empty. For example, a price of "" reads as
		// "0", while a single space " " is returned as is, because its length is 1.
		return TextUtils.isEmpty(price) ? "0" : price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return TextUtils.isEmpty(stock) ? "0" : stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getContributePrice() {
		return TextUtils.isEmpty(contributePrice) ? "0" : contributePrice;
	}

	public void setContributePrice(String contributePrice) {
		this.contributePrice = contributePrice;
	}

	public String getProposalStatus() {
		return proposalStatus;
	}

	public void setProposalStatus(String proposalStatus) {
		this.proposalStatus = proposalStatus;
	}

	public String getCustomerCycle() {
		return customerCycle;
	}

	public void setCustomerCycle(String customerCycle) {
		this.customerCycle = customerCycle;
	}

	public List<MoreItemInfo> getLabelName() {
		return labelName;
	}

	public void setLabelName(List<MoreItemInfo> labelName) {
		this.labelName = labelName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getCount() {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// Reports only labelName, so two products with different names or prices can print
		// identical text.
		return "ProductInfo [labelName=" + labelName + "]";
	}

}
