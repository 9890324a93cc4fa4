/*
 * Serializable brand record holding an int brandId, a brandName, a titleName, a lebelName and an
 * ipath string, with plain getters and setters.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class ProductBrandInfo implements Serializable{
	/**
	 * A fixed serial id keeps deserialization of stored instances working across compatible
	 * changes to these fields.
	 */
	private static final long serialVersionUID = -2344397227884502273L;

	private int brandId;
	private String brandName;
	private String titleName;
	private String lebelName;
	private String ipath;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getLebelName() {
		return lebelName;
	}

	public void setLebelName(String lebelName) {
		this.lebelName = lebelName;
	}

	public String getIpath() {
		return ipath;
	}

	public void setIpath(String ipath) {
		this.ipath = ipath;
	}

}
