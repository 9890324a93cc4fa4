/*
 * Checks the sales bar chart. showBy switches the period with a radio button and polls until the
 * chart's x labels match, and bar reads one series' value at a label position. The test charts
 * customer 1 by month, quarter and year, comparing current bars with monthSales from the store and
 * target bars with fixed values. It then picks all customers from the popup list and waits for the
 * targets to become their sum.
 */
package com.obneno.xinjue.finance;

import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.SalesStatisticsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales chart by month, quarter and year against last year and the targets, for the default
 * customer and for all customers (as the chart stand-in holds it).
 */
public class SalesStatisticsTest extends FinanceScreens {

	/**
	 * Data set indexes in the chart: this period's sales, the sales a year before, and the target.
	 */
	private static final int CURRENT = 0, BEFORE = 1, TARGET = 2;

	/** The height (万元) of the series' bar under the label at the position. */
	private static float bar(BarChart chart, int series, int position) {
		// Searches the series' entries by x index, since a series need not hold an entry for every
		// position.
		for (BarEntry entry : chart.getData().getDataSets().get(series).getYVals()) {
			if (entry.getXIndex() == position) {
				return entry.getVal();
			}
		}
		// A missing position fails the test; the return after fail is never reached.
		fail("no bar at " + position);
		return 0;
	}

	/** Switches the period and waits for the chart labelled with the labels (and the trailing blank one). */
	private void showBy(SalesStatisticsActivity sales, int button, String... labels) throws Exception {
		final BarChart chart = (BarChart) sales.findViewById(R.id.barchart);
		final List<String> expected = new ArrayList<String>(Arrays.asList(labels));
		// The chart carries one blank label after the real ones, so the expected list adds it too.
		expected.add("");
		// A button of 0 keeps the current period, as on first load.
		if (button != 0) {
			click(sales, button);
		}
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				BarData data = chart.getData();
				// Polls until the labels match, since the data is replaced after the server
				// answers.
				return data != null && data.getXVals().equals(expected);
			}
		});
	}

	@Test
	public void theDefaultCustomersSalesAreChartedByMonthQuarterAndYearThenForAllCustomers() throws Exception {
		signIn();
		chooseCustomer(1);
		final SalesStatisticsActivity sales = launch(SalesStatisticsActivity.class);
		final BarChart chart = (BarChart) sales.findViewById(R.id.barchart);
		showBy(sales, 0, "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(sales, R.id.tv_client).equals("王强");
			}
		});
		// The zero-based month is also this month's label position on the month chart.
		int month = calendar(0).get(Calendar.MONTH);
		// Bars are in units of ten thousand, so monthSales is divided by 10000 before comparing.
		assertEquals(monthSales(1) / 10000, bar(chart, CURRENT, month), 0.0001);
		assertEquals(3f, bar(chart, TARGET, 0), 0.0001);
		assertEquals(8f, bar(chart, TARGET, 11), 0.0001);

		showBy(sales, R.id.rb_ss_season, "1季度", "2季度", "3季度", "4季度");
		assertEquals(10f, bar(chart, TARGET, 0), 0.0001);
		assertEquals(21f, bar(chart, TARGET, 3), 0.0001);
		// This month falls in quarter month / 3, for example month index 4 gives position 1, and
		// that quarter's bar holds at least this month's sales.
		assertTrue(bar(chart, CURRENT, month / 3) >= monthSales(1) / 10000);

		int year = calendar(0).get(Calendar.YEAR);
		// The three labels end with the server's year, so the current bar of one year must equal
		// the year-before bar of the next.
		showBy(sales, R.id.rb_ss_year, (year - 2) + "年", (year - 1) + "年", year + "年");
		assertEquals(62f, bar(chart, TARGET, 2), 0.0001);
		assertEquals(51f, bar(chart, TARGET, 1), 0.0001);
		assertEquals(bar(chart, CURRENT, 1), bar(chart, BEFORE, 2), 0.0001);
		assertEquals(bar(chart, CURRENT, 0), bar(chart, BEFORE, 1), 0.0001);

		click(sales, R.id.tv_client);
		// The customer choice opens a popup window whose list starts with the all-customers entry.
		ListView clients = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		assertEquals("全部客户", text(row(clients, 0), R.id.name));
		tap(clients, 0);
		assertEquals("全部客户", text(sales, R.id.tv_client));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// With all customers, the latest year's target becomes 62 + 33.5 + 10.2, the sum
				// of the customers' targets.
				return Math.abs(bar(chart, TARGET, 2) - (62f + 33.5f + 10.2f)) < 0.0001;
			}
		});
		assertTrue(bar(chart, CURRENT, 2) >= monthSales(1) / 10000);
	}
}
