package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A choice of a filter or option list: its key, the text shown and whether it is picked;
 * choices are the same when their keys are.
 */
public class MoreItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int key;
	private String value;
	private boolean selected;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MoreItemInfo)) {
			return false;
		}
		return key == ((MoreItemInfo) o).key;
	}

	@Override
	public int hashCode() {
		return key;
	}
}
