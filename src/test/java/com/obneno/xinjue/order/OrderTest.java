/*
 * Exercises the order status screen for customer 1, reached from the customer's page, against the
 * stub server's orders table. The list is expandable: date groups hold orders as children. find
 * scans every group and child for an order code and returns a packed position. order and group
 * unpack that position to build the child's row view or its group header. openOrders sets the
 * shared screen and list fields and selects a tab, so each test calls it first, except the two
 * logistics tests, which launch their screens directly.
 */
package com.obneno.xinjue.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.ArticleDetailActivity;
import com.obneno.xinjue.activity.CommentActivity;
import com.obneno.xinjue.activity.InvoiceCreatinfoActivity;
import com.obneno.xinjue.activity.LogiticsInfoActivity;
import com.obneno.xinjue.activity.MyClientDetailActivity;
import com.obneno.xinjue.activity.OrderDetailActivity;
import com.obneno.xinjue.activity.OrderStatusActivity;
import com.obneno.xinjue.activity.ProductAppealActivity;
import com.obneno.xinjue.activity.ProductDetailActivity;
import com.obneno.xinjue.activity.ViewContractActivity;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders of the chosen customer by status (客户订单): the tabs and search, applying for delivery, the
 * invoice and appeal entries, rating, the detail and logistics.
 */
public class OrderTest extends ScreenTest {

	private OrderStatusActivity screen;
	private ExpandableListView list;

	/** Signs in, picks customer 1 and opens its orders from the customer's page, on the given tab. */
	private void openOrders(int tab) throws Exception {
		signIn();
		Intent client = new Intent(app, MyClientDetailActivity.class).putExtra("customer", chooseCustomer(1));
		click(launch(MyClientDetailActivity.class, client), R.id.rl_client_order);
		screen = follow(OrderStatusActivity.class);
		list = (ExpandableListView) screen.findViewById(R.id.lv_os);
		// The unpaid tab rb_wfk is shown on open. Other tabs need a click and a second reload,
		// awaited against the first adapter.
		Object first = reloaded(list, null);
		if (tab != R.id.rb_wfk) {
			click(screen, tab);
			reloaded(list, first);
		}
	}

	/** The packed position of the order with this code, or -1. */
	private long find(String orderCode) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (orderCode.equals(((OrderItemInfo) adapter.getChild(g, c)).getOrderCode())) {
					// One long encodes both the group and child index. For any real pair of
					// indexes the packed value differs from -1, so -1 can safely mean absent.
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return -1;
	}

	private boolean has(String orderCode) {
		return find(orderCode) != -1;
	}

	private View order(String orderCode) {
		long at = find(orderCode);
		// The child view is built fresh from the adapter with no convert view. Assertions
		// therefore see the row as the adapter renders it, whether or not it is on screen.
		return list.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(at),
				ExpandableListView.getPackedPositionChild(at), false, null, list);
	}

	private String group(String orderCode) {
		int at = ExpandableListView.getPackedPositionGroup(find(orderCode));
		// The header is built as expanded, and its tv_os_date carries the date shared by the
		// group's orders.
		return text(list.getExpandableListAdapter().getGroupView(at, true, null, list), R.id.tv_os_date);
	}

	private void assertButton(View order, int id, String label, boolean enabled) {
		assertEquals(label, text(order, id));
		// Label, enabled state and visibility are checked together, because a button can show the
		// right label while disabled or hidden.
		assertEquals(enabled, order.findViewById(id).isEnabled());
		assertEquals(View.VISIBLE, order.findViewById(id).getVisibility());
	}

	@Test
	public void theOrdersShowByStatusAndDateAndSearch() throws Exception {
		openOrders(R.id.rb_wfk);
		View unpaid = order("DD0500");
		assertEquals("DD0500", text(unpaid, R.id.tv_rcp_order_id));
		assertEquals("合计：￥2344.00", text(unpaid, R.id.tv_total_count));
		assertEquals("华信科技有限公司", text(unpaid, R.id.tv_company_name));
		assertEquals(3, ((HorizontalListView) unpaid.findViewById(R.id.hv_rg_pro)).getAdapter().getCount());
		// On the unpaid tab, bt_action_2 shows the audit state as a disabled label rather than as
		// an action.
		assertButton(unpaid, R.id.bt_action_2, "待审核", false);
		assertButton(order("DD0501"), R.id.bt_action_2, "审核通过", false);
		assertButton(order("DD0502"), R.id.bt_action_2, "审核未通过", false);
		// DD0500 and DD0501 share yesterday's group and DD0502 sits under three days ago, so
		// orders are grouped by date.
		assertEquals(day(-1), group("DD0500"));
		assertEquals(day(-1), group("DD0501"));
		assertEquals(day(-3), group("DD0502"));
		// The older group is expanded as well, not only the first.
		assertTrue(list.isGroupExpanded(ExpandableListView.getPackedPositionGroup(find("DD0502"))));
		assertFalse(has("DD0503"));
		assertFalse(has("DD0510"));

		switchTo(screen, list, R.id.rb_wfh);
		assertFalse(has("DD0500"));
		assertTrue(has("DD0503"));
		search(screen, list, R.id.edt_search, "DD0504");
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(has("DD0504"));

		// right_btn opens an article with mark "order", and btn_scan starts the QR capture screen.
		// Only the started intents are checked.
		click(screen, R.id.right_btn);
		assertEquals("order", started(ArticleDetailActivity.class).getStringExtra("mark"));
		click(screen, R.id.btn_scan);
		started(CaptureActivity.class);
	}

	@Test
	public void applyingForDeliveryIsStoredAndTheOrderThenShowsAsShipping() throws Exception {
		openOrders(R.id.rb_wfh);
		View order = order("DD0503");
		assertButton(order, R.id.bt_action_1, "申请发货", true);
		click(order, R.id.bt_action_1);
		toast("操作成功");
		assertEquals("apply", str(row("orders", "orderId", 503), "applyStatus"));
		// Switching away and back forces a reload, so the label is read from the server's updated
		// order, not from the row that was clicked.
		switchTo(screen, list, R.id.rb_wfk);
		switchTo(screen, list, R.id.rb_wfh);
		assertButton(order("DD0503"), R.id.bt_action_1, "发货中", false);
	}

	@Test
	public void anOrderAlreadyAppliedForOrSentCannotBeAppliedForAgain() throws Exception {
		openOrders(R.id.rb_wfh);
		assertButton(order("DD0504"), R.id.bt_action_1, "发货中", false);
		assertButton(order("DD0505"), R.id.bt_action_1, "发货中", false);
		// While an order is shipping, its second action button is INVISIBLE.
		assertEquals(View.INVISIBLE, order("DD0504").findViewById(R.id.bt_action_2).getVisibility());
	}

	@Test
	public void aCompletedOrderOpensTheInvoiceFormWithTheOrder() throws Exception {
		openOrders(R.id.rb_ywc);
		// An order that already requested an invoice shows a disabled label instead of the action.
		assertButton(order("DD0509"), R.id.bt_action_1, "已申请开票", false);
		View order = order("DD0508");
		assertButton(order, R.id.bt_action_1, "申请开票", true);
		click(order, R.id.bt_action_1);
		// The invoice form receives the whole order as a serializable itemInfo extra. Its orderId,
		// 508, belongs to code DD0508.
		OrderItemInfo info = (OrderItemInfo) started(InvoiceCreatinfoActivity.class).getSerializableExtra("itemInfo");
		assertEquals("508", info.getOrderId());
	}

	@Test
	public void aReceivedOrderOpensTheAppealWithTheOrder() throws Exception {
		openOrders(R.id.rb_yfh);
		assertButton(order("DD0507"), R.id.bt_action_2, "已申诉", false);
		View order = order("DD0506");
		assertButton(order, R.id.bt_action_2, "申诉/售后", true);
		click(order, R.id.bt_action_2);
		// The appeal form receives the same itemInfo extra, checked here by its order code.
		OrderItemInfo info = (OrderItemInfo) started(ProductAppealActivity.class).getSerializableExtra("itemInfo");
		assertEquals("DD0506", info.getOrderCode());
	}

	@Test
	public void aCompletedOrderIsRated() throws Exception {
		openOrders(R.id.rb_ywc);
		click(order("DD0508"), R.id.bt_action_2);
		CommentActivity comment = follow(CommentActivity.class);
		assertEquals("DD0508", text(comment, R.id.tv_comt_order_id));
		assertEquals("合计：￥1896.00", text(comment, R.id.tv_comt_sum));
		assertEquals("华信科技有限公司", text(comment, R.id.tv_comt_company));
		// This choice is stored as assessLevel "m". The ratings are floats, so 3 and 5 are stored
		// as "3.0" and "5.0".
		click(comment, R.id.gb_m_good);
		type(comment, R.id.et_comt, "包装很好，送货稍慢");
		((RatingBar) comment.findViewById(R.id.rb_comt_logistics)).setRating(3);
		((RatingBar) comment.findViewById(R.id.rb_comt_service)).setRating(5);
		click(comment, R.id.bt_comt_submit);
		toast("操作成功");
		assertTrue(comment.isFinishing());

		JsonObject rating = row("orders", "orderId", 508).getAsJsonObject("rating");
		assertEquals("m", str(rating, "assessLevel"));
		assertEquals("包装很好，送货稍慢", str(rating, "assessComment"));
		assertEquals("3.0", str(rating, "streamService"));
		assertEquals("5.0", str(rating, "serviceAttitude"));
	}

	@Test
	public void aRatingWithoutACommentIsNotSent() throws Exception {
		openOrders(R.id.rb_ywc);
		click(order("DD0508"), R.id.bt_action_2);
		CommentActivity comment = follow(CommentActivity.class);
		click(comment, R.id.bt_comt_submit);
		// With no comment text, the submit stops at this prompt: the screen stays open and the
		// order gets no rating object.
		toast("写点什么吧");
		assertFalse(comment.isFinishing());
		assertNull(row("orders", "orderId", 508).get("rating"));
	}

	@Test
	public void anOrdersDetailShowsItsHeaderAddressAndProducts() throws Exception {
		openOrders(R.id.rb_yfh);
		long at = find("DD0506");
		// performItemClick on an expandable list takes a flat position, so the packed position
		// from find is converted first.
		list.performItemClick(order("DD0506"), list.getFlatListPosition(at), 0);
		final OrderDetailActivity detail = follow(OrderDetailActivity.class);
		final ListView products = (ListView) detail.findViewById(R.id.lv_od);
		// The product rows arrive after a server load, so the test waits until both rows are
		// present before reading the screen.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return count(products) == 2;
			}
		});
		assertEquals("华信科技有限公司", text(detail, R.id.tv_od_company));
		assertEquals("收货人：王强", text(detail, R.id.tv_od_receiver));
		assertEquals("手机号码：13900000001", text(detail, R.id.tv_od_phone));
		assertEquals("收货地址：上海市黄浦区南京东路100号", text(detail, R.id.tv_od_address));
		assertEquals("待收货", text(detail, R.id.tv_od_status));
		assertEquals("DD0506", text(detail, R.id.tv_od_order_id));
		assertEquals("合计：￥1202.00", text(detail, R.id.tv_od_sum));
		assertEquals(day(-6), text(detail, R.id.tv_od_date));
		View first = row(products, 0);
		assertEquals("XJ-1001", text(first, R.id.tv_odlv_serial));
		assertEquals("青花瓷茶具套装", text(first, R.id.tv_odlv_brand));
		assertEquals("￥268.00", text(first, R.id.tv_odlv_saleprice));
		assertEquals("3箱", text(first, R.id.tv_odlv_num));
		// The subtotal is price times count: 268.00 × 3 = 804.00.
		assertEquals("小计：804.00", text(first, R.id.tv_od_subtotal));

		products.performItemClick(first, 0, 0);
		// Tapping a product row starts the product page with that product's id, "1" for the first
		// row.
		assertEquals("1", started(ProductDetailActivity.class).getStringExtra("productId"));
		click(detail, R.id.bt_od_contract);
		// The contract button passes the order id 506, not the code DD0506.
		assertEquals("506", started(ViewContractActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void theLogisticsShowTheWaybillAndTheTimelineNewestFirst() throws Exception {
		signIn();
		// The detail is opened directly with an order id and type "com", skipping the order list.
		Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("orderId", "506").putExtra("type", "com");
		click(launch(OrderDetailActivity.class, intent), R.id.bt_od_logistics);
		final LogiticsInfoActivity logistics = follow(LogiticsInfoActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The header fills after a load, and a non-empty order code marks its arrival.
				return text(logistics, R.id.tv_logi_order_id).length() > 0;
			}
		});
		assertEquals("DD0506", text(logistics, R.id.tv_logi_order_id));
		assertEquals("上海市黄浦区南京东路100号", text(logistics, R.id.tv_logi_address));
		assertEquals("顺丰速运", text(logistics, R.id.tv_logi_company));
		assertEquals("SF1000000506", text(logistics, R.id.tv_logi_waybillNo));
		ListView timeline = (ListView) logistics.findViewById(R.id.lv_logi);
		// There are three entries, with row 0 the newest: four days ago at 18:40.
		assertEquals(3, count(timeline));
		View newest = row(timeline, 0);
		assertEquals(day(-4), text(newest, R.id.tv_logi_date));
		assertEquals("18:40", text(newest, R.id.tv_logi_time));
		assertEquals("上海黄浦营业点", text(newest, R.id.tv_logi_status));
		assertEquals("(派送中)", text(newest, R.id.tv_logi_info));
		assertEquals("20:05", text(row(timeline, 1), R.id.tv_logi_time));
		// An entry without extra info shows empty text instead of empty parentheses.
		assertEquals("", text(row(timeline, 1), R.id.tv_logi_info));
		assertEquals("09:12", text(row(timeline, 2), R.id.tv_logi_time));
	}

	@Test
	public void leavingTheLogisticsWhileTheyLoadClosesTheWaitDialog() throws Exception {
		Intent intent = new Intent(app, LogiticsInfoActivity.class).putExtra("orderId", "506").putExtra("type", "com");
		synchronized (server) { // the stub server answers under its own lock, so the request waits
			// setup runs create, start and resume. The load request therefore starts and its wait
			// dialog appears while the server is still held.
			ActivityController<LogiticsInfoActivity> logistics = Robolectric.buildActivity(LogiticsInfoActivity.class, intent).setup();
			Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			// The load never answers here, so the activity's teardown must be what closes the
			// dialog.
			logistics.pause().stop().destroy();
			assertFalse(wait.isShowing());
		}
	}
}
