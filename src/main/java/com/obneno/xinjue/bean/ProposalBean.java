/*
 * Public holder for a proposal's company, saler, action and category descriptions, plus its
 * ProjectTypeInfo categories.
 */
package com.obneno.xinjue.bean;

import java.util.List;

public class ProposalBean {
	public String company;
	public String actionDesc;
	public List<ProjectTypeInfo> categories;
	public String saler;
    public String categoryDesc;
}
