/*
 * Serializable product entry tied to a company and a customer code. It carries the product id and
 * name, a version code and a reason string, each exposed through a plain getter and setter.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class CustomerService implements Serializable{
	/**
	 * Pinning the serial id keeps earlier serialized copies readable after compatible field
	 * changes, because Java then does not derive a new id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 产品id
	 */
	private String prodId;
	/**
	 * 产品名称
	 */
	private String productName;
	/**
	 * 公司代码
	 */
	private String compId;
	/**
	 * 客户编码
	 */
	private String cusCode;
	/**
	 * 版本编码
	 */

	private String proVersion;
	/**
	 * 进口原因
	 */
	private String reason;

	public String getProVersion() {
		return proVersion;
	}

	public void setProVersion(String proVersion) {
		this.proVersion = proVersion;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCusCode() {
		return cusCode;
	}

	public void setCusCode(String cusCode) {
		this.cusCode = cusCode;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
