/*
 * Tests the reservation list opened from a home tile for customer 1, plus the reservation form and
 * detail screens, against the stub server's proposals table. openList sets the shared screen and
 * list fields and selects a tab. Rows are found by the activity name shown in tv_proposal_no.
 * confirm covers the pattern shared by withdrawing and cancelling: a row button, then a dialog.
 * Form tests wait for the reserve period spinner to hold its three options before selecting or
 * confirming. One test checks that a form for a proposal in edit hands back a result and writes
 * nothing.
 */
package com.obneno.xinjue.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.ReservedCustomizedActivity;
import com.obneno.xinjue.activity.ReservedManageActivity;
import com.obneno.xinjue.activity.RseservedDetailActivity;
import com.obneno.xinjue.bean.ReserveItemInfo;
import com.obneno.xinjue.util.CommonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reservations (代备货管理): the list by tab and search, withdrawing, cancelling, re-applying, the
 * extension, reserve values for a proposal in edit, and the detail.
 */
public class ReservationTest extends ScreenTest {

	private ReservedManageActivity screen;
	private ListView list;

	/** Signs in, picks customer 1 and opens the list from the home tile, on the given tab. */
	private void openList(int tab) throws Exception {
		signIn();
		chooseCustomer(1);
		screen = fromHome(R.id.lt_reserved_manage, ReservedManageActivity.class);
		list = (ListView) screen.findViewById(R.id.lv_reserved);
		Object first = reloaded(list, null);
		// The processing tab rb_process is shown on open. Any other tab costs a click and a
		// reload, awaited against the first adapter.
		if (tab != R.id.rb_process) {
			click(screen, tab);
			reloaded(list, first);
		}
	}

	/** The position of the row with this activity name, or -1. */
	private int find(String activity) {
		for (int i = 0; i < count(list); i++) {
			if (activity.equals(activity(i))) {
				return i;
			}
		}
		return -1;
	}

	private String activity(int position) {
		// tv_proposal_no holds the row's activity name, which find matches on.
		return text(row(list, position), R.id.tv_proposal_no);
	}

	/** Taps the row's button and 确定 in the confirm dialog, then waits for the list to reload. */
	private void confirm(int position, int button, String question) throws Exception {
		Object old = list.getAdapter();
		click(row(list, position), button);
		// The lookup runs in the latest dialog's content view, so the message and OK button are
		// found there and not in the activity.
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals(question, text(dialog, R.id.tv_dialog_msg));
		click(dialog, R.id.btn_dialog_ok);
		// The request only goes out after the OK press, and the reload is awaited against the
		// adapter from before the row tap.
		reloaded(list, old);
	}

	private void waitForOptions(final ReservedCustomizedActivity form) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The period spinner fills from a load. Three entries means it is ready for
				// setSelection or for the confirm to read it.
				return ((Spinner) form.findViewById(R.id.tv_reserve_date)).getCount() == 3;
			}
		});
	}

	@Test
	public void theListShowsEachTabsReservationsByDateAndSearches() throws Exception {
		openList(R.id.rb_process);
		View first = row(list, find("年终答谢宴"));
		assertEquals(day(-1), text(first, R.id.tv_title));
		assertEquals("华信年会组", text(first, R.id.tv_saler));
		assertEquals("华信科技有限公司", text(first, R.id.tv_company));
		assertEquals("合计：￥5840.00", text(first, R.id.tv_amount));
		// Time left is shown in days or hours: below, 秋季团建 has 10 hours and 会员积分季 has 8 days.
		assertEquals("期限：2天", text(first, R.id.tv_date));
		assertEquals(day(-3), text(row(list, find("尚未确定活动名")), R.id.tv_title));

		switchTo(screen, list, R.id.rb_reserved);
		assertEquals(-1, find("年终答谢宴"));
		assertEquals("期限：10小时", text(row(list, find("秋季团建")), R.id.tv_date));
		assertEquals("期限：8天", text(row(list, find("会员积分季")), R.id.tv_date));

		// Search takes the proposal code. TA0503 returns the single row for 会员积分季, and the detail
		// test shows the same code for that reservation.
		search(screen, list, R.id.edt_search, "TA0503");
		assertEquals(1, count(list));
		assertEquals("会员积分季", activity(0));
	}

	@Test
	public void withdrawingAnApplicationTakesItOffTheList() throws Exception {
		openList(R.id.rb_process);
		confirm(find("年终答谢宴"), R.id.tv_cancel_apply, "确认撤销申请？");
		assertEquals(-1, find("年终答谢宴"));
		assertTrue(find("尚未确定活动名") >= 0);
		// Withdrawing empties the proposal's reserveStatus rather than removing the proposal.
		assertEquals("", str(row("proposals", "proposalId", 500), "reserveStatus"));
	}

	@Test
	public void cancellingAReservationTakesItOffTheList() throws Exception {
		openList(R.id.rb_reserved);
		confirm(find("秋季团建"), R.id.tv_cancel_reserve, "确认取消预留？");
		assertEquals(-1, find("秋季团建"));
		assertTrue(find("会员积分季") >= 0);
		// Cancelling likewise only empties proposal 502's reserveStatus.
		assertEquals("", str(row("proposals", "proposalId", 502), "reserveStatus"));
	}

	@Test
	public void aRejectedReservationIsAppliedForAgainAndMovesToTheApplications() throws Exception {
		openList(R.id.rb_reject);
		click(row(list, find("品牌发布会")), R.id.tv_apply_again);
		ReservedCustomizedActivity form = follow(ReservedCustomizedActivity.class);
		assertEquals("品牌发布会", text(form, R.id.tv_item_name));
		// Reapplying keeps the activity name but clears the client and the deal date, so both must
		// be entered again.
		assertEquals("", text(form, R.id.et_rc_termclient));
		assertEquals("", text(form, R.id.tv_deal_date));
		type(form, R.id.et_rc_termclient, "华信品牌二部");
		String date = pickDate(form, R.id.tv_deal_date, 3);
		waitForOptions(form);
		((Spinner) form.findViewById(R.id.tv_reserve_date)).setSelection(1);
		// cb_third is stored as projectSch "3", and cb_fourth in the edit test returns step "4".
		click(form, R.id.cb_third);
		click(form, R.id.bt_rc_confirm);
		toast("操作成功");
		assertTrue(form.isFinishing());

		JsonObject proposal = row("proposals", "proposalId", 506);
		assertEquals("华信品牌二部", str(proposal, "tCustomer"));
		assertEquals(date, str(proposal, "delTime"));
		assertEquals("15天", str(proposal, "reserveTime"));
		assertEquals("3", str(proposal, "projectSch"));
		switchTo(screen, list, R.id.rb_process);
		assertEquals(0, find("品牌发布会"));
	}

	@Test
	public void anOverdueReservationGetsAnExtensionFromItsStoredValues() throws Exception {
		openList(R.id.rb_overdue);
		click(row(list, find("新春礼盒季")), R.id.tv_extension);
		final ReservedCustomizedActivity form = follow(ReservedCustomizedActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The extension form is prefilled from the stored proposal, and the client name
				// appearing shows the load is done.
				return text(form, R.id.et_rc_termclient).length() > 0;
			}
		});
		assertEquals("华信行政部", text(form, R.id.et_rc_termclient));
		assertEquals("新春礼盒季", text(form, R.id.tv_item_name));
		// The stored deal date is 15 days ahead, and the stored step checks cb_third only.
		assertEquals(day(15), text(form, R.id.tv_deal_date));
		assertTrue(((CheckBox) form.findViewById(R.id.cb_third)).isChecked());
		assertFalse(((CheckBox) form.findViewById(R.id.cb_fourth)).isChecked());
		waitForOptions(form);
		click(form, R.id.bt_rc_confirm);
		toast("操作成功");

		JsonObject proposal = row("proposals", "proposalId", 505);
		// Confirming unchanged values resubmits the proposal: reserveStatus returns to "apply"
		// with reserveTime "7天".
		assertEquals("apply", str(proposal, "reserveStatus"));
		assertEquals("7天", str(proposal, "reserveTime"));
		assertEquals("3", str(proposal, "projectSch"));
	}

	@Test
	public void aReservationPastItsDeadlineListsAsOverdueInHours() throws Exception {
		openList(R.id.rb_reserved);
		// 渠道答谢会 is past its deadline by hours. It leaves the reserved tab and lists as overdue in
		// hours, while 新春礼盒季 is counted in days.
		assertEquals(-1, find("渠道答谢会"));
		switchTo(screen, list, R.id.rb_overdue);
		assertEquals("已过期：5小时", text(row(list, find("渠道答谢会")), R.id.tv_date));
		assertEquals("已过期：4天", text(row(list, find("新春礼盒季")), R.id.tv_date));
	}

	@Test
	public void aProposalInEditGetsTheReserveValuesBackWithoutAServerWrite() throws Exception {
		// The proposals table is captured as text so the end of the test can show nothing in it
		// changed.
		String before = server.store().table("proposals").toString();
		// An empty actionName opens the form for a proposal in edit, and the item name then shows
		// placeholder text.
		Intent intent = new Intent(app, ReservedCustomizedActivity.class).putExtra("actionName", "");
		ReservedCustomizedActivity form = launch(ReservedCustomizedActivity.class, intent);
		assertEquals("尚未确定活动名称", text(form, R.id.tv_item_name));
		type(form, R.id.et_rc_termclient, "华信年会组");
		String date = pickDate(form, R.id.tv_deal_date, 10);
		waitForOptions(form);
		((Spinner) form.findViewById(R.id.tv_reserve_date)).setSelection(2);
		click(form, R.id.cb_fourth);
		click(form, R.id.bt_rc_confirm);

		assertTrue(form.isFinishing());
		// The entered values go back to the caller as result extras instead of a server write.
		assertEquals(ReservedCustomizedActivity.RESULT_OK, shadowOf(form).getResultCode());
		Intent result = shadowOf(form).getResultIntent();
		assertEquals("华信年会组", result.getStringExtra("clientName"));
		assertEquals(date, result.getStringExtra("dealDate"));
		assertEquals("30天", result.getStringExtra("reserveDate"));
		assertEquals("4", result.getStringExtra("step"));
		assertEquals(before, server.store().table("proposals").toString());
	}

	@Test
	public void theDetailShowsTheReservationAndItsProductsAndNeedsACustomer() throws Exception {
		openList(R.id.rb_reserved);
		tap(list, find("秋季团建"));
		final RseservedDetailActivity detail = follow(RseservedDetailActivity.class);
		final ListView products = (ListView) detail.findViewById(R.id.lv_res_detail);
		reloaded(products, null);
		assertEquals("已预留", text(detail, R.id.txt_reserved_status));
		assertEquals(day(-2), text(detail, R.id.txt_reserved_date));
		assertEquals("TA0502", text(detail, R.id.txt_res_proposalID));
		// Unlike the list rows, the detail's sum carries no currency sign.
		assertEquals("合计：3816.00", text(detail, R.id.txt_res_sum));
		assertEquals(3, count(products));
		View ordered = row(products, 0);
		assertEquals("XJ-1004", text(ordered, R.id.tv_brand));
		assertEquals("红木笔筒", text(ordered, R.id.tv_name));
		assertEquals("￥128.00/箱", text(ordered, R.id.tv_price));
		assertEquals("5箱", text(ordered, R.id.tv_number));
		// Rows already ordered hide tv_send, while row 1 still shows it. The group button beside
		// the list is hidden for this non-group reservation.
		assertEquals(View.GONE, ordered.findViewById(R.id.tv_send).getVisibility());
		assertEquals(View.VISIBLE, row(products, 1).findViewById(R.id.tv_send).getVisibility());
		assertEquals(View.GONE, beside(detail, R.id.lv_res_detail, R.id.tv_send).getVisibility());

		tap(list, find("会员积分季"));
		RseservedDetailActivity group = follow(RseservedDetailActivity.class);
		reloaded((ListView) group.findViewById(R.id.lv_res_detail), null);
		assertEquals("TA0503", text(group, R.id.txt_res_proposalID));
		assertEquals(View.VISIBLE, beside(group, R.id.lv_res_detail, R.id.tv_send).getVisibility());
		// For the group reservation this is reversed: the shared send button is visible and the
		// row buttons are GONE.
		assertEquals(View.GONE, row((ListView) group.findViewById(R.id.lv_res_detail), 0).findViewById(R.id.tv_send).getVisibility());

		// With the default customer removed, opening the detail shows the prompt to choose a
		// customer and finishes the screen.
		CommonUtil.delDefCust(app);
		ReserveItemInfo info = new ReserveItemInfo();
		info.setProposalId("502");
		RseservedDetailActivity none = launch(RseservedDetailActivity.class,
				new Intent(app, RseservedDetailActivity.class).putExtra("reserveInfo", info));
		toast("请先选择客户");
		assertTrue(none.isFinishing());
	}
}
