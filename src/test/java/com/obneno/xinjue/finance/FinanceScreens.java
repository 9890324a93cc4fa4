package com.obneno.xinjue.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the finance tests: texts of views, rows of lists, results handed back, and dates
 * and sums taken from the stub server's data.
 */
abstract class FinanceScreens extends AppTest {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Waits until the list shows the given number of rows. */
	void waitForRows(final AdapterView<?> list, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The row at the position as the list shows it. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Hands the result the finished screen set back to the screen that started it with the given intent. */
	static void handBack(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The date (yyyy-MM-dd) that lies the given number of days from the server's start. */
	String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(server.store().startMillis + days * 86400000L));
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
				sum += price(order);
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
				sum += price(order);
			}
		}
		return sum;
	}

	static double price(JsonObject order) {
		double price = 0;
		for (JsonElement item : Store.array(order, "items")) {
			price += Store.dbl(item.getAsJsonObject(), "contributePrice") * Store.num(item.getAsJsonObject(), "count");
		}
		return price;
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
