/*
 * Serializable per-company receivable entry: a cusId, the company name, a comTotalPrice and a
 * userName, each read and written through plain accessors.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class ReceivableCompany implements Serializable{
	private static final long serialVersionUID = 1L;

	private String cusId;
	private String companyName;
	/**
	 * Held as text rather than a number, so callers parse it before summing. It reads null until
	 * it is set.
	 */
	private String comTotalPrice;
	private String userName;

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getComTotalPrice() {
		return comTotalPrice;
	}

	public void setComTotalPrice(String comTotalPrice) {
		this.comTotalPrice = comTotalPrice;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
