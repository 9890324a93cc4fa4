/*
 * Carries one customer's contact data, document images, coordinates and current proposal. Being
 * Serializable lets it be put whole into an Intent or Bundle or written out. There is no
 * constructor beyond the default, so every field starts null or zero until set.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A customer of the salesperson; the chosen one is stored as the default customer.
 */
public class CustomerInfo implements Serializable {
	/**
	 * Fixed version id, so a serialized copy stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only this id is an int; every other field is a String, including numeric values such as
	 * count and the coordinates.
	 */
	private int cusId;// 客户id
	private String companyName;// 公司名称
	private String userName;// 联系人
	private String mobile;// 手机号
	private String eamil;// 邮箱
	private String address;// 地址
	private String floor;// 详细地址
	private String cardImg;// 名片
	/**
	 * Latitude and longitude are text, so they must be parsed before any distance or map use, and
	 * they are null until set.
	 */
	private String latitude;// 纬度
	private String longitude;// 经度
	private String headImg;// 头像
	/**
	 * These three document fields have no setters, so only deserialization or reflection can fill
	 * them; otherwise their getters return null.
	 */
	private String businessLicence;// 营业执照
	private String taxReg;// 税务登记证
	private String orgnCode;// 组织机构代码证
	private String proposalId;// 当前提案id
	/**
	 * Not computed by this class; it stays null until setSortLetters is called.
	 */
	private String sortLetters;// 拼音首字母
	private String userLevel;// 客户等级
	/**
	 * Number of products in the current proposal, kept as a string.
	 */
	private String count;// 提案商品数

	public int getCusId() {
		return cusId;
	}

	public void setCusId(int cusId) {
		this.cusId = cusId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEamil() {
		return eamil;
	}

	public void setEamil(String eamil) {
		this.eamil = eamil;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCardImg() {
		return cardImg;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getBusinessLicence() {
		return businessLicence;
	}

	public String getTaxReg() {
		return taxReg;
	}

	public String getOrgnCode() {
		return orgnCode;
	}

	public String getProposalId() {
		return proposalId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
