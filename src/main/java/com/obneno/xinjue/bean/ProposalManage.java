/*
 * Holds one proposal row of the proposal lists as strings. Its natural order compares the time
 * strings in reverse, so Collections.sort puts the latest time first.
 */
package com.obneno.xinjue.bean;

/**
 * A proposal row of the proposal lists; sorts newest first by its time.
 */
public class ProposalManage implements Comparable<ProposalManage> {
	private String propsalId;
	private String propsalStatus;// 状态
	private String companyName;// 公司名称
	private String totalPrice;// 合计
	private String cusName;// 客户名
	/**
	 * compareTo reads this field, so it must be non-null on every row before sorting.
	 */
	private String time;// 日期
	private String activeName;// 活动名称
	private String projectName;// 项目类型
	private String type;// 类型
	private String imagePath;// 图片

	public String getPropsalId() {
		return propsalId;
	}

	public void setPropsalId(String propsalId) {
		this.propsalId = propsalId;
	}

	public String getPropsalStatus() {
		return propsalStatus;
	}

	public void setPropsalStatus(String propsalStatus) {
		this.propsalStatus = propsalStatus;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public int compareTo(ProposalManage another) {
		// Comparing another against this reverses String order, so with times "10:00" and "09:00"
		// the 10:00 row comes first. The comparison goes character by character, so it only
		// matches date order when all times share one fixed-width format, and a null time throws
		// NullPointerException.
		return another.time.compareTo(time);
	}
}
