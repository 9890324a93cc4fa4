/*
 * Holds one craft option with an int id, a name, a price string and a checked flag set through
 * setChecked. Being Serializable lets a list of options, with their marks, be passed between
 * screens.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A craft (工艺) a customised product may use, with its price.
 */
public class TechnicsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String technicsName;// 工艺名称
	private String price;// 价格
	/**
	 * Starts false for every new object.
	 */
	private boolean checked;// 是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTechnicsName() {
		return technicsName;
	}

	public void setTechnicsName(String technicsName) {
		this.technicsName = technicsName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
