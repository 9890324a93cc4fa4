/*
 * Pairs a date string with an int status that reads 0 until it is assigned.
 */
package com.obneno.xinjue.bean;

public class Invoice {
	public String date;
	public int status;
}
