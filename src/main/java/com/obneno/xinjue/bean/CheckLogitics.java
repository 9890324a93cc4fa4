/*
 * Serializable record of an order's shipping data: order number, receiving address, carrier and
 * waybill, plus a list of LogiticsDetailBean entries for the tracking details.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;
import java.util.List;

public class CheckLogitics implements Serializable{
	private String orderID;//订单编号
	private String receiaddress;// 收获地址
	private String logicompany;// 物流公司
	private String waybill;	//运单号
	/**
	 * Starts as null, not as an empty list. getLogidetail returns the very list that was set, so
	 * callers must check for null before iterating, and edits to the returned list show up in this
	 * object.
	 */
	private List<LogiticsDetailBean> logidetail;//  物流详情
	
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getReceiaddress() {
		return receiaddress;
	}
	public void setReceiaddress(String receiaddress) {
		this.receiaddress = receiaddress;
	}
	public String getLogicompany() {
		return logicompany;
	}
	public void setLogicompany(String logicompany) {
		this.logicompany = logicompany;
	}
	public String getWaybill() {
		return waybill;
	}
	public void setWaybill(String waybill) {
		this.waybill = waybill;
	}
	public List<LogiticsDetailBean> getLogidetail() {
		return logidetail;
	}
	public void setLogidetail(List<LogiticsDetailBean> logidetail) {
		this.logidetail = logidetail;
	}
	
}
