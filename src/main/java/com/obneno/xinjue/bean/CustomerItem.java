/*
 * Public title and content strings for one item, with no accessors or checks.
 */
package com.obneno.xinjue.bean;

public class CustomerItem {
	public String title;
	public String content;
}
