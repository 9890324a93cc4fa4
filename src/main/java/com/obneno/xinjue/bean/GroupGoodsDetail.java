/*
 * Carries one gift-box combination between screens; being Serializable lets it fit in an Intent or
 * Bundle. Serializing it also serializes boxInfo, so GroupBoxInfo has to be Serializable as well,
 * or that field must be null.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A gift-box combination handed from the recommendation screen to the group proposal screen.
 */
public class GroupGoodsDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String actionName;// 活动名称
	private String projectType;// 项目类型名称
	private String projectId;// 项目类型id
	/**
	 * Number of sets, as text.
	 */
	private String number;// 组数
	/**
	 * The price of one set, per the field's note; for 3 sets at "120" the sum is 360, after both
	 * strings are parsed.
	 */
	private String totalPrice;// 单价
	/**
	 * Split on spaces to get the ids, with one id for each piece; for example "5 5 8" gives three
	 * items, two of them product 5.
	 */
	private String productIDs;// 产品id,每件一个,空格分隔
	private GroupBoxInfo boxInfo;// 礼盒

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getProductIDs() {
		return productIDs;
	}

	public void setProductIDs(String productIDs) {
		this.productIDs = productIDs;
	}

	public GroupBoxInfo getBoxInfo() {
		return boxInfo;
	}

	public void setBoxInfo(GroupBoxInfo boxInfo) {
		this.boxInfo = boxInfo;
	}
}
