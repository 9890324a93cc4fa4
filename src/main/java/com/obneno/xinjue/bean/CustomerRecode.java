/*
 * Serializable holder of brand, name, number and date, all kept as public text.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class CustomerRecode implements Serializable{
	public String brand;
	public String name;
	public String number;
	public String date;
}
