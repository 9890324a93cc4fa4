/*
 * Serializable summary of one reservation entry: activeName, the proposal id, code and status, the
 * customer and company names, a date, a total price and a limit time. All of these are strings,
 * accessed with no validation or conversion.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class ReserveItemInfo implements Serializable {
	/**
	 * A fixed serial id lets serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String activeName;
	private String proposalId;
	private String propsalStatus;
	private String cusName;
	/**
	 * The date format is not checked here; whatever string is set is returned unchanged by
	 * getDate.
	 */
	private String date;
	/**
	 * totalPrice and limitTime are text, so sorting them as strings misorders numbers: "100" sorts
	 * before "99" because '1' < '9'. Parse them before comparing or adding.
	 */
	private String totalPrice;
	private String companyName;
	private String proposalCode;
	private String limitTime;

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getProposalId() {
		return proposalId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	public String getPropsalStatus() {
		return propsalStatus;
	}

	public void setPropsalStatus(String propsalStatus) {
		this.propsalStatus = propsalStatus;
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

	public String getProposalCode() {
		return proposalCode;
	}

	public void setProposalCode(String proposalCode) {
		this.proposalCode = proposalCode;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}


}
