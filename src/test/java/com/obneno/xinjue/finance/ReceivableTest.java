/*
 * Checks the receivables screen and what it opens. Companies that owe money are listed by paying
 * company, with the expected sums computed from the stub store through owed. The list is then
 * re-sorted, filtered by a search, and opened into one company's bills grouped under date
 * headings, from which an order's detail is started. Another test points the app at an unreachable
 * address and shows that a search without a loaded list sets no adapter. The last test follows an
 * order's contract into the image viewer.
 */
package com.obneno.xinjue.finance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.LoadImageDialog;
import com.obneno.xinjue.activity.OrderDetailActivity;
import com.obneno.xinjue.activity.ReceiCompanyActivity;
import com.obneno.xinjue.activity.ReceiCurrentActivity;
import com.obneno.xinjue.activity.ViewContractActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Receivables by company and a company's bills, and an order's contract in the image viewer.
 */
public class ReceivableTest extends FinanceScreens {

	@Test
	public void receivablesAreGroupedByPayerSortedSearchedAndOpenIntoTheCompanysBillsByDate() throws Exception {
		signIn();
		chooseCustomer(1);
		final ReceiCurrentActivity receivables = launch(ReceiCurrentActivity.class);
		final ListView companies = (ListView) receivables.findViewById(R.id.lv_rc);
		waitForRows(companies, 2);
		// Expected sums come from the store, so they follow the seeded orders instead of fixed
		// numbers.
		double head = owed(1, "华信科技有限公司");
		double branch = owed(1, "华信科技（上海）分公司");
		assertEquals("2家", text(receivables, R.id.tv_rc_clientsum));
		assertEquals("￥" + Store.money(head + branch), text(receivables, R.id.tv_rc_moneysum));
		assertEquals("总额度：￥500000.00", text(receivables, R.id.tv_credit_sum));
		assertEquals("可用额度：￥454000.00", text(receivables, R.id.tv_credit_available));
		assertEquals("华信科技有限公司", text(row(companies, 0), R.id.tv_company_name));
		assertEquals("￥" + Store.money(head), text(row(companies, 0), R.id.tv_amount));
		assertEquals("华信科技（上海）分公司", text(row(companies, 1), R.id.tv_company_name));

		// After the down button the first row must show a different amount; the wait polls until
		// the new order lands.
		click(receivables, R.id.bt_rc_down);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(row(companies, 0), R.id.tv_amount).equals("￥16800.00");
			}
		});
		EditText search = (EditText) receivables.findViewById(R.id.et_rc_search);
		// Searching for a substring of one company's name leaves a single row and updates the
		// company count.
		search.setText("有限公司");
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(1, companies.getAdapter().getCount());
		assertEquals("1家", text(receivables, R.id.tv_rc_clientsum));

		// Tapping the remaining row must open its company's bills with the same owed total.
		tap(companies, 0);
		ReceiCompanyActivity company = follow(ReceiCompanyActivity.class);
		assertEquals("华信科技有限公司", text(company, R.id.tv_company_name));
		assertEquals("￥" + Store.money(head), text(company, R.id.tv_rc_moneysum));
		final ListView bills = (ListView) company.findViewById(R.id.lv_rcp);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bills.getAdapter() != null;
			}
		});
		// Walks every bill. A date heading shows only on a row whose date differs from the row
		// above, and mine records the row of XS000802, staying at -1 if that bill is absent.
		int mine = -1;
		for (int i = 0; i < bills.getAdapter().getCount(); i++) {
			View bill = row(bills, i);
			boolean first = i == 0 || !text(bill, R.id.tv_date).equals(text(row(bills, i - 1), R.id.tv_date));
			assertEquals(first ? View.VISIBLE : View.GONE, bill.findViewById(R.id.tv_title).getVisibility());
			mine = text(bill, R.id.tv_code).equals("XS000802") ? i : mine;
		}
		View bill = row(bills, mine);
		// Order 802 is dated 20 days before the server's start and totals 22000.00.
		assertEquals(day(-20), text(bill, R.id.tv_date));
		assertEquals("合计：￥22000.00", text(bill, R.id.tv_amount));

		// Tapping the bill must start the order detail with order id 802 and type com.
		tap(bills, mine);
		Intent detail = started(OrderDetailActivity.class);
		assertEquals("802", detail.getStringExtra("orderId"));
		assertEquals("com", detail.getStringExtra("type"));
	}

	@Test
	public void aSearchWhenTheListCouldNotLoadFiltersNothing() throws Exception {
		// Points the app at port 1 on localhost, where no service is expected to answer, so
		// loading fails with the service error toast.
		app.getSharedPreferences("Setting", 0).edit().putString("server_address", "http://127.0.0.1:1").commit();
		ReceiCurrentActivity receivables = launch(ReceiCurrentActivity.class);
		toast("服务异常,请稍后重试");
		((EditText) receivables.findViewById(R.id.et_rc_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		// A search after a failed load must not create an adapter.
		assertNull(((ListView) receivables.findViewById(R.id.lv_rc)).getAdapter());
	}

	@Test
	public void theContractOfAnOrderOpensItsImagesInTheImageViewer() throws Exception {
		signIn();
		// Order 801 opened with type com must offer a contract with two images.
		OrderDetailActivity detail = launch(OrderDetailActivity.class,
				new Intent(app, OrderDetailActivity.class).putExtra("orderId", "801").putExtra("type", "com"));
		click(detail, R.id.bt_od_contract);
		ViewContractActivity contract = follow(ViewContractActivity.class);
		ListView images = (ListView) contract.findViewById(R.id.lv_view_contract);
		waitForRows(images, 2);

		// Tapping the second image starts the viewer with the URLs of both images, built from the
		// stub server's base address.
		tap(images, 1);
		Intent viewer = started(LoadImageDialog.class);
		String base = server.baseUrl();
		List<String> urls = Arrays.asList(base + "/img/contract_801_1.png", base + "/img/contract_801_2.png");
		assertEquals(urls, viewer.getSerializableExtra("imageUrls"));
		// The viewer launched from that intent must page through both images.
		LoadImageDialog dialog = launch(LoadImageDialog.class, viewer);
		assertEquals(2, ((ViewPager) dialog.findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
