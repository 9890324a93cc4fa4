/*
 * Robolectric tests of the proposal screens, run against the stub server's proposals table. They
 * cover the current proposal made from a search (edit, delete, save and send), a listed proposal
 * turned into an order or a reservation, the com, group and history lists with their filtering,
 * order and paging, the group proposal's count, the custom proposals by state, and the category
 * dialog with no project type. list() opens a kind from ProposalTypeActivity and checks the extra
 * it passed. rows() and ids() read ProposalManage items from lv_pn or lv_pc depending on the
 * activity's class. open() taps a row by proposal id. rowCount, rowsShown and finished build
 * conditions for settle and waitUntil. Outcomes are checked in the stored proposal via
 * proposal(id).
 */
package com.obneno.xinjue.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CreatOrderActivity;
import com.obneno.xinjue.activity.CustomizedGoodsActivity;
import com.obneno.xinjue.activity.GroupPosalDetailActivity;
import com.obneno.xinjue.activity.MyCustomRecodeDetailActivity;
import com.obneno.xinjue.activity.ProPosalDetailActivity;
import com.obneno.xinjue.activity.ProSearchActivity;
import com.obneno.xinjue.activity.ProposalCustomizedActivity;
import com.obneno.xinjue.activity.ProposalNormalActivity;
import com.obneno.xinjue.activity.ProposalTypeActivity;
import com.obneno.xinjue.activity.ReservedCustomizedActivity;
import com.obneno.xinjue.activity.SaveSendActivity;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.PickProposalCategoryDialog;
import com.obneno.xinjue.util.CommonUtil;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current proposal (edit, delete, reserve, save and send, order), the proposal lists by kind and
 * the custom proposals by state.
 */
public class ProposalTest extends ProductTest {

	@Test
	public void theCurrentProposalIsEditedThenSavedAndSentSoItIsNoLongerTheDraft() throws Exception {
		signIn();
		chooseCustomer(1);
		ProSearchActivity search = launch(ProSearchActivity.class, new Intent(app, ProSearchActivity.class).putExtra("keyWords", "签字笔"));
		settle();
		// Making a proposal from the search opens the category dialog, whose choice becomes the
		// project type and activity name shown next.
		click(search, R.id.img_proposal);
		pickCategory("春季展会");
		ProPosalDetailActivity detail = follow(ProPosalDetailActivity.class);
		settle(rowsShown(detail, 2));
		assertEquals("￥133.0", text(detail, R.id.txt_proposal_sum));
		assertEquals("会务礼品", text(detail, R.id.txt_project_type));
		assertEquals("春季展会", text(detail, R.id.txt_activity_name));

		// right_btn switches the list into editing; the second click further down switches it
		// back, after which the sum is read.
		click(detail, R.id.right_btn);
		((EditText) row(detail, 0).findViewById(R.id.proposal_item_num)).setText("5");
		row(detail, 0).findViewById(R.id.proposal_item_check).performClick();
		row(detail, 1).findViewById(R.id.proposal_item_check).performClick();
		click(detail, R.id.btn_proposal_delete);
		// With both rows checked the delete is refused; unchecking row 0 leaves only row 1 to
		// delete.
		toast("不能删除全部商品");
		row(detail, 0).findViewById(R.id.proposal_item_check).performClick();
		click(detail, R.id.btn_proposal_delete);
		settle(rowsShown(detail, 1));
		// The store already holds only item 7 before any save, so the delete reached the server at
		// once.
		assertEquals(Arrays.asList("7"), ids(proposal(1)));
		click(detail, R.id.right_btn);
		// 110.0 is the sum for the one remaining item, at the count of 5 typed above.
		assertEquals("￥110.0", text(detail, R.id.txt_proposal_sum));

		click(detail, R.id.btn_proposal_save);
		click(follow(SaveSendActivity.class), R.id.right_btn);
		toast("保存成功");
		// Waits until the detail screen finishes after the save-and-send screen confirms.
		waitUntil(finished(detail));
		JsonObject sent = proposal(1);
		assertEquals("sent", Store.str(sent, "state"));
		assertEquals("春季展会", Store.str(sent, "activeName"));
		assertEquals("1", Store.str(sent, "projectId"));
		assertEquals(5, Store.num(item(sent, 7), "count"));
		assertEquals("wangqiang@huaxin.test", Store.str(sent, "email"));
	}

	@Test
	public void aListedProposalMakesAnOrderWithItsTotalAndReservesTheSelectedItems() throws Exception {
		signIn();
		chooseCustomer(1);
		ProposalNormalActivity list = list("com");
		open(list, "2");
		ProPosalDetailActivity detail = follow(ProPosalDetailActivity.class);
		settle(rowsShown(detail, 2));
		click(detail, R.id.btn_proposal_creat);
		Intent order = started(CreatOrderActivity.class);
		// The order screen receives the total and the proposal id as strings.
		assertEquals("1420.0", order.getStringExtra("totalPrice"));
		assertEquals("2", order.getStringExtra("posalId"));

		click(detail, R.id.right_btn);
		row(detail, 1).findViewById(R.id.proposal_item_check).performClick();
		// With a row checked in editing, save starts the reservation screen instead of the
		// save-and-send screen.
		click(detail, R.id.btn_proposal_save);
		Intent reserve = started(ReservedCustomizedActivity.class);
		// Passes back the reservation screen's answer, as the system would on return.
		shadowOf(detail).receiveResult(reserve, Activity.RESULT_OK, new Intent().putExtra("clientName", "华信科技行政部")
				.putExtra("dealDate", "2030-06-01").putExtra("reserveDate", "7天").putExtra("step", "2"));
		click(detail, R.id.right_btn);
		// Out of editing, the same button now leads to the save-and-send screen.
		click(detail, R.id.btn_proposal_save);
		click(follow(SaveSendActivity.class), R.id.right_btn);
		toast("保存成功");
		JsonObject reserved = proposal(2);
		// Only item 9, the row checked above, carries the apply status.
		assertEquals("apply", Store.str(item(reserved, 9), "reserveStatus"));
		assertEquals("7天", Store.str(reserved, "reserveTime"));
		assertEquals("华信科技行政部", Store.str(reserved, "tCustomer"));
		assertEquals("2030-06-01", Store.str(reserved, "delTime"));
	}

	@Test
	public void theListsShowTheCustomersProposalsByDateNewestFirstAndHistoryOpensReadOnly() throws Exception {
		signIn();
		chooseCustomer(1);
		ProposalNormalActivity com = list("com");
		List<String> ids = ids(com);
		// The com list for customer 1 holds 2 and 3 and none of the other ids listed below.
		assertTrue(ids.containsAll(Arrays.asList("2", "3")));
		for (String other : new String[] { "1", "4", "5", "6", "8" }) {
			assertFalse(other, ids.contains(other));
		}
		List<ProposalManage> rows = rows(com);
		for (int i = 1; i < rows.size(); i++) {
			// Each row's time is no later than the one above it; equal times are allowed.
			assertTrue(rows.get(i - 1).getTime().compareTo(rows.get(i).getTime()) >= 0);
		}
		View row = listView(com).getAdapter().getView(ids.indexOf("2"), null, listView(com));
		assertEquals("申请中", text(row, R.id.tv_status));

		ProposalNormalActivity history = list("his");
		assertTrue(ids(history).containsAll(Arrays.asList("5", "6", "7")));
		assertFalse(ids(history).contains("2"));
		open(history, "5");
		ProPosalDetailActivity read = follow(ProPosalDetailActivity.class);
		settle(rowsShown(read, 1));
		// A history proposal opens with the save button gone.
		assertEquals(View.GONE, read.findViewById(R.id.btn_proposal_save).getVisibility());
		open(history, "7");
		// A group proposal from history opens the group detail with isFromHis set.
		assertTrue(started(GroupPosalDetailActivity.class).getBooleanExtra("isFromHis", false));

		CommonUtil.delDefCust(app);
		// Once the chosen customer is removed, proposal 8, absent while customer 1 was chosen,
		// appears in the com list.
		assertTrue(ids(list("com")).contains("8"));
	}

	@Test
	public void aListedGroupProposalShowsItsBoxAndKeepsTheCountEditedBeforeSending() throws Exception {
		signIn();
		chooseCustomer(1);
		ProposalNormalActivity groups = list("group");
		open(groups, "4");
		final GroupPosalDetailActivity detail = follow(GroupPosalDetailActivity.class);
		settle(shows(detail, R.id.et_gpd_num, "20"));
		assertEquals("397.00", text(detail, R.id.txt_gpd_price));
		// 397.00 a group times the count of 20 gives 7940.00.
		assertEquals("7940.00", text(detail, R.id.txt_proposal_sum));
		assertEquals("F1", text(detail, R.id.tv_box_size));
		assertTrue(text(detail, R.id.txt_gdp_groupdetail).startsWith("ZZ-8"));

		click(detail, R.id.right_btn);
		type(detail, R.id.et_gpd_num, "30");
		// The count of 30 is typed while editing; leaving editing must keep it for the save.
		click(detail, R.id.right_btn);
		click(detail, R.id.btn_proposal_save);
		click(follow(SaveSendActivity.class), R.id.right_btn);
		toast("操作成功");
		JsonObject saved = proposal(4);
		assertEquals(30, Store.num(saved, "groupCount"));
		assertEquals(Arrays.asList("11", "12"), ids(saved));
		// Item 12 is stored at 60, two for each of the 30 groups.
		assertEquals(60, Store.num(item(saved, 12), "count"));
		assertEquals("3", Store.str(saved, "boxId"));
	}

	@Test
	public void aLongListComesTwentyDatesAtATimeAsTheUserScrolls() throws Exception {
		signIn();
		chooseCustomer(4);
		// Adds 25 copies of proposal 8 for customer 4, with ids 1001 to 1025 and a different day
		// offset each, so the list needs more than one page.
		for (int day = 1; day <= 25; day++) {
			JsonObject extra = proposal(8).deepCopy();
			extra.addProperty("proposalId", 1000 + day);
			extra.addProperty("cusId", 4);
			extra.addProperty("day", -day);
			server.store().table("proposals").add(extra);
		}
		ProposalNormalActivity list = list("com");
		// The first load shows 20 rows; scrolling to the end loads the other 5.
		assertEquals(20, rows(list).size());
		scrollToEnd(listView(list));
		settle(rowCount(list, 25));
		scrollToEnd(listView(list));
		// A second scroll at the end of a full list starts no request.
		assertFalse(waiting());
		assertEquals(25, rows(list).size());
	}

	@Test
	public void onReturnTheShownRowsStayAsTheyAreUntilTheReloadIsBound() throws Exception {
		signIn();
		chooseCustomer(1);
		// setup() takes the list screen through create, start and resume with the com kind.
		ActivityController<ProposalNormalActivity> screen = Robolectric.buildActivity(ProposalNormalActivity.class,
				new Intent(app, ProposalNormalActivity.class).putExtra("proposalType", "com")).setup();
		settle();
		int before = rows(screen.get()).size();
		JsonObject extra = proposal(2).deepCopy();
		extra.addProperty("proposalId", 1001);
		// A new proposal is added so that the reload after returning has one more row than before.
		server.store().table("proposals").add(extra);
		ListView list = listView(screen.get());
		// The restart and the idle of the main looper run while this thread holds the server
		// object's monitor.
		synchronized (server) {
			screen.pause().stop().restart().start();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Polls up to 1000 times at 10 ms (about 10 s) until something is posted to the main
		// looper.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The adapter held before the restart must still show the old count until the reload is
		// bound.
		assertEquals(before, list.getAdapter().getCount());
		settle(rowCount(screen.get(), before + 1));
	}

	@Test
	public void customProposalsAreListedByStateAndOpenTheirNextStep() throws Exception {
		signIn();
		chooseCustomer(1);
		launch(ProposalTypeActivity.class).findViewById(R.id.lt_customized_proposal).performClick();
		ProposalCustomizedActivity custom = follow(ProposalCustomizedActivity.class);
		settle();
		// The default state lists 102, which opens the detail screen for its record.
		assertTrue(ids(custom).contains("102"));
		open(custom, "102");
		assertEquals("102", started(MyCustomRecodeDetailActivity.class).getStringExtra("orderId"));

		((RadioGroup) custom.findViewById(R.id.rg_pc)).check(R.id.rb_pc_pass);
		settle();
		assertTrue(ids(custom).contains("100"));
		// The pass filter shows 100 and hides 101 and 102.
		assertFalse(ids(custom).contains("101") || ids(custom).contains("102"));
		listView(custom).getAdapter().getView(ids(custom).indexOf("100"), null, listView(custom))
				.findViewById(R.id.tv_create_order).performClick();
		Intent order = started(CreatOrderActivity.class);
		assertEquals("made", order.getStringExtra("proposalType"));
		assertEquals("100", order.getStringExtra("posalId"));
		assertEquals("pass", order.getStringExtra("proposalStatus"));

		((RadioGroup) custom.findViewById(R.id.rg_pc)).check(R.id.rb_pc_reject);
		settle();
		// A rejected request (101) opens the customise screen by its orderId.
		open(custom, "101");
		assertEquals("101", started(CustomizedGoodsActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void theCategoryDialogGoesNowhereWhileNoProjectTypeIsPicked() throws Exception {
		signIn();
		chooseCustomer(1);
		Constant.projectTypeList = null;
		// With both the cached list and the table cleared, the dialog has no project type to
		// offer.
		server.store().table("projectTypes").clear();
		ProSearchActivity search = launch(ProSearchActivity.class, new Intent(app, ProSearchActivity.class).putExtra("keyWords", "签字笔"));
		settle();
		click(search, R.id.img_proposal);
		PickProposalCategoryDialog categories = dialog(PickProposalCategoryDialog.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the dialog's load has set the list again, empty but non-null.
				return Constant.projectTypeList != null;
			}
		});
		settle();
		click(categories, R.id.bt_ppc_ok);
		toast("请选择项目类型");
		assertTrue(categories.isShowing());
		// Pressing OK with nothing picked shows a toast, keeps the dialog open and starts no
		// activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** The list of this kind, opened from the proposal types screen. */
	private ProposalNormalActivity list(String type) throws Exception {
		// Any kind other than com or group opens the history row, e.g. "his".
		int row = "com".equals(type) ? R.id.lt_goods_proposal : "group".equals(type) ? R.id.lt_group_proposal : R.id.lt_hitory_proposal;
		click(launch(ProposalTypeActivity.class), row);
		ProposalNormalActivity list = follow(ProposalNormalActivity.class);
		// The screen must have received the kind asked for in its proposalType extra.
		assertEquals(type, list.getIntent().getStringExtra("proposalType"));
		settle();
		return list;
	}

	private static ListView listView(Activity list) {
		return (ListView) list.findViewById(list instanceof ProposalNormalActivity ? R.id.lv_pn : R.id.lv_pc);
	}

	private static List<ProposalManage> rows(Activity list) {
		List<ProposalManage> rows = new ArrayList<ProposalManage>();
		// With no adapter yet the list reads as empty instead of throwing.
		for (int i = 0; listView(list).getAdapter() != null && i < listView(list).getAdapter().getCount(); i++) {
			rows.add((ProposalManage) listView(list).getAdapter().getItem(i));
		}
		return rows;
	}

	private static List<String> ids(Activity list) {
		List<String> ids = new ArrayList<String>();
		for (ProposalManage row : rows(list)) {
			ids.add(row.getPropsalId());
		}
		return ids;
	}

	/** Taps the row of this proposal. */
	private static void open(Activity list, String id) {
		int position = ids(list).indexOf(id);
		// Fails with the id when the proposal is not listed, rather than tapping position -1.
		assertTrue("no row " + id, position >= 0);
		listView(list).performItemClick(null, position, position);
	}

	private static Callable<Boolean> rowCount(final Activity list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).size() == count;
			}
		};
	}

	private static View row(Activity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.proposal_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static Callable<Boolean> rowsShown(final Activity detail, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) detail.findViewById(R.id.proposal_list)).getAdapter().getCount() == count;
			}
		};
	}

	private static Callable<Boolean> finished(final Activity screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}
}
