/*
 * Exercises the invoice screens against the stub server. The management screen lists orders in
 * expandable date groups under three tabs, and the tests read those rows through the adapter. They
 * also apply for an invoice from a row, pre-open an invoice through a form with a date picker, and
 * send invoice data from a completed order. The helpers child and waitForChild find a row by id
 * across all groups and poll until a chosen field shows the expected text, because lists fill in
 * after the server answers. Several tests then read the store to show that a request did, or did
 * not, change it.
 */
package com.obneno.xinjue.finance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.InvoiceAdvActivity;
import com.obneno.xinjue.activity.InvoiceCreatinfoActivity;
import com.obneno.xinjue.activity.InvoiceManageActivity;
import com.obneno.xinjue.activity.OrderStatusActivity;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.bean.ReceiptItemInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invoice management with its three tabs, applying for an invoice, pre-opening one, and the invoice
 * data of an order.
 */
public class InvoiceTest extends FinanceScreens {

	/** The row of the order (or pre-opened invoice) with this id as the list shows it, or null. */
	private static View child(ExpandableListView list, String id) {
		// The adapter can still be null before the first answer; the loop guard then returns null
		// instead of failing, so waitForChild keeps polling.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// A child that is not a ReceiptItemInfo is cast to OrderItemInfo, so both kinds of
				// list share this lookup by order id.
				Object item = adapter.getChild(g, c);
				String itemId = item instanceof ReceiptItemInfo ? ((ReceiptItemInfo) item).getOrderId()
						: ((OrderItemInfo) item).getOrderId();
				if (id.equals(itemId)) {
					// A matching row must sit in an expanded group, so only rows the screen
					// actually shows are accepted.
					assertTrue(list.isGroupExpanded(g));
					// Builds a fresh child view from the adapter instead of taking one already
					// laid out, so the texts reflect the adapter's current data.
					return adapter.getChildView(g, c, false, null, list);
				}
			}
		}
		return null;
	}

	private View waitForChild(final ExpandableListView list, final String id, final int textId, final String text)
			throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View row = child(list, id);
				// Matching a field's text as well as the id waits out stale rows, such as a status
				// that has not yet changed after a request.
				return row != null && text(row, textId).equals(text);
			}
		});
		// Looks the row up again after the wait and returns a view built from the data that
		// satisfied it.
		return child(list, id);
	}

	private static List<String> texts(View row, int... ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = text(row, ids[i]);
		}
		// Keeps the order of the ids, so the result compares directly with an expected list.
		return Arrays.asList(texts);
	}

	/**
	 * Field ids of an order row, in the same order as the expected list in the first test.
	 */
	private static final int[] ROW = { R.id.tv_code, R.id.tv_sale, R.id.tv_company_name, R.id.tv_amount, R.id.tv_time,
			R.id.tv_status };

	/**
	 * Fills the pre-opening form. An inDays of 0 skips the date picker and leaves the date empty,
	 * which the required-field test relies on.
	 */
	private InvoiceAdvActivity preOpening(String company, int inDays, String amount, String tax, String phone) {
		InvoiceAdvActivity form = launch(InvoiceAdvActivity.class);
		type(form, R.id.et_ia_company, company);
		if (inDays != 0) {
			click(form, R.id.et_ia_date);
			// Clicking the date field is expected to leave a DatePickerDialog as the latest
			// dialog.
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar date = calendar(inDays);
			// Calendar months are zero-based, as updateDate expects, so the fields pass straight
			// through; for example, inDays 10 picks the day ten days after the server's start.
			picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Lets pending work run briefly so the picked date reaches the field before the other
			// fields are typed.
			later(10);
		}
		type(form, R.id.et_ia_amount, amount);
		type(form, R.id.et_ia_tax, tax);
		type(form, R.id.et_ia_phone, phone);
		return form;
	}

	@Test
	public void theThreeTabsListInvoiceStatesByDateAndAnOrderIsAppliedFor() throws Exception {
		signIn();
		chooseCustomer(1);
		InvoiceManageActivity invoices = launch(InvoiceManageActivity.class);
		ExpandableListView list = (ExpandableListView) invoices.findViewById(R.id.lv_os);
		// Order 801 is waited for on the first tab, then all six fields of its row are compared.
		View today = waitForChild(list, "801", R.id.tv_code, "XS000801");
		assertEquals(Arrays.asList("XS000801", "王强", "华信科技有限公司", "合计：￥8600.00", "剩余35天", "申请开票"),
				texts(today, ROW));
		// The first group's heading must be today's date.
		assertEquals(day(0), text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.tv_os_date));
		// On the first tab, 803 shows a disabled expired status, 804 shows that it is being
		// applied for, and 805 is not listed.
		View expired = child(list, "803");
		assertEquals("申请过期", text(expired, R.id.tv_status));
		assertFalse(expired.findViewById(R.id.tv_status).isEnabled());
		assertEquals("申请中", text(child(list, "804"), R.id.tv_status));
		assertNull(child(list, "805"));

		// Clicking the status of 802 sends the application for that order.
		child(list, "802").findViewById(R.id.tv_status).performClick();
		toast("申请开票成功");
		waitForChild(list, "802", R.id.tv_status, "申请中");
		JsonObject order = server.store().first("orders", "orderId", "802");
		// The store must now hold invoiceState a and receiptStatus 0 for order 802.
		assertEquals(Arrays.asList("a", "0"), Arrays.asList(Store.str(order, "invoiceState"), Store.str(order, "receiptStatus")));

		// On the issued tab 805 appears and 801 does not, and the apply button is hidden.
		click(invoices, R.id.rb_invoice_do);
		View issued = waitForChild(list, "805", R.id.tv_code, "XS000805");
		assertEquals("合计：￥45000.00", text(issued, R.id.tv_amount));
		assertNull(child(list, "801"));
		assertEquals(View.GONE, invoices.findViewById(R.id.btn_apply).getVisibility());

		// Advance rows are keyed by receipt id and reuse the order row's fields: tv_code holds the
		// company, tv_company_name the total and tv_time the expected shipping date.
		click(invoices, R.id.rb_invoice_advance);
		View advance = waitForChild(list, "1", R.id.tv_code, "华信科技有限公司");
		assertEquals(Arrays.asList("合计：￥30000.00", "预计出货日期：" + day(20), "核销"),
				texts(advance, R.id.tv_company_name, R.id.tv_time, R.id.tv_status));
		assertNull(child(list, "805"));
		assertEquals(View.VISIBLE, invoices.findViewById(R.id.btn_apply).getVisibility());
	}

	@Test
	public void anInvoiceIsPreOpenedAndThenShownOnItsTab() throws Exception {
		signIn();
		chooseCustomer(1);
		InvoiceManageActivity invoices = launch(InvoiceManageActivity.class);
		ExpandableListView list = (ExpandableListView) invoices.findViewById(R.id.lv_os);
		click(invoices, R.id.rb_invoice_advance);
		// The apply button must start the pre-opening form; preOpening then launches its own form
		// to fill in.
		click(invoices, R.id.btn_apply);
		started(InvoiceAdvActivity.class);

		// The date ten days after the server's start must appear in the date field as day(10)
		// formats it.
		InvoiceAdvActivity form = preOpening("华信科技有限公司", 10, "18000", "913100000000001111", "13900000001");
		assertEquals(day(10), text(form, R.id.et_ia_date));
		type(form, R.id.et_ia_remarks, "第二批货款");
		click(form, R.id.right_btn);
		toast("操作成功");
		assertTrue(form.isFinishing());
		// Receipt 3 is expected to be the one this form creates, and its amount reads back as
		// 18000.0.
		JsonObject receipt = server.store().first("preReceipts", "receiptId", "3");
		assertEquals(Arrays.asList("1", "18000.0", "第二批货款"),
				Arrays.asList(Store.str(receipt, "cusId"), Store.str(receipt, "receiptMoney"), Store.str(receipt, "remark")));

		// Switching tabs away and back reloads the advance list so the new receipt appears.
		click(invoices, R.id.rb_invoice_undo);
		click(invoices, R.id.rb_invoice_advance);
		View row = waitForChild(list, "3", R.id.tv_time, "预计出货日期：" + day(10));
		assertEquals("合计：￥18000.00", text(row, R.id.tv_company_name));
	}

	@Test
	public void leavingThePreOpeningWhileItIsSentClosesItsWaitDialog() throws Exception {
		signIn();
		chooseCustomer(1);
		// Built through a controller so it can be driven through pause, stop and destroy while the
		// request is still in flight.
		ActivityController<InvoiceAdvActivity> screen = Robolectric.buildActivity(InvoiceAdvActivity.class).setup();
		// Every required field gets a value, so the confirm passes the checks and actually sends.
		for (int id : new int[] { R.id.et_ia_company, R.id.et_ia_date, R.id.et_ia_amount, R.id.et_ia_tax, R.id.et_ia_phone }) {
			type(screen.get(), id, "1");
		}
		click(screen.get(), R.id.right_btn);
		// Destroying the screen before the answer arrives must still dismiss the wait dialog.
		screen.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCompletedOrdersInvoiceDataIsSentFromTheOrderList() throws Exception {
		signIn();
		chooseCustomer(4);
		OrderStatusActivity orders = launch(OrderStatusActivity.class,
				new Intent(app, OrderStatusActivity.class).putExtra("orderStatus", "已完成"));
		// The list is opened on completed orders; the first action button of order 814 must show
		// the invoice action before it is pressed.
		View row = waitForChild((ExpandableListView) orders.findViewById(R.id.lv_os), "814", R.id.bt_action_1, "申请开票");
		row.findViewById(R.id.bt_action_1).performClick();
		InvoiceCreatinfoActivity info = follow(InvoiceCreatinfoActivity.class);
		// The company name comes from the order and is not typed.
		assertEquals("8号商贸有限公司", text(info, R.id.txt_ic_company));
		type(info, R.id.et_ic_identify_id, "913100000000004444");
		type(info, R.id.et_ic_bank, "建设银行徐汇支行");
		type(info, R.id.et_ic_bank_no, "31001234567890");
		click(info, R.id.btn_ic_confirm);
		toast("操作成功");
		assertTrue(info.isFinishing());
		// After the confirm, both the order's invoiceState and a new receipt with the typed tax
		// code, bank and account must be in the store.
		assertEquals("a", Store.str(server.store().first("orders", "orderId", "814"), "invoiceState"));
		JsonObject receipt = server.store().first("receipts", "orderId", "814");
		assertEquals(Arrays.asList("913100000000004444", "建设银行徐汇支行", "31001234567890"),
				Arrays.asList(Store.str(receipt, "taxCode"), Store.str(receipt, "bank"), Store.str(receipt, "bankNum")));
	}

	@Test
	public void aRequiredInvoiceFieldLeftEmptyStopsTheRequest() throws Exception {
		signIn();
		chooseCustomer(1);
		// Count receipts first; both refused attempts must leave this table unchanged.
		int before = server.store().table("preReceipts").size();
		// An inDays of 0 leaves the date empty, so the date check fires first.
		click(preOpening("华信科技有限公司", 0, "18000", "913100000000001111", "13900000001"), R.id.right_btn);
		toast("请选择日期");
		// With a date but no phone, the phone check is the one that fires.
		click(preOpening("华信科技有限公司", 10, "18000", "913100000000001111", ""), R.id.right_btn);
		toast("请输入手机号");
		assertEquals(before, server.store().table("preReceipts").size());

		// the invoice data typed while creating an order goes back to it
		InvoiceCreatinfoActivity info = launch(InvoiceCreatinfoActivity.class,
				new Intent(app, InvoiceCreatinfoActivity.class).putExtra("companyName", "华信科技有限公司"));
		// Opened with only a company name, the screen shows that name and returns the typed data
		// through its result intent.
		assertEquals("华信科技有限公司", text(info, R.id.txt_ic_company));
		type(info, R.id.et_ic_identify_id, "913100000000001111");
		type(info, R.id.et_ic_bank_no, "31001234567890");
		// The bank field is still empty, so the confirm toasts and the screen stays open.
		click(info, R.id.btn_ic_confirm);
		toast("请输入开户行");
		assertFalse(info.isFinishing());
		type(info, R.id.et_ic_bank, "工商银行上海分行");
		click(info, R.id.btn_ic_confirm);
		// The result extras carry the account number, tax id and bank exactly as typed.
		Intent data = shadowOf(info).getResultIntent();
		assertEquals(Arrays.asList("31001234567890", "913100000000001111", "工商银行上海分行"),
				Arrays.asList(data.getStringExtra("cardNo"), data.getStringExtra("identifyNo"), data.getStringExtra("issuingName")));
	}
}
