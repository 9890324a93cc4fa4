/*
 * Serializable profile of a user. It holds a session id and numeric ids for the user, user info,
 * project, project info, role and city. It also holds display text such as name, work number,
 * image URL, signature and phone, plus counters and scores for recommendations, logins and credit.
 * Every accessor reads or writes exactly one field, with no checks or conversion, so consumers get
 * back exactly what was stored.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{
	/**
	 * The fixed serial id lets previously serialized copies load after compatible changes.
	 * Removing a field or changing its type can still make old copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Capitalised fields such as SessionId, Name, InOrOut, RecommendedCount, RecommentSum,
	 * LoginCount, Jy and Rule are assigned without "this." in their setters. That works because
	 * each parameter name starts in lowercase, so nothing is shadowed. If a parameter were renamed
	 * to match its field exactly, the assignment would become a self-assignment and the field
	 * would never change.
	 */
	private String SessionId;
	/**
	 * Every int field defaults to 0 and canUseTLB defaults to false, so a fresh instance reports
	 * ids, rank, counts and credit as 0, and canUseTLB as false, until the setters run.
	 */
	private int   rank; //等级
	private int   userInfoID;
	private int   projectInfoID;
	private int   projectID;
	private int   userID;
	private String   Name;//姓名
	private String workNo;//工号

	private int   RecommendedCount; // 推荐数量
	private int   RecommentSum;		//被推荐数量
	/**
	 * cjCount and totalPrice are ints, so they cannot hold values above 2147483647. The setters
	 * store whatever int they are given.
	 */
	private int   cjCount;			//成交额
	private int   totalPrice;		//推荐订单合计

	/**
	 * setInOrOut stores any int unchanged, including values outside 0 to 4; nothing here maps or
	 * rejects them.
	 */
	private int   InOrOut;	//0为招商 1为内渠 2为兼职 3为经销商	4为临时访问
	/** 可否使用通路宝 */
	private boolean canUseTLB;

	private int   roleID;   //角色ID
	private String   userRole; //角色

	private int   cityID;
	private String   cityName;
	private String   projectName;
	private String   imageUrl;
	private String   individualSignature;
	private String   mobilePhone;

	private int   LoginCount;//登录次数
	private int   credit;//积分
	private int   Jy;//奖源
	private String   Rule;//积分及奖源规则

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getUserInfoID() {
		return userInfoID;
	}

	public void setUserInfoID(int userInfoID) {
		this.userInfoID = userInfoID;
	}

	public int getProjectID() {
		return projectID;
	}

	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}

	public int getProjectInfoID() {
		return projectInfoID;
	}

	public void setProjectInfoID(int projectInfoID) {
		this.projectInfoID = projectInfoID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public boolean isCanUseTLB() {
		return canUseTLB;
	}

	public void setCanUseTLB(boolean canUseTLB) {
		this.canUseTLB = canUseTLB;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIndividualSignature() {
		return individualSignature;
	}

	public void setIndividualSignature(String individualSignature) {
		this.individualSignature = individualSignature;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public int getInOrOut() {
		return InOrOut;
	}

	public void setInOrOut(int inOrOut) {
		InOrOut = inOrOut;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRecommendedCount() {
		return RecommendedCount;
	}

	public void setRecommendedCount(int recommendedCount) {
		RecommendedCount = recommendedCount;
	}

	public int getRecommentSum() {
		return RecommentSum;
	}

	public void setRecommentSum(int recommentSum) {
		RecommentSum = recommentSum;
	}

	public int getCjCount() {
		return cjCount;
	}

	public void setCjCount(int cjCount) {
		this.cjCount = cjCount;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getLoginCount() {
		return LoginCount;
	}

	public void setLoginCount(int loginCount) {
		LoginCount = loginCount;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public int getJy() {
		return Jy;
	}

	public void setJy(int jy) {
		Jy = jy;
	}

	public String getRule() {
		return Rule;
	}

	public void setRule(String rule) {
		Rule = rule;
	}


}
