package com.obneno.xinjue.finance;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the finance tests: list rows, and dates and sums taken from the stub server's data.
 */
abstract class FinanceScreens extends AppTest {

	/** Waits until the list shows the given number of rows. */
	void waitForRows(final AdapterView<?> list, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	Calendar calendar(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(server.store().startMillis + days * 86400000L);
		return calendar;
	}

	/** The total of the customer's orders (rejected ones aside) in the month of the server's start. */
	double monthSales(int cusId) {
		double sum = 0;
		Calendar now = calendar(0);
		for (JsonObject order : server.store().where("orders", "cusId", String.valueOf(cusId))) {
			Calendar day = calendar(Store.num(order, "day"));
			if (!"reject".equals(Store.str(order, "orderStatus")) && day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& day.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				sum += Store.total(Store.array(order, "items"), "contributePrice");
			}
		}
		return sum;
	}

	/** What the customer still owes for the orders (not rejected) paid by the company, whoever seeded them. */
	double owed(int cusId, String payer) {
		double sum = 0;
		for (JsonObject order : server.store().where("orders", "cusId", String.valueOf(cusId))) {
			String company = Store.str(order, order.has("payerCompany") ? "payerCompany" : "companyName");
			boolean owing = "false".equals(Store.str(order, "paid")) && !"reject".equals(Store.str(order, "orderStatus"));
			if (owing && company.equals(payer)) {
				sum += Store.total(Store.array(order, "items"), "contributePrice");
			}
		}
		return sum;
	}
}
