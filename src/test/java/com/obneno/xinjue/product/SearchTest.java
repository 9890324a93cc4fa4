/*
 * Robolectric tests that drive the product search, filter, proposal and detail screens, then check
 * both what the screens show and what the stub server's store recorded. Each test signs in and
 * picks a customer where it needs one. It opens a screen, polls with waitUntil or settle until the
 * list adapter or a view reaches the expected state, and then asserts. The private helpers at the
 * end read the search result list (lv_search_pro) and build the Callable conditions those polls
 * evaluate.
 */
package com.obneno.xinjue.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.HotAndHistoryProActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MoreChoiceActivity;
import com.obneno.xinjue.activity.ProSearchActivity;
import com.obneno.xinjue.activity.ProductDetailActivity;
import com.obneno.xinjue.activity.ProductsIndexActivity;
import com.obneno.xinjue.bean.HotProduct;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.dialog.PickPriceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product search (hot and history keywords, list, sort, filters, paging), adding to and removing
 * from the current proposal, and the product detail.
 */
public class SearchTest extends ProductTest {

	@Test
	public void theSearchBoxLeadsThroughHotAndHistoryKeywordsToTheListAndRemembersTheKeyword() throws Exception {
		signIn();
		chooseCustomer(1);
		ProSearchActivity tile = fromHome(R.id.lt_search_recom, ProSearchActivity.class);
		// Opening the search from the home tile also shows the price dialog; cancelling it leaves
		// the list unfiltered, so the first page holds ten rows.
		click(dialog(PickPriceDialog.class), R.id.bt_pp_cancel);
		waitUntilRows(tile, 10);
		touch(tile.findViewById(R.id.edt_search));
		HotAndHistoryProActivity hot = follow(HotAndHistoryProActivity.class);
		// Touching the box must open the hot/history screen and start nothing further.
		assertNull(shadowOf(app).getNextStartedActivity());
		final ListView history = (ListView) hot.findViewById(R.id.lv_history_pro);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until the history loads, so the null check keeps the poll
				// from throwing before the first load.
				return history.getAdapter() != null && history.getAdapter().getCount() == 3;
			}
		});
		assertEquals("签字笔", history.getAdapter().getItem(0));
		GridView grid = (GridView) hot.findViewById(R.id.gv_hot_pro);
		assertEquals("移动电源", ((HotProduct) grid.getAdapter().getItem(0)).getProductName());

		type(hot, R.id.edt_search, "礼盒");
		((EditText) hot.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		ProSearchActivity search = follow(ProSearchActivity.class);
		waitUntilRows(search, 4);
		assertEquals(Arrays.asList("茶叶礼盒", "粽子礼盒", "坚果礼盒", "保温杯礼盒"), names(search));
		// The keyword counts as remembered when the newest searchHistory row for user 101 holds
		// it, so only the last element of the query result is checked.
		List<JsonObject> kept = server.store().where("searchHistory", "userId", "101");
		assertEquals("礼盒", Store.str(kept.get(kept.size() - 1), "keyword"));
	}

	@Test
	public void theListComesTenRowsAtATimeAndStopsAfterTheLastPage() throws Exception {
		signIn();
		chooseCustomer(1);
		// The empty keyword with the dialog confirmed at its defaults gives twelve products, ten
		// on the first page and two on the second.
		ProSearchActivity search = search("");
		click(dialog(PickPriceDialog.class), R.id.bt_pp_ok);
		waitUntilRows(search, 10);
		scrollToEnd(rows(search));
		waitUntilRows(search, 12);

		// A thirteenth product is added to the store after the short second page. Another scroll
		// to the end must start no request (waiting() is false), and the list stays at twelve
		// rows.
		JsonObject extra = server.store().first("products", "productId", "5").deepCopy();
		extra.addProperty("productId", 13);
		server.store().table("products").add(extra);
		scrollToEnd(rows(search));
		assertFalse(waiting());
		assertEquals(12, rows(search).getAdapter().getCount());
	}

	@Test
	public void sortingAndTheMoreFiltersScreenNarrowTheListUntilTheSearchCloses() throws Exception {
		signIn();
		chooseCustomer(1);
		// The activity is built through a controller rather than launch so the test can destroy it
		// at the end and check what teardown clears.
		ActivityController<ProSearchActivity> controller = Robolectric.buildActivity(ProSearchActivity.class,
				new Intent(app, ProSearchActivity.class).putExtra("keyWords", "")).setup();
		ProSearchActivity search = controller.get();
		Dialog prices = dialog(PickPriceDialog.class);
		((TextView) prices.findViewById(R.id.et_pp_low_price)).setText("50");
		((TextView) prices.findViewById(R.id.et_pp_high_price)).setText("150");
		click(prices, R.id.bt_pp_ok);
		waitUntilRows(search, 6);
		assertEquals(Arrays.asList("粽子礼盒", "红木笔筒", "坚果礼盒", "保温杯礼盒", "移动电源", "真皮笔记本"), names(search));
		// Each sort tap reloads the list; settle waits until the expected product heads it, true
		// nuvarande-free example: price sort puts 真皮笔记本 first and stock sort puts 移动电源 first.
		click(search, R.id.lt_classify_price);
		settle(first(search, "真皮笔记本"));
		click(search, R.id.lt_classify_stock);
		settle(first(search, "移动电源"));

		click(search, R.id.lt_classify_more);
		// The intent the search started is taken and launched by hand, so the filter screen
		// receives the search's current price as its extras.
		Intent request = started(MoreChoiceActivity.class);
		MoreChoiceActivity more = launch(MoreChoiceActivity.class, request);
		final GridView categories = (GridView) more.findViewById(R.id.gv_category);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getAdapter().getCount() == 3;
			}
		});
		assertEquals("50", text(more, R.id.et_low));
		// A lone "." as the high price is rejected with a toast, and the screen stays open for
		// correction.
		type(more, R.id.et_high, ".");
		click(more, R.id.bt_choice_confirm);
		toast("请输入正确的价格");
		type(more, R.id.et_high, "150");
		// Expanding the category grid grows it from three entries to four.
		click(more, R.id.iv_category_more);
		assertEquals(4, categories.getAdapter().getCount());
		// The fourth category (position 3) and the third label (position 2), together with the
		// 50–150 range, narrow the reloaded search to two products.
		categories.performItemClick(null, 3, 3);
		GridView labels = (GridView) more.findViewById(R.id.gv_label);
		labels.performItemClick(null, 2, 2);
		click(more, R.id.bt_choice_confirm);
		handBack(search, request, more);
		waitUntilRows(search, 2);
		assertEquals(Arrays.asList("坚果礼盒", "粽子礼盒"), names(search));

		// Destroying the search must remove the filter choices kept in the MoreChoiceActivity
		// preferences.
		controller.pause().stop().destroy();
		assertFalse(app.getSharedPreferences(MoreChoiceActivity.TAG, 0).contains("selectCate"));
		assertFalse(app.getSharedPreferences(MoreChoiceActivity.TAG, 0).contains("minPrice"));
	}

	@Test
	public void theFirstAddMakesTheCustomersProposalLaterAddsReuseItAndDeleteTakesAProductOut() throws Exception {
		signIn();
		// Customer 3 starts with no proposal. The first add creates one draft holding product 6,
		// and the second add reuses it, giving ids 6 then 11 and a count of 2.
		chooseCustomer(3);
		ProSearchActivity search = search("礼盒");
		waitUntilRows(search, 4);
		join(search, 0);
		settle(shows(search, R.id.txt_proposal_count, "1"));
		join(search, 1);
		settle(shows(search, R.id.txt_proposal_count, "2"));
		List<JsonObject> proposals = server.store().where("proposals", "cusId", "3");
		assertEquals(1, proposals.size());
		assertEquals("draft", Store.str(proposals.get(0), "state"));
		assertEquals(Arrays.asList("6", "11"), ids(proposals.get(0)));

		// After adding, row 1's button reads the delete label (padded with full-width spaces)
		// while row 2, never added, still offers to add.
		settle(button(search, 1, "　删除　"));
		assertEquals("加入提案", rowButton(search, 2).getText().toString());
		// Clicking row 1 again takes product 11 out, so only 6 remains and the count drops back to
		// 1.
		join(search, 1);
		settle(button(search, 1, "加入提案"));
		assertEquals(Arrays.asList("6"), ids(proposals.get(0)));
		assertEquals("1", text(search, R.id.txt_proposal_count));
	}

	@Test
	public void theDetailShowsTheProductWithItsChartJoinsTheProposalTheSearchWasOpenedForAndShares() throws Exception {
		signIn();
		chooseCustomer(1);
		// Opening the search with posalId "2" and count 2 ties every add from it, including from
		// the detail, to proposal 2.
		ProSearchActivity search = launch(ProSearchActivity.class,
				new Intent(app, ProSearchActivity.class).putExtra("posalId", "2").putExtra("count", 2));
		waitUntilRows(search, 10);
		assertEquals("蓝牙音箱", names(search).get(2));
		rows(search).performItemClick(null, 2, 2);
		final ProductDetailActivity detail = follow(ProductDetailActivity.class);
		waitUntil(shows(detail, R.id.txt_pro_name, "蓝牙音箱"));
		assertTrue(text(detail, R.id.txt_pro_ty_price).endsWith("199.00"));
		assertTrue(text(detail, R.id.txt_pro_stock).contains("60"));
		assertEquals("星辰数码", text(detail, R.id.txt_pro_brand));
		assertEquals("2", text(detail, R.id.txt_proposal_count));
		List<Float> values = new ArrayList<Float>();
		// The radar chart's first data set holds the product's five scores in order.
		for (Entry entry : ((RadarChart) detail.findViewById(R.id.chart1)).getData().getDataSets().get(0).getYVals()) {
			values.add(entry.getVal());
		}
		assertEquals(Arrays.asList(60f, 80f, 70f, 50f, 60f), values);

		// Joining with a quantity of 3 disables the join button once done. Product 5 is appended
		// to proposal 2 with count 3, and proposal 1 keeps its items 7 and 3.
		type(detail, R.id.edt_pro_number, "3");
		click(detail, R.id.img_join_proposal);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !detail.findViewById(R.id.img_join_proposal).isEnabled();
			}
		});
		JsonObject listed = server.store().first("proposals", "proposalId", "2");
		assertEquals(Arrays.asList("8", "9", "5"), ids(listed));
		assertEquals(3, Store.num(listed.getAsJsonArray("items").get(2).getAsJsonObject(), "count"));
		assertEquals(Arrays.asList("7", "3"), ids(server.store().first("proposals", "proposalId", "1")));

		// Sharing starts a chooser intent.
		click(detail, R.id.txt_pro_shre);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void theDetailsPicturesTurnEveryFiveSecondsUntilTheDetailIsLeft() throws Exception {
		signIn();
		chooseCustomer(1);
		ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent(app, ProductDetailActivity.class).putExtra("productId", "5")).setup();
		waitUntil(shows(controller.get(), R.id.txt_pro_name, "蓝牙音箱"));
		ViewPager pictures = (ViewPager) controller.get().findViewById(R.id.home_advert_view);
		// After 5000 ms the pager has moved from picture 0 to picture 1. Once the detail is
		// destroyed, a further 5000 ms leaves it at 1, showing the timer stopped.
		later(5000);
		assertEquals(1, pictures.getCurrentItem());
		controller.pause().stop().destroy();
		later(5000);
		assertEquals(1, pictures.getCurrentItem());
	}

	@Test
	public void theCatalogueFromTheMinePanelSwipesThroughItsThreePictures() throws Exception {
		// No sign-in is needed; the catalogue opens from the main screen's mine tab.
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_mine);
		click(main, R.id.tv_mine_catalogue);
		ViewPager pager = (ViewPager) follow(ProductsIndexActivity.class).findViewById(R.id.pager1);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumping to the last page without smooth scrolling lays out its children at once, so each
		// can be checked for a loaded drawable.
		pager.setCurrentItem(2, false);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(pager.getChildCount() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
		}
	}

	private ProSearchActivity search(String keyword) {
		return launch(ProSearchActivity.class, new Intent(app, ProSearchActivity.class).putExtra("keyWords", keyword));
	}

	private static ListView rows(Activity search) {
		return (ListView) search.findViewById(R.id.lv_search_pro);
	}

	/**
	 * Each adapter item is read as a ProductInfo, so the list must be showing search results.
	 */
	private static List<String> names(Activity search) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(search).getAdapter().getCount(); i++) {
			names.add(((ProductInfo) rows(search).getAdapter().getItem(i)).getProductName());
		}
		return names;
	}

	private void waitUntilRows(final Activity search, final int count) throws Exception {
		// Passes only when the adapter exists and its count equals count exactly, so a page that
		// grows past the target never satisfies it.
		settle(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(search).getAdapter() != null && rows(search).getAdapter().getCount() == count;
			}
		});
	}

	private static Callable<Boolean> first(final Activity search, final String name) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An empty list makes get(0) throw instead of returning false.
				return name.equals(names(search).get(0));
			}
		};
	}

	private static Callable<Boolean> button(final Activity search, final int row, final String label) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return label.equals(rowButton(search, row).getText().toString());
			}
		};
	}

	private static Button rowButton(Activity search, int row) {
		// Builds a fresh row view from the adapter with no recycled view, so the button's label
		// and click reflect the adapter's current data rather than whatever row is on screen.
		return (Button) rows(search).getAdapter().getView(row, null, rows(search)).findViewById(R.id.btn_join_proposal);
	}

	private static void join(Activity search, int row) {
		rowButton(search, row).performClick();
	}

	private static void touch(View view) {
		// Sends a complete down, move and up gesture at point (5,5) inside the view, all stamped
		// with the same uptime, straight to the view's touch dispatch.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		}
	}
}
