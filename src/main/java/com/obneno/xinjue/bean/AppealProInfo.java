/*
 * Serializable holder for one selectable item: an id, an image string and a technicsName, plus a
 * checked flag that setChecked toggles.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class AppealProInfo implements Serializable {
	private static final long serialVersionUID = -5964014821640535691L;

	private String id;

	private String image;

	private String technicsName;

	/**
	 * Reads false on every new instance until setChecked is called.
	 */
	private boolean isChecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTechnicsName() {
		return technicsName;
	}

	public void setTechnicsName(String technicsName) {
		this.technicsName = technicsName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
