/*
 * Opens customer 1's deposit warehouse through the main screen's mine tab. It checks list rows,
 * tabs, search and shipping against the stub server's deposits table. openWarehouse sets the
 * shared screen and list fields, which find, record and ship then use, so every test calls it
 * first. find matches a row by its order code text. shipped reads one product's productStatus from
 * the stored record: "1" before shipping and "0" after.
 */
package com.obneno.xinjue.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.DepositWarehouseDetailActivity;
import com.obneno.xinjue.activity.DepositWarehouseManagerActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The deposit warehouse (寄存仓管理): records in stock and overdue, search, and shipping a product or a
 * whole group order from the list and from the detail.
 */
public class DepositTest extends ScreenTest {

	private DepositWarehouseManagerActivity screen;
	private ListView list;

	/** Signs in, picks customer 1 and opens the warehouse from the 我的 panel. */
	private void openWarehouse() throws Exception {
		signIn();
		chooseCustomer(1);
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_mine);
		click(main, R.id.tv_mine_deposit);
		screen = follow(DepositWarehouseManagerActivity.class);
		list = (ListView) screen.findViewById(R.id.lv_warehouse);
		reloaded(list, null);
	}

	private int find(String orderCode) {
		for (int i = 0; i < count(list); i++) {
			// Matching uses the rendered tv_proposal_no text, which shows the order code.
			if (orderCode.equals(text(row(list, i), R.id.tv_proposal_no))) {
				return i;
			}
		}
		// Tests that expect a record to be absent call find directly and check for this -1.
		return -1;
	}

	private View record(String orderCode) {
		return row(list, find(orderCode));
	}

	/** Taps the record's 出货 and waits for the list to reload. */
	private void ship(String orderCode) throws Exception {
		// reloaded compares against this adapter, so it must be captured before the tap.
		Object old = list.getAdapter();
		click(record(orderCode), R.id.tv_send);
		reloaded(list, old);
	}

	private String shipped(int orderId, int product) {
		JsonArray products = Store.array(row("deposits", "orderId", orderId), "products");
		return str(products.get(product).getAsJsonObject(), "productStatus");
	}

	@Test
	public void theRecordsShowInStockOrOverdueByDateAndSearch() throws Exception {
		openWarehouse();
		View record = record("DD0520");
		assertEquals(day(-3), text(record("DD0521"), R.id.tv_title));
		assertEquals(View.GONE, record.findViewById(R.id.tv_title).getVisibility());
		assertEquals("王强", text(record, R.id.tv_saler));
		assertEquals("华信科技有限公司", text(record, R.id.tv_company));
		assertEquals("合计：￥3452.00", text(record, R.id.tv_amount));
		// The 期限 unit changes with the time left: DD0520 has 5 days, DD0522 only 5 hours.
		assertEquals("期限：5天", text(record, R.id.tv_date));
		assertEquals("出货", text(record, R.id.tv_send));
		View sending = record("DD0522");
		assertEquals("期限：5小时", text(sending, R.id.tv_date));
		assertEquals("出货中", text(sending, R.id.tv_send));
		// A record that is already shipping shows 出货中 with a disabled button, so it cannot be
		// shipped twice from the list.
		assertFalse(sending.findViewById(R.id.tv_send).isEnabled());
		// Neither DD0523 nor DD0525 appears in stock. DD0523 turns up on the overdue tab below.
		assertEquals(-1, find("DD0523"));
		assertEquals(-1, find("DD0525"));

		switchTo(screen, list, R.id.rb_deposit_overdue);
		assertEquals(-1, find("DD0520"));
		assertEquals("已过期：3天", text(record("DD0523"), R.id.tv_date));
		assertEquals("已过期：10小时", text(record("DD0524"), R.id.tv_date));

		search(screen, list, R.id.et_deposit_search, "DD0524");
		assertEquals(1, count(list));
		assertEquals(0, find("DD0524"));
	}

	@Test
	public void shippingFromTheListShipsTheRowsProductOrAWholeGroupOrder() throws Exception {
		openWarehouse();
		// Each list ship of DD0520 sends one product in store order. The first leaves the button
		// as 出货; the second sends product 1 and turns the row to 出货中.
		ship("DD0520");
		assertEquals("0", shipped(520, 0));
		assertEquals("1", shipped(520, 1));
		assertEquals("出货", text(record("DD0520"), R.id.tv_send));
		ship("DD0520");
		assertEquals("0", shipped(520, 1));
		assertEquals("出货中", text(record("DD0520"), R.id.tv_send));

		// DD0521 is a group order: one ship sends both of its products at once.
		ship("DD0521");
		assertEquals("0", shipped(521, 0));
		assertEquals("0", shipped(521, 1));
		assertEquals("出货中", text(record("DD0521"), R.id.tv_send));
	}

	@Test
	public void theDetailShipsOneProductOrTheWholeGroupOrder() throws Exception {
		openWarehouse();
		tap(list, find("DD0520"));
		DepositWarehouseDetailActivity detail = follow(DepositWarehouseDetailActivity.class);
		ListView products = (ListView) detail.findViewById(R.id.lv_warehouse);
		// The first adapter is kept so the reload after shipping a product can be told apart from
		// this initial load.
		Object first = reloaded(products, null);
		assertEquals("DD0520", text(detail, R.id.tv_status));
		assertEquals(day(-3), text(detail, R.id.tv_time));
		assertEquals("合计：￥3452.00", text(detail, R.id.tv_amount));
		// For a non-group record the whole-order button beside the list is hidden, and products
		// ship one by one from their rows.
		assertEquals(View.GONE, beside(detail, R.id.lv_warehouse, R.id.tv_send).getVisibility());
		assertEquals(2, count(products));
		View product = row(products, 1);
		assertEquals("XJ-1006", text(product, R.id.tv_brand));
		assertEquals("茶叶礼盒", text(product, R.id.tv_name));
		assertEquals("￥238.00/箱", text(product, R.id.tv_price));
		assertEquals("10箱", text(product, R.id.tv_count));
		click(product, R.id.tv_send);
		toast("操作成功");
		reloaded(products, first);
		assertEquals("出货中", text(row(products, 1), R.id.tv_send));
		assertEquals("出货", text(row(products, 0), R.id.tv_send));
		// Store product 0 stays unshipped, so only the tapped row's product changed.
		assertEquals("1", shipped(520, 0));

		// The warehouse list is still reachable from the test, so a second detail is opened
		// straight from it.
		tap(list, find("DD0521"));
		final DepositWarehouseDetailActivity group = follow(DepositWarehouseDetailActivity.class);
		reloaded((ListView) group.findViewById(R.id.lv_warehouse), null);
		View send = beside(group, R.id.lv_warehouse, R.id.tv_send);
		assertEquals("出货", ((TextView) send).getText().toString());
		// In a group detail the row buttons are INVISIBLE, and only the shared button beside the
		// list ships.
		assertEquals(View.INVISIBLE, row((ListView) group.findViewById(R.id.lv_warehouse), 0).findViewById(R.id.tv_send).getVisibility());
		send.performClick();
		// Shipping the whole group finishes the detail. Waiting for that ensures the server call
		// completed before the store is read.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return group.isFinishing();
			}
		});
		// The group ship is read from the deposit's own productStatus field, not from its products
		// array.
		assertEquals("0", str(row("deposits", "orderId", 521), "productStatus"));
	}
}
