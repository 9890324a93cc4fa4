/*
 * Plain holder pairing a client name with its custId, with no checks on either value.
 */
package com.obneno.xinjue.bean;

public class Client {
    public String name;
	public String custId;
}
