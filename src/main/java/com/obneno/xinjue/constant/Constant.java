/*
 * Holds app-wide state in static fields that screens and threads read and write directly, so the
 * values last only as long as the process. The boolean flags are reached through getter and setter
 * pairs, while the option lists are public and shared by reference.
 */
package com.obneno.xinjue.constant;

import com.obneno.xinjue.bean.ProjectTypeInfo;
import com.obneno.xinjue.bean.SearchCriteriaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：后台退出标志、手势锁标志、列表刷新标志与共享的选项列表。
 */
public class Constant {

	/** 程序是否已切到后台 */
	private static boolean out = false;

	/** 是否要显示手势密码锁；登录或解锁后为 false */
	private static boolean noPassword = true;

	/** 返回客户列表时是否重新加载 */
	private static boolean loadCustomerList = false;

	/** 返回商品（提案）列表时是否重新加载 */
	private static boolean loadProductList = false;

	/** 返回定制记录列表时是否重新加载 */
	private static boolean loadOrderRecordList = false;

	/** 提案类型，GetProjectTypeThread 取得后保存 */
	public static List<ProjectTypeInfo> projectTypeList;

	/** 组合商品的筛选条件：价格、库存、货期 */
	public static List<SearchCriteriaInfo> priceList = new ArrayList<SearchCriteriaInfo>();
	/**
	 * These lists start empty and are never reassigned here, so callers fill and clear the same
	 * instances. projectTypeList, by contrast, stays null until something assigns it.
	 */
	public static List<SearchCriteriaInfo> stockList = new ArrayList<SearchCriteriaInfo>();
	public static List<SearchCriteriaInfo> deliveryList = new ArrayList<SearchCriteriaInfo>();

	/** 城市列表（arrays.xml 的 date） */
	public static List<String> SourceDateList = new ArrayList<String>();

	public static boolean isOut() {
		return out;
	}

	public static void setOut(boolean isOut) {
		out = isOut;
	}

	/**
	 * Unlike the other getters, this name has no "is" prefix. It returns true until
	 * setnoPassword(false) is called.
	 */
	public static boolean noPassword() {
		return noPassword;
	}

	public static void setnoPassword(boolean isNoPassword) {
		noPassword = isNoPassword;
	}

	public static boolean isLoadCustomerList() {
		return loadCustomerList;
	}

	public static void setLoadCustomerList(boolean isLoad) {
		loadCustomerList = isLoad;
	}

	public static boolean isLoadProductList() {
		return loadProductList;
	}

	public static void setLoadProductList(boolean isLoad) {
		loadProductList = isLoad;
	}

	public static boolean isLoadOrderRecordList() {
		return loadOrderRecordList;
	}

	public static void setLoadOrderRecordList(boolean isLoad) {
		loadOrderRecordList = isLoad;
	}
}
