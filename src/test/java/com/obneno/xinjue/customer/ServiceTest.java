/*
 * Drives the service screens reached from a working customer: after-sales records by state,
 * customisation records with their detail and picture pager, product complaints built from rows of
 * a reason plus products, and the workmate list with its unread marks. Screens are launched, or
 * built as Robolectric controllers where a test needs their lifecycle, and results are read from
 * list rows, from the server's store and from the intents the screens start. The shows helper
 * compares all rows of a list as one bracketed string and retries until they match, so lists
 * filled asynchronously need no separate wait. addRow and asked drive the reason and product
 * pickers that the complaint screen opens for a result.
 */
package com.obneno.xinjue.customer;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.account.AccountTest;
import com.obneno.xinjue.activity.BaseApplication;
import com.obneno.xinjue.activity.CustomerServiceActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MyCustomRecodeActivity;
import com.obneno.xinjue.activity.MyCustomRecodeDetailActivity;
import com.obneno.xinjue.activity.MyCustomServiceManagerActivity;
import com.obneno.xinjue.activity.MyWorkmate;
import com.obneno.xinjue.activity.ProductAppealActivity;
import com.obneno.xinjue.activity.ProductAppealReasonActivity;
import com.obneno.xinjue.activity.ProductAppealSelectgoodsActivity;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.ProductViewPager;
import com.obneno.xinjue.util.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service around the customer: after-sales records, customisation records, product complaints and the
 * workmates with their chat.
 */
public class ServiceTest extends AppTest {

	@Test
	public void afterSalesRecordsAreListedByStateAndOpenTheirHandling() throws Exception {
		signIn();
		chooseCustomer(1);
		MyCustomServiceManagerActivity records = fromHome(R.id.lt_sell_service, MyCustomServiceManagerActivity.class);
		AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.lv_service);
		// The tabs filter the records by state. Customer 1 has one record being processed and one
		// finished.
		click(records, R.id.rb_process);
		shows("[VC-500 保温杯礼盒 C1 产品损坏]", list, R.id.tv_brand, R.id.tv_name, R.id.tv_code, R.id.tv_reson);
		click(records, R.id.rb_finish);
		shows("[NB-A5 真皮笔记本 C1 产品缺失]", list, R.id.tv_brand, R.id.tv_name, R.id.tv_code, R.id.tv_reson);

		// Position 0 here is the finished NB-A5 record, since the finished tab is the one showing.
		list.performItemClick(null, 0, 0);
		final CustomerServiceActivity detail = follow(CustomerServiceActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tv_result).length() > 0;
			}
		});
		assertEquals("编码：NB-A5 产品：真皮笔记本 投诉原因：产品缺失", text(detail, R.id.tv_code) + " " + text(detail, R.id.tv_name) + " "
				+ text(detail, R.id.tv_reson));
		assertEquals("核实后补发两本笔记本", text(detail, R.id.et_reson));
		// A finished record shows its handling as read-only text.
		assertFalse(detail.findViewById(R.id.et_reson).isEnabled());
		assertEquals("已补发，客户已签收", text(detail, R.id.tv_result));
		assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.hv_customer_service)).getAdapter().getCount());

		// Without a working customer the screen gives a prompt and finishes at once.
		CommonUtil.delDefCust(app);
		MyCustomServiceManagerActivity none = launch(MyCustomServiceManagerActivity.class);
		toast("请先选择客户");
		assertTrue(none.isFinishing());
	}

	@Test
	public void customisationRecordsListNewestFirstAndShowTheirDetail() throws Exception {
		signIn();
		chooseCustomer(6);
		MyCustomRecodeActivity records = fromHome(R.id.lt_customize_prc, MyCustomRecodeActivity.class);
		AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.lv_recode);
		// Newest first means that the VC-500 record comes before BT-S1, and NB-A5 comes last.
		shows("[VC-500 保温杯礼盒 数量：100, BT-S1 蓝牙音箱 数量：50, NB-A5 真皮笔记本 数量：200]", list, R.id.tv_brand, R.id.tv_name,
				R.id.tv_number);
		// The first row's picture is loaded asynchronously, so the test waits until its URL is in
		// the application's image cache.
		final String firstImage = server.baseUrl() + "/img/made_2_1.png"; // a row shows its record's first picture
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return BaseApplication.getInstance().getImageCache().get(firstImage) != null;
			}
		});

		list.performItemClick(null, 2, 2);
		// The detail is built as a controller so the test can destroy it later and watch the
		// pager.
		ActivityController<MyCustomRecodeDetailActivity> opened = Robolectric.buildActivity(MyCustomRecodeDetailActivity.class,
				started(MyCustomRecodeDetailActivity.class)).setup();
		final MyCustomRecodeDetailActivity detail = opened.get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tv_title).length() > 0;
			}
		});
		assertEquals("定制：真皮笔记本", text(detail, R.id.tv_title));
		assertEquals("封面烫金工作室标志，内页印开业主题", text(detail, R.id.tv_desc));
		String delivery = day(18);
		shows("[工艺 烫金，丝印, 数量 200, 期望价格 ￥65.00, 期望交货期 " + delivery + ", 交货地点 上海市黄浦区西藏中路18号, 是否打样 是]",
				(AdapterView<?>) detail.findViewById(R.id.gv_content), R.id.tv_title, R.id.tv_content);
		ProductViewPager pictures = (ProductViewPager) detail.findViewById(R.id.vp_cg);
		assertEquals(0, pictures.getCurrentItem());
		// The pager moves to the next picture on its own after 5000 ms.
		later(5000);
		assertEquals(1, pictures.getCurrentItem());
		// After the screen is destroyed the pager stays at index 1 even when more time passes.
		opened.pause().stop().destroy();
		later(5000);
		assertEquals(1, pictures.getCurrentItem());

		list.performItemClick(null, 2, 2);
		final ActivityController<MyCustomRecodeDetailActivity> left;
		// Inside this block the server holds its answer back, so the detail is finished and
		// destroyed before its data arrives.
		synchronized (server) { // the detail is left before the server answers
			left = Robolectric.buildActivity(MyCustomRecodeDetailActivity.class, started(MyCustomRecodeDetailActivity.class)).setup();
			left.get().finish();
			left.pause().stop().destroy();
		}
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(left.get(), R.id.tv_title).length() > 0;
			}
		});
		// The late answer still fills the text, but the pager of the destroyed screen never starts
		// moving and stays at 0.
		later(5000);
		assertEquals(0, ((ProductViewPager) left.get().findViewById(R.id.vp_cg)).getCurrentItem());
	}

	@Test
	public void aComplaintNamesProductsWithAReasonAndPhotosAndMarksTheOrder() throws Exception {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ProductAppealActivity> appeal = appeal("900", "DD20900");
		assertEquals("订单号：DD20900", text(appeal.get(), R.id.txt_pa_order_id));
		// Adds a row with the "broken" reason and the first two products, so a single row covers
		// both products.
		addRow(appeal, R.id.fl_par_broken, 0, 1);
		View row = ((ViewGroup) appeal.get().findViewById(R.id.lt_add_new_appeal)).getChildAt(0);
		assertEquals("产品：真皮笔记本、保温杯礼盒", text(row, R.id.txt_pa_product));
		assertEquals("产品损坏", text(row, R.id.txt_pa_reason));

		row.findViewById(R.id.rl_select_resaon).performClick();
		// Tapping the row's reason opens the reason picker for request 1002. The picker is
		// launched with that intent and its result is handed back.
		Intent ask = asked(appeal, 1002);
		ProductAppealReasonActivity reason = launch(ProductAppealReasonActivity.class, ask);
		click(reason, R.id.fl_par_quality);
		click(reason, R.id.right_btn);
		handBack(appeal.get(), ask, reason);
		// The new reason replaces the old one only in this row.
		assertEquals("产品质量", text(row, R.id.txt_pa_reason));

		type(appeal.get(), R.id.et_pa_comment, "外箱破损");
		click(appeal.get(), R.id.ib_pa_add_pic);
		pickPhoto(appeal.get());
		click(appeal.get(), R.id.btn_pa_confirm);
		toast("操作成功");
		assertTrue(appeal.get().isFinishing());

		JsonObject complaint = server.store().first("complaints", "orderId", "900");
		// The complaint is stored with status "apply", the typed comment and the one photo picked.
		assertEquals("apply 外箱破损 1", Store.str(complaint, "status") + " " + Store.str(complaint, "comment") + " "
				+ Store.array(complaint, "images").size());
		List<String> items = new ArrayList<String>();
		for (JsonElement item : Store.array(complaint, "items")) {
			items.add(Store.str(item.getAsJsonObject(), "productName") + " " + Store.str(item.getAsJsonObject(), "reason"));
		}
		// The reason of a row is copied to every product in it, so both products carry 产品质量.
		assertEquals("[真皮笔记本 产品质量, 保温杯礼盒 产品质量]", items.toString());
		// Submitting also marks the order: its complainStatus goes from empty to "0".
		assertEquals("0", Store.str(server.store().first("orders", "orderId", "900"), "complainStatus"));
	}

	@Test
	public void aComplaintNeedsARowAndEveryRowNeedsAProduct() throws Exception {
		signIn();
		ActivityController<ProductAppealActivity> appeal = appeal("901", "DD20901");
		// Confirming with no rows is stopped on the device with its own prompt.
		click(appeal.get(), R.id.btn_pa_confirm);
		toast("请添加售后产品和投诉原因");

		// A row with a reason but no products is sent, the submit fails and the screen stays open.
		addRow(appeal, R.id.fl_par_miss);
		click(appeal.get(), R.id.btn_pa_confirm);
		toast("操作失败，请稍后重试");
		assertFalse(appeal.get().isFinishing());
		assertTrue(server.store().where("complaints", "orderId", "901").isEmpty());
		// Nothing is stored and the order's complainStatus stays empty.
		assertEquals("", Store.str(server.store().first("orders", "orderId", "901"), "complainStatus"));
	}

	@Test
	public void aPhotoTakenWhileTheSystemRecreatesTheComplaintScreenIsAdded() throws Exception {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(AccountTest.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<ProductAppealActivity> appeal = appeal("900", "DD20900");
		click(appeal.get(), R.id.ib_pa_add_pic);
		takePhoto(appeal);
		// The photo taken while the screen is recreated appears as exactly one thumbnail.
		assertEquals(1, ((ViewGroup) appeal.get().findViewById(R.id.hsv_pa_add_pic)).getChildCount());
	}

	@Test
	public void aRowsPickersOpenWithItsOwnProductsAndReason() throws Exception {
		signIn();
		ActivityController<ProductAppealActivity> appeal = appeal("900", "DD20900");
		// The first row gets product 0 with the "broken" reason, and the second row gets product 1
		// with the "missing" reason.
		addRow(appeal, R.id.fl_par_broken, 0);
		addRow(appeal, R.id.fl_par_miss, 1);
		View first = ((ViewGroup) appeal.get().findViewById(R.id.lt_add_new_appeal)).getChildAt(0);
		first.findViewById(R.id.rl_select_resaon).performClick();
		// The reason picker is sent the current reason of the row it was opened from.
		assertEquals("产品损坏", asked(appeal, 1002).getStringExtra("selectReason"));

		first.findViewById(R.id.rl_select_pro).performClick();
		Intent ask = asked(appeal, 1001);
		ProductAppealSelectgoodsActivity goods = launch(ProductAppealSelectgoodsActivity.class, ask);
		// The product picker always lists the order's full set of products.
		shows("[真皮笔记本, 保温杯礼盒]", (AdapterView<?>) goods.findViewById(R.id.gv_pas), R.id.tv_name);
		click(goods, R.id.right_btn);
		handBack(appeal.get(), ask, goods);
		// Confirming without touching the grid leaves the first row with its own product, not the
		// second row's.
		assertEquals("产品：真皮笔记本", text(first, R.id.txt_pa_product));
	}

	@Test
	public void workmatesOfTheCompanyShowNewMessagesAndOpenAChatThatReadsThem() throws Exception {
		signIn();
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_mine);
		click(main, R.id.tv_mine_workmate);
		// The workmate screen is built as a controller so it can be stopped and restarted around
		// the chat.
		ActivityController<MyWorkmate> workmates = Robolectric.buildActivity(MyWorkmate.class, started(MyWorkmate.class)).setup();
		MyWorkmate screen = workmates.get();
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lv_workmate);
		shows("[李娜 13800000002, 赵敏 13700000009, 王芳 13800000003]", list, R.id.tv_workmate_name, R.id.tv_workmate_mobile);

		MsgServiceObserve.deliverReceivedMessages(Arrays.asList(new IMMessage("13700000009", null)));
		// A message from 13700000009 marks only row 1, shown as "1" for a visible mark.
		shows("[, 1, ]", list, R.id.img_account_new);

		list.performItemClick(null, 1, 1);
		workmates.pause().stop();
		// The chat is opened for that workmate's account.
		assertEquals("13700000009", follow(P2PMessageActivity.class).getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
		workmates.restart().start().resume();
		// After the chat, the restarted list shows no marks.
		shows("[, , ]", list, R.id.img_account_new);
		workmates.pause().stop().destroy();
		MsgServiceObserve.deliverReceivedMessages(Arrays.asList(new IMMessage("13800000002", null)));
		later(100);
		// After the screen is destroyed, a new message leaves its rows unmarked. rows() reads the
		// list directly here, without waiting.
		assertEquals("[, , ]", rows(list, R.id.img_account_new));
	}

	/** The complaint screen for the order, as its 申诉/售后 button opens it. */
	private ActivityController<ProductAppealActivity> appeal(String orderId, String orderCode) {
		OrderItemInfo order = new OrderItemInfo();
		order.setOrderId(orderId);
		order.setOrderCode(orderCode);
		// The order starts with no complaint status, as an order not yet complained about.
		order.setComplainStatus("");
		return Robolectric.buildActivity(ProductAppealActivity.class, new Intent(app, ProductAppealActivity.class).putExtra("itemInfo", order))
				.setup();
	}

	/** 增加投诉: picks the reason, then checks the products at the positions, and confirms. */
	private void addRow(ActivityController<ProductAppealActivity> appeal, int reasonId, int... products) throws Exception {
		// A new row takes two steps: the reason picker first, then the product picker. Each is
		// reached by following the activity its screen started.
		click(appeal.get(), R.id.btn_pa_add_appeal);
		ProductAppealReasonActivity reason = follow(ProductAppealReasonActivity.class);
		click(reason, reasonId);
		click(reason, R.id.right_btn);
		ProductAppealSelectgoodsActivity goods = follow(ProductAppealSelectgoodsActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.gv_pas);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The products arrive asynchronously, so the grid is clicked only once it has
				// rows.
				return grid.getAdapter().getCount() > 0;
			}
		});
		for (int position : products) {
			grid.performItemClick(null, position, position);
		}
		click(goods, R.id.right_btn);
		Intent back = started(ProductAppealActivity.class);
		// The product picker returns to the complaint screen with CLEAR_TOP | SINGLE_TOP and no
		// other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		// newIntent delivers that intent to the existing complaint screen rather than creating a
		// new one, which matches those flags.
		appeal.newIntent(back);
	}

	/** The intent the complaint screen started for a result with this request code. */
	private Intent asked(ActivityController<ProductAppealActivity> appeal, int requestCode) {
		ShadowActivity.IntentForResult ask;
		// Each loop pass takes one queued for-result intent and drops it until the request code
		// matches. For example, a 1001 intent waiting ahead of the 1002 one is consumed and lost.
		do {
			ask = shadowOf(appeal.get()).getNextStartedActivityForResult();
		} while (ask.requestCode != requestCode);
		return ask.intent;
	}

	/** Waits until the rows show the expected texts. */
	private void shows(final String expected, final AdapterView<?> list, final int... ids) throws Exception {
		try {
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return expected.equals(rows(list, ids));
				}
			});
		} catch (AssertionError e) {
			// If waitUntil gives up with an AssertionError, the comparison is repeated with
			// assertEquals so the failure shows both the expected and the actual rows.
			assertEquals(expected, rows(list, ids));
		}
	}

	/** Each row's texts of the given views, joined by spaces ("1" for a shown image, "" for a hidden one). */
	private static String rows(AdapterView<?> list, int... ids) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		List<String> texts = new ArrayList<String>();
		// A missing adapter gives an empty list, "[]", instead of an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int id : ids) {
				View view = row.findViewById(id);
				// A TextView gives its text. Any other view gives "1" when visible and ""
				// otherwise, so one unread mark in the middle row reads "[, 1, ]".
				String shown = view instanceof TextView ? ((TextView) view).getText().toString() : view.getVisibility() == View.VISIBLE ? "1" : "";
				line.append(line.length() > 0 ? " " : "").append(shown);
			}
			texts.add(line.toString());
		}
		return texts.toString();
	}
}
