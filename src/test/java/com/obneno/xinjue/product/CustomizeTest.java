/*
 * Robolectric tests of the customised-product screens, run against the stub server: each test
 * drives a screen's views, waits through settle and the private pollers, then reads the store's
 * customRecords table to see what was sent. The first test goes from a search row through the
 * category dialog into CustomizedGoodsActivity, merges coloured text into a pager picture, picks
 * crafts on a second screen handed back by request, and sends the form. The second reloads a
 * rejected record by its orderId and resends it, first with no customer chosen and then with one.
 * The last checks where a picked photo is cropped to. newest() treats the record with the largest
 * orderProdId as the one just written.
 */
package com.obneno.xinjue.product;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CustomizedGoodsActivity;
import com.obneno.xinjue.activity.ProSearchActivity;
import com.obneno.xinjue.activity.SelectCraftActivity;
import com.obneno.xinjue.bean.TechnicsInfo;
import com.obneno.xinjue.dialog.SendEmailDialog;
import com.obneno.xinjue.view.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customised products: coloured text merged into a product picture, crafts, the request sent with
 * its pictures, and a rejected request sent again.
 */
public class CustomizeTest extends ProductTest {

	/** The pictures sent are written to the device's storage first. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void aProductIsCustomisedWithColouredTextAndCraftsAndSentForApproval() throws Exception {
		signIn();
		chooseCustomer(1);
		ProSearchActivity search = launch(ProSearchActivity.class, new Intent(app, ProSearchActivity.class).putExtra("keyWords", "笔记本"));
		settle();
		ListView rows = (ListView) search.findViewById(R.id.lv_search_pro);
		// Builds row 0 afresh through the adapter, with no convertView, and clicks its customise
		// button rather than one in a row laid out on screen.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_customized).performClick();
		// The first project type is picked and the activity named here, which the record later
		// shows as activeName and projectId "1".
		pickCategory("年会定制");
		CustomizedGoodsActivity goods = follow(CustomizedGoodsActivity.class);
		pictures(goods, 3);
		((ViewPager) goods.findViewById(R.id.vp_cg)).setCurrentItem(2, false);
		// After jumping to page 2 without smooth scrolling, the wait runs again so the pages now
		// in the pager also hold real pictures, not the placeholder.
		pictures(goods, 3);
		type(goods, R.id.et_info, "华信科技");
		((EditText) goods.findViewById(R.id.et_info)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		ViewGroup swatches = (ViewGroup) dialog(ColorPickerDialog.class).findViewById(R.id.ll_color_swatches);
		((ViewGroup) swatches.getChildAt(0)).getChildAt(1).performClick();
		later(100);
		Bitmap shown = bitmap((ImageView) goods.findViewById(R.id.iv_show));
		// Finds the pager page holding the very same Bitmap instance as the preview, so the
		// identity check below can tell whether that page got a new picture.
		ImageView page = page(goods, shown);
		click(goods, R.id.iv_show);
		assertEquals(View.GONE, goods.findViewById(R.id.rl_show).getVisibility());
		// The page must now hold a different Bitmap object than the preview had, so closing the
		// preview replaced the page's picture.
		assertNotSame(shown, bitmap(page));

		click(goods, R.id.rl_select_tech);
		// Robolectric only records started activities, so the recorded request is launched by hand
		// and its result passed back below.
		Intent request = started(SelectCraftActivity.class);
		SelectCraftActivity crafts = craftsLoaded(launch(SelectCraftActivity.class, request));
		((GridView) crafts.findViewById(R.id.gv_cs)).performItemClick(null, 0, 0);
		((GridView) crafts.findViewById(R.id.gv_cs)).performItemClick(null, 2, 2);
		click(crafts, R.id.bt_cs_confirm);
		// Returns the craft screen's result to the customise screen for the same request, as the
		// system would.
		handBack(goods, request, crafts);
		// The names of grid positions 0 and 2 are joined with a comma in grid order.
		assertEquals("丝印,激光雕刻", text(goods, R.id.tv_tech_name));
		click(goods, R.id.rl_select_tech);
		// Reopening the craft screen shows positions 0 and 2 still checked, so the earlier choice
		// travels with the new request.
		assertEquals(Arrays.asList(true, false, true, false), checked(craftsLoaded(follow(SelectCraftActivity.class))));

		type(goods, R.id.et_cgnum, "300");
		type(goods, R.id.et_cgprice, "60");
		type(goods, R.id.et_cgaddress, "上海市黄浦区南京东路100号");
		type(goods, R.id.et_need, "封面烫金");
		click(goods, R.id.tv_cgdate);
		DatePickerDialog date = dialog(DatePickerDialog.class);
		// updateDate takes a zero-based month, so 0 becomes month 01 in the field's text checked
		// below.
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(10);
		assertEquals("2030-01-15", text(goods, R.id.tv_cgdate));
		// The checkbox ticked here is stored as isDrawDesign "1".
		click(goods, R.id.cb_example);
		click(goods, R.id.bt_choice_confirm);
		SendEmailDialog email = dialog(SendEmailDialog.class);
		type(email, "wangqiang@huaxin.test");
		click(email, R.id.bt_se_ok);
		toast("操作成功");
		// A successful send closes the screen.
		assertTrue(goods.isFinishing());

		JsonObject made = newest();
		assertEquals("exa", Store.str(made, "status"));
		assertEquals("真皮笔记本", Store.str(made, "productName"));
		assertEquals("年会定制", Store.str(made, "activeName"));
		assertEquals("1", Store.str(made, "projectId"));
		assertEquals("华信科技", Store.str(made, "characterDesc"));
		assertEquals("300", Store.str(made, "num"));
		assertEquals("2030-01-15", Store.str(made, "exceptDeli"));
		assertEquals("1", Store.str(made, "isDrawDesign"));
		assertEquals("wangqiang@huaxin.test", Store.str(made, "email"));
		// The technics come back in the order the crafts were picked.
		assertEquals(Arrays.asList("1", "3"), techIds(made));
		// The first stored picture path is the merged file, named made.jpg.
		assertTrue(made.getAsJsonArray("ipath").get(0).getAsString().endsWith("made.jpg"));
	}

	@Test
	public void aRejectedRequestComesBackFilledInAndIsSentAgainOnlyForAChosenCustomer() throws Exception {
		signIn();
		final CustomizedGoodsActivity goods = launch(CustomizedGoodsActivity.class,
				new Intent(app, CustomizedGoodsActivity.class).putExtra("orderId", "101"));
		// Waits until the quantity loaded from record 101 appears in its field.
		settle(shows(goods, R.id.et_cgnum, "50"));
		// Here the names are joined with a full-width comma and crafts 3 and 1 come first, the
		// same order techIds gives at the end.
		assertEquals("激光雕刻，丝印", text(goods, R.id.tv_tech_name));
		pictures(goods, 2);
		type(goods, R.id.et_info, "华信科技");
		int before = server.store().table("customRecords").size();
		click(goods, R.id.bt_choice_confirm);
		click(dialog(SendEmailDialog.class), R.id.bt_se_ok);
		// With no customer chosen the send stops at a toast: no wait dialog shows and the table
		// keeps its size.
		toast("请先选择客户");
		assertFalse(waiting());
		assertEquals(before, server.store().table("customRecords").size());

		chooseCustomer(1);
		click(goods, R.id.bt_choice_confirm);
		click(dialog(SendEmailDialog.class), R.id.bt_se_ok);
		toast("操作成功");
		JsonObject again = newest();
		assertEquals("exa", Store.str(again, "status"));
		// The activity name and project come from the rejected record; the category dialog was not
		// used again.
		assertEquals("员工关怀", Store.str(again, "activeName"));
		assertEquals("2", Store.str(again, "projectId"));
		assertEquals("50", Store.str(again, "num"));
		assertEquals(Arrays.asList("3", "1"), techIds(again));
	}

	@Test
	public void aPhotoPickedWithoutProductPicturesIsCroppedIntoItsOwnFile() throws Exception {
		// Launched with no extras and no sign-in, so the screen has no product pictures.
		CustomizedGoodsActivity goods = launch(CustomizedGoodsActivity.class);
		click(goods, R.id.bt_addpicture);
		pickPhoto(goods);
		Intent crop = shadowOf(goods).getNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra("output");
		// The crop must write to its own file, not to the cache file the picked photo went to.
		assertNotEquals(Uri.fromFile(new File(app.getCacheDir(), "picked.jpg")), output);
		// The crop result carries no data, so the screen has to read the output Uri it supplied.
		shadowOf(goods).receiveResult(crop, Activity.RESULT_OK, null);
		Bitmap logo = bitmap((ImageView) goods.findViewById(R.id.bt_addpicture));
		// Robolectric's shadow bitmap description names its source, so it must contain the crop's
		// output Uri.
		assertTrue(shadowOf(logo).getDescription().contains(output.toString()));
	}

	/** Waits for the product's pictures: a dot each, and the pages in the pager showing them, not the placeholder. */
	private void pictures(final Activity goods, final int count) throws Exception {
		// A page still showing the placeholder is recognised by having the placeholder's width.
		final Bitmap placeholder = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.ic_home_nomal)).getBitmap();
		settle(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ViewGroup pager = (ViewGroup) goods.findViewById(R.id.vp_cg);
				// Starts false when the pager has no children, so an empty pager never counts as
				// loaded.
				boolean loaded = pager.getChildCount() > 0;
				for (int i = 0; i < pager.getChildCount(); i++) {
					ImageView page = (ImageView) pager.getChildAt(i);
					// &= makes every page pass; one placeholder or empty page keeps loaded false.
					loaded &= page.getDrawable() != null && bitmap(page).getWidth() != placeholder.getWidth();
				}
				// The indicator dots live under viewGroup_cg, one per picture.
				return loaded && ((ViewGroup) goods.findViewById(R.id.viewGroup_cg)).getChildCount() == count;
			}
		});
	}

	private SelectCraftActivity craftsLoaded(final SelectCraftActivity crafts) throws Exception {
		settle(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) crafts.findViewById(R.id.gv_cs)).getAdapter().getCount() == 4;
			}
		});
		return crafts;
	}

	private static List<Boolean> checked(SelectCraftActivity crafts) {
		GridView grid = (GridView) crafts.findViewById(R.id.gv_cs);
		List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads isChecked from the adapter's items, so it reports the selection held in the
			// data, not in any row view.
			checked.add(((TechnicsInfo) grid.getAdapter().getItem(i)).isChecked());
		}
		return checked;
	}

	/** The pager's page showing this picture. */
	private static ImageView page(Activity goods, Bitmap picture) {
		ViewGroup pager = (ViewGroup) goods.findViewById(R.id.vp_cg);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Compares by reference: only the page holding that exact Bitmap object matches.
			if (bitmap((ImageView) pager.getChildAt(i)) == picture) {
				return (ImageView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page");
	}

	private static Bitmap bitmap(ImageView view) {
		// Precondition: the view holds a BitmapDrawable; any other drawable throws
		// ClassCastException.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void type(SendEmailDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.et_se_email)).setText(text);
	}

	private JsonObject newest() {
		JsonObject newest = null;
		for (JsonObject record : server.store().table("customRecords")) {
			// Keeps the largest orderProdId; a tie keeps the earlier record, and an empty table
			// gives null.
			if (newest == null || Store.num(record, "orderProdId") > Store.num(newest, "orderProdId")) {
				newest = record;
			}
		}
		return newest;
	}

	private static List<String> techIds(JsonObject record) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement tech : record.getAsJsonArray("technics")) {
			ids.add(Store.str(tech.getAsJsonObject(), "techId"));
		}
		return ids;
	}
}
