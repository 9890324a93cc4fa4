/*
 * Public holder of a code, status, amount and date, plus a ReservedItem list named datas.
 */
package com.obneno.xinjue.bean;

import java.util.List;

public class ReservedDetail {
    public List<ReservedItem> datas;
	public String code;
	public String status;
	public String amount;
	public String date;
}
