/*
 * Serializable description of a box: an int boxId plus code, vol, price, spec and detail strings.
 * Each value is read and written through plain accessors with no conversion.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class GroupBoxInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int boxId ;
	private String boxCode ;
	private String boxVol;
	/**
	 * The price is stored as text, so callers parse it before any arithmetic. Unlike the
	 * ProductInfo price getters, no "0" default is applied here, and an unset price reads as null.
	 */
	private String boxPrice;
	private String boxSpec;
	private String boxDetail;
	public String getBoxSpec() {
		return boxSpec;
	}
	public void setBoxSpec(String boxSpec) {
		this.boxSpec = boxSpec;
	}
	public String getBoxDetail() {
		return boxDetail;
	}
	public void setBoxDetail(String boxDetail) {
		this.boxDetail = boxDetail;
	}
	public int getBoxId() {
		return boxId;
	}
	public void setBoxId(int boxId) {
		this.boxId = boxId;
	}
	public String getBoxCode() {
		return boxCode;
	}
	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}
	public String getBoxVol() {
		return boxVol;
	}
	public void setBoxVol(String boxVol) {
		this.boxVol = boxVol;
	}
	public String getBoxPrice() {
		return boxPrice;
	}
	public void setBoxPrice(String boxPrice) {
		this.boxPrice = boxPrice;
	}
	
	
}
