/*
 * Drives the order form (CreatOrderActivity) from three entry points: a reserved product's send
 * button, a group reservation's shared send button, and a direct intent like the home search. It
 * then checks the row the stub server appends to its orders table and the proposal it updates.
 * detail walks the reservation list to one proposal's detail, and fill completes the form in a
 * fixed order: defaults, invoice, shipment mode, date. The last test checks both validation
 * refusals and that no order is written.
 */
package com.obneno.xinjue.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CreatOrderActivity;
import com.obneno.xinjue.activity.HomeFragment;
import com.obneno.xinjue.activity.InvoiceCreatinfoActivity;
import com.obneno.xinjue.activity.ReservedManageActivity;
import com.obneno.xinjue.activity.RseservedDetailActivity;
import com.obneno.xinjue.bean.ReserveItemInfo;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Turning a reservation or a proposal into an order (转订单): the form's defaults from the customer,
 * invoice data, shipment mode and date, and the order the server then holds.
 */
public class CreateOrderTest extends ScreenTest {

	/** Opens the detail of customer 1's reservation with this proposal id, from its list row. */
	private RseservedDetailActivity detail(int proposalId) throws Exception {
		// The detail screen finishes with a prompt when no customer is chosen, so sign-in and the
		// customer choice must come first.
		signIn();
		chooseCustomer(1);
		ReservedManageActivity screen = launch(ReservedManageActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_reserved);
		// The first load is awaited with no previous adapter. The tab click then starts a second
		// load, which is awaited against the adapter it replaces.
		reloaded(list, null);
		screen.findViewById(R.id.rb_reserved).performClick();
		reloaded(list, list.getAdapter());
		// Every row with a matching id is tapped. If nothing matches, no row is tapped.
		for (int i = 0; i < count(list); i++) {
			if (String.valueOf(proposalId).equals(((ReserveItemInfo) list.getAdapter().getItem(i)).getProposalId())) {
				tap(list, i);
			}
		}
		RseservedDetailActivity detail = follow(RseservedDetailActivity.class);
		// The detail's product list loads separately, so it is awaited before callers read its
		// rows.
		reloaded((ListView) detail.findViewById(R.id.lv_res_detail), null);
		return detail;
	}

	/** Waits for the customer's defaults, then fills the invoice, shipment mode and the date that lies days from today. */
	private String fill(final CreatOrderActivity form, int days) throws Exception {
		// The receiver name comes from the customer's defaults. Waiting for it keeps the later
		// reads of company, phone and address from racing that load.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(form, R.id.et_receiver_name).length() > 0;
			}
		});
		click(form, R.id.tv_invoice_info);
		Intent invoice = started(InvoiceCreatinfoActivity.class);
		// The invoice screen receives the form's current company name. This ties the invoice to
		// that company, as the last test relies on.
		assertEquals(text(form, R.id.et_company), invoice.getStringExtra("companyName"));
		// This stands in for the invoice screen's answer. Its card number, tax id and bank name
		// later appear on the stored order as bankNum, taxCode and bank.
		Intent data = new Intent().putExtra("cardNo", "6222020009").putExtra("identifyNo", "91310000ABC").putExtra("issuingName", "工商银行");
		shadowOf(form).receiveResult(invoice, Activity.RESULT_OK, data);
		click(form, R.id.tv_shipment_mode);
		// The shipment modes open in a popup. The latest popup window of the application is the
		// one this click just opened.
		PopupWindow modes = shadowOf(app).getLatestPopupWindow();
		modes.getContentView().findViewById(R.id.tv_logistics).performClick();
		assertEquals("物流", text(form, R.id.tv_shipment_mode));
		// Returns the chosen date's text, days from today: 0 is today and -1 is yesterday. Tests
		// compare it with the order's deliTime.
		return pickDate(form, R.id.tv_shipment_time, days);
	}

	private JsonObject newestOrder() {
		List<JsonObject> orders = server.store().table("orders");
		// The table is taken to be in insertion order, so its last row is treated as the order the
		// confirm just created.
		return orders.get(orders.size() - 1);
	}

	private static JsonArray items(JsonObject row) {
		return Store.array(row, "items");
	}

	@Test
	public void oneReservedProductBecomesAnOrderWithTheCustomersDefaults() throws Exception {
		RseservedDetailActivity detail = detail(502);
		// Row 1's own send button opens the form for that product alone, so the stored order has
		// exactly one item.
		click(row((ListView) detail.findViewById(R.id.lv_res_detail), 1), R.id.tv_send);
		CreatOrderActivity form = follow(CreatOrderActivity.class);
		String date = fill(form, 0);
		assertEquals("华信科技有限公司", text(form, R.id.et_company));
		assertEquals("13900000001", text(form, R.id.et_contact_phone));
		assertEquals("上海市黄浦区南京东路100号", text(form, R.id.et_address));
		assertEquals("王强", text(form, R.id.et_receiver_name));
		assertEquals("6222020009", text(form, R.id.tv_invoice_info));
		// Counting before the confirm lets the test assert exactly one new order instead of a
		// fixed total.
		int before = server.store().table("orders").size();
		click(form, R.id.bt_co_confirm);
		toast("操作成功");
		assertTrue(form.isFinishing());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.channelsoft.android.FINISH_ACTIVITY", broadcasts.get(broadcasts.size() - 1).getAction());

		assertEquals(before + 1, server.store().table("orders").size());
		JsonObject order = newestOrder();
		assertEquals("1", str(order, "cusId"));
		assertEquals("未付款", str(order, "tab"));
		assertEquals("aud", str(order, "orderStatus"));
		assertEquals("91310000ABC", str(order, "taxCode"));
		assertEquals("工商银行", str(order, "bank"));
		assertEquals("6222020009", str(order, "bankNum"));
		assertEquals("物流", str(order, "deliWay"));
		assertEquals(date, str(order, "deliTime"));
		assertEquals(1, items(order).size());
		assertEquals("茶叶礼盒", str(items(order).get(0).getAsJsonObject(), "productName"));
		JsonObject proposal = row("proposals", "proposalId", 502);
		// Index 1 is the ordered line. Index 2 still reads "t", so only the tapped product
		// changed.
		assertEquals("f", str(items(proposal).get(1).getAsJsonObject(), "isOrder"));
		assertEquals("t", str(items(proposal).get(2).getAsJsonObject(), "isOrder"));
		assertEquals("sent", str(proposal, "state"));
	}

	@Test
	public void aGroupReservationBecomesOneOrderOfAllItsProducts() throws Exception {
		RseservedDetailActivity detail = detail(503);
		// A group reservation sends from the button beside the product list, and the resulting
		// order holds all of its products.
		beside(detail, R.id.lv_res_detail, R.id.tv_send).performClick();
		CreatOrderActivity form = follow(CreatOrderActivity.class);
		fill(form, 2);
		click(form, R.id.bt_co_confirm);
		toast("操作成功");

		JsonObject order = newestOrder();
		// Group orders carry type "group", and the proposal moves to state "ordered". In the
		// single-product case it becomes "sent" instead.
		assertEquals("group", str(order, "type"));
		assertEquals(2, items(order).size());
		assertEquals("ordered", str(row("proposals", "proposalId", 503), "state"));
	}

	@Test
	public void fromTheHomeSearchTheDraftIsOrderedWithTheEditedCounts() throws Exception {
		signIn();
		String draft = chooseCustomer(1).getProposalId();
		JsonObject item = items(row("proposals", "proposalId", Integer.parseInt(draft))).get(0).getAsJsonObject();
		// These extras mimic the home search entry. editCount is a product id and a new count
		// separated by a space, here the first item's id and 7.
		Intent intent = new Intent(app, CreatOrderActivity.class).putExtra("custId", "1").putExtra("posalId", draft)
				.putExtra("proposalType", "com").putExtra("proposalStatus", "t").putExtra("editCount", str(item, "productId") + " 7")
				.putExtra(HomeFragment.TAG, HomeFragment.TAG);
		CreatOrderActivity form = launch(CreatOrderActivity.class, intent);
		fill(form, 1);
		click(form, R.id.bt_co_confirm);
		toast("操作成功");

		JsonObject line = items(newestOrder()).get(0).getAsJsonObject();
		assertEquals(str(item, "productId"), str(line, "productId"));
		assertEquals("7", str(line, "count"));
		assertEquals("f", str(item, "isOrder"));
	}

	@Test
	public void theFormRefusesAShipDateBeforeTodayAndAnInvoiceOfAnotherCompany() throws Exception {
		signIn();
		chooseCustomer(1);
		Intent intent = new Intent(app, CreatOrderActivity.class).putExtra("custId", "1").putExtra("posalId", "502")
				.putExtra("proposalType", "com");
		CreatOrderActivity form = launch(CreatOrderActivity.class, intent);
		int before = server.store().table("orders").size();
		// -1 picks yesterday, which the form rejects on confirm with a toast asking for today or
		// later.
		fill(form, -1);
		click(form, R.id.bt_co_confirm);
		toast("请选择当天及其之后的时间做为收货时间");

		// Changing the company clears the invoice text, because the invoice belonged to the old
		// company name.
		type(form, R.id.et_company, "华信科技（上海）有限公司");
		assertEquals("", text(form, R.id.tv_invoice_info));
		// Today is picked first, so the missing invoice is the only refusal left.
		pickDate(form, R.id.tv_shipment_time, 0);
		click(form, R.id.bt_co_confirm);
		toast("请选择开票信息");
		assertFalse(form.isFinishing());
		// Neither refused confirm reaches the server: the form stays open and the order count is
		// unchanged.
		assertEquals(before, server.store().table("orders").size());
	}
}
