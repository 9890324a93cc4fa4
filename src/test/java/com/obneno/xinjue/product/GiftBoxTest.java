/*
 * Robolectric tests of the gift-box screens, run against the stub server. One test goes from the
 * brand list, through a search and CombinationDialog, to RecommendGroupActivity, adds and removes
 * products, and saves the combination as a group proposal. Another fills a box until a product is
 * refused and then changes box. The last checks the brand screen's three filter drop-downs on a
 * second visit. add() taps a strip item and settles; choose() taps a row of the last popup's list;
 * header() gathers view texts in the order of the ids passed, so one assertEquals checks several
 * figures.
 */
package com.obneno.xinjue.product;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.GoodsGroupActivity;
import com.obneno.xinjue.activity.GroupPosalDetailActivity;
import com.obneno.xinjue.activity.RecommendGroupActivity;
import com.obneno.xinjue.activity.SaveSendActivity;
import com.obneno.xinjue.bean.ProductBrandInfo;
import com.obneno.xinjue.component.CustomDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.CombinationDialog;
import com.obneno.xinjue.dialog.GroupCountDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gift-box combinations: brands, products added to a box while they fit, the box changed, and the
 * combination saved as a group proposal.
 */
public class GiftBoxTest extends ProductTest {

	@Test
	public void aBrandsProductsAreCombinedInItsBoxAndSentAsAGroupProposal() throws Exception {
		signIn();
		chooseCustomer(1);
		final GoodsGroupActivity brands = fromHome(R.id.lt_combination_recom, GoodsGroupActivity.class);
		settle();
		// Both brands show before the search narrows the list to one.
		assertEquals(2, brandList(brands).getAdapter().getCount());
		type(brands, R.id.edt_search, "丰年");
		((EditText) brands.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return brandList(brands).getAdapter().getCount() == 1;
			}
		});
		assertEquals("丰年食品", ((ProductBrandInfo) brandList(brands).getAdapter().getItem(0)).getBrandName());
		// Tapping the brand opens CombinationDialog, whose OK button leads to the combination
		// screen.
		brandList(brands).performItemClick(null, 0, 0);
		click(dialog(CombinationDialog.class), R.id.bt_comb_ok);
		RecommendGroupActivity group = follow(RecommendGroupActivity.class);
		settle();
		assertEquals(Arrays.asList("F1", "150", "25.00"), header(group, R.id.txt_rg_boxcode, R.id.tv_total_volume, R.id.tv_rg_pack_price));

		add(group, 0);
		add(group, 2);
		add(group, 0);
		// Product 0 is added twice and product 2 once: the box goes from 150 to 20 volume, and the
		// total is 592.00 goods plus the 25.00 pack, i.e. 617.00.
		assertEquals(Arrays.asList("20", "592.00", "617.00"), header(group, R.id.tv_total_volume, R.id.tv_rg_pro_price, R.id.tv_rg_total_price));
		ListView chosen = (ListView) group.findViewById(R.id.lv_rg);
		// Deleting row 1 frees 40 volume (20 to 60) and takes 238.00 off the goods (592.00 to
		// 354.00); 354.00 + 25.00 = 379.00.
		chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.tv_rglv_delete).performClick();
		settle();
		assertEquals(Arrays.asList("60", "354.00", "379.00"), header(group, R.id.tv_total_volume, R.id.tv_rg_pro_price, R.id.tv_rg_total_price));

		click(group, R.id.bt_rg_proposal);
		GroupCountDialog count = dialog(GroupCountDialog.class);
		((TextView) count.findViewById(R.id.et_gc_count)).setText("10");
		click(count, R.id.bt_gc_next);
		pickCategory("中秋团购");
		final GroupPosalDetailActivity detail = follow(GroupPosalDetailActivity.class);
		settle(shows(detail, R.id.txt_gpd_groupName, "丰年食品礼盒组合"));
		assertEquals("NT-6\t\t\t1 pic\nTE-250\t\t\t1 pic\n", text(detail, R.id.txt_gdp_groupdetail));
		// 379.00 a box times the count of 10 typed above gives 3790.0.
		assertEquals("3790.0", text(detail, R.id.txt_proposal_sum));
		click(detail, R.id.btn_proposal_save);
		click(follow(SaveSendActivity.class), R.id.right_btn);
		toast("操作成功");

		JsonObject saved = null;
		// Among customer 1's proposals, the one with the activity name typed above is taken; if
		// several match, the last one wins.
		for (JsonObject proposal : server.store().where("proposals", "cusId", "1")) {
			if ("中秋团购".equals(Store.str(proposal, "activeName"))) {
				saved = proposal;
			}
		}
		assertEquals("group", Store.str(saved, "type"));
		assertEquals("sent", Store.str(saved, "state"));
		assertEquals("3", Store.str(saved, "boxId"));
		assertEquals(10, Store.num(saved, "groupCount"));
		assertEquals(Arrays.asList("12", "6"), ids(saved));
		// Product 6 has a count of 10, one for each of the 10 groups.
		assertEquals(10, Store.num(item(saved, 6), "count"));
	}

	@Test
	public void aProductThatNoLongerFitsIsRefusedAndAnotherBoxStartsAnEmptyCombination() throws Exception {
		signIn();
		chooseCustomer(1);
		RecommendGroupActivity group = launch(RecommendGroupActivity.class, new Intent(app, RecommendGroupActivity.class)
				.putExtra("brandId", "1").putExtra("type", "").putExtra("lowPrice", "").putExtra("highPrice", ""));
		settle();
		add(group, 0);
		add(group, 0);
		// Two adds of product 0 use the whole box, leaving 0 volume.
		assertEquals("0", text(group, R.id.tv_total_volume));
		add(group, 3);
		toast("您的组合商品已经超过容量");
		// Only one row: the two adds of product 0 share a row, and product 3 was refused.
		assertEquals(1, ((ListView) group.findViewById(R.id.lv_rg)).getAdapter().getCount());

		click(group, R.id.ll_rg_boxcode);
		choose(1);
		// Cancelling the confirmation keeps box A1 and its contents.
		click(dialog(CustomDialog.class), R.id.btn_dialog_cancel);
		assertEquals("A1", text(group, R.id.txt_rg_boxcode));
		click(group, R.id.ll_rg_boxcode);
		choose(1);
		click(dialog(CustomDialog.class), R.id.btn_dialog_ok);
		// Confirming empties the combination and switches to box A2.
		assertEquals(0, ((ListView) group.findViewById(R.id.lv_rg)).getAdapter().getCount());
		assertEquals(Arrays.asList("A2", "120", "20.00"), header(group, R.id.txt_rg_boxcode, R.id.tv_total_volume, R.id.tv_rg_pack_price));
		add(group, 1);
		// Product 1 uses 5 of A2's 120 volume; the total of 42.00 less the 20.00 pack leaves 22.00
		// for the product.
		assertEquals(Arrays.asList("115", "40×30×10cm", "8个", "20.00", "42.00"),
				header(group, R.id.tv_total_volume, R.id.tv_rg_size, R.id.tv_rg_num, R.id.tv_rg_pack_price, R.id.tv_rg_total_price));
	}

	@Test
	public void theBrandScreensColumnsOpenTheirTenChoicesOnEveryVisit() throws Exception {
		signIn();
		chooseCustomer(1);
		// The screen is launched once first, so the checks below run on a second visit.
		launch(GoodsGroupActivity.class);
		GoodsGroupActivity brands = launch(GoodsGroupActivity.class);
		settle();
		// Each list still has ten entries after two visits, so a repeat visit does not add entries
		// again.
		assertEquals(Arrays.asList(10, 10, 10), Arrays.asList(Constant.priceList.size(), Constant.stockList.size(),
				Constant.deliveryList.size()));
		click(brands, R.id.lt_classify_price);
		choose(2);
		assertEquals("￥30~￥40", text(brands, R.id.txt_classify_price));
		click(brands, R.id.lt_classify_stock);
		choose(4);
		assertEquals("50", text(brands, R.id.txt_classify_stock));
		click(brands, R.id.lt_classify_delivery_time);
		choose(0);
		assertEquals("1个月", text(brands, R.id.txt_classify_delivery_time));
		click(brands, R.id.btn_scan);
		started(CaptureActivity.class);
	}

	private static ListView brandList(Activity brands) {
		return (ListView) brands.findViewById(R.id.lv_goods_group);
	}

	/** Taps the product at this place in the strip and waits for the box's new figures. */
	private void add(Activity group, int position) throws Exception {
		// The product strip is an AdapterView, so a tap is an item click with no row view.
		AdapterView<?> strip = (AdapterView<?>) group.findViewById(R.id.hv_rg_pro);
		strip.performItemClick(null, position, position);
		// Waits for the request the tap starts to end before the box figures are read.
		settle();
	}

	/** Picks this row of the drop-down list shown last. */
	private void choose(int position) {
		// The drop-down is the app's most recent popup window, and its rows sit in
		// ls_spinner_list.
		ListView choices = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ls_spinner_list);
		choices.performItemClick(null, position, position);
	}

	private static List<String> header(Activity group, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(text(group, id));
		}
		return texts;
	}
}
