/*
 * Holds one project type as an id and a name, both strings; being Serializable lets it be passed
 * between screens or kept in a Bundle.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

/**
 * A project type (category) a proposal belongs to.
 */
public class ProjectTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;// 名称

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
