/*
 * Holds a code and a date. Only the date is set by the constructor, and code stays null until it
 * is assigned.
 */
package com.obneno.xinjue.bean;

public class Reserved {

	public String code;
	public String date;
	
	public Reserved(String date) {
		this.date = date;
	}
}
