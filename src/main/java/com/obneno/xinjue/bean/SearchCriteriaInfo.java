package com.obneno.xinjue.bean;

/**
 * A choice of a filter drop-down: a key and the text shown.
 */
public class SearchCriteriaInfo {
	private int key;
	private String value;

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
}
