package com.obneno.xinjue.bean;

/**
 * A home-page picture: key is the image URL, value the page it links to.
 */
public class AdvertsInfo {
	private String key;// 图片地址
	private String value;// 链接地址

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
