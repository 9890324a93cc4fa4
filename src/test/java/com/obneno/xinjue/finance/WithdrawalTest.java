/*
 * Checks the finance overview and the withdrawal of commission against the stub server. The
 * overview helper waits for the commission to load. withdrawing launches the withdrawal screen
 * with the commission and count passed as extras, as the overview does, then picks a card by going
 * through the picker screen and handing its result back. The tests check the overview's figures
 * and tiles, a withdrawal that is stored and lowers both the count and the balance, and refusals
 * both on the screen and by the server when the shown figures are out of date.
 */
package com.obneno.xinjue.finance;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CreditQuotaActivity;
import com.obneno.xinjue.activity.FinanceManagerActivity;
import com.obneno.xinjue.activity.InvoiceManageActivity;
import com.obneno.xinjue.activity.PickIssuingBankActivity;
import com.obneno.xinjue.activity.ReceiCurrentActivity;
import com.obneno.xinjue.activity.SalesStatisticsActivity;
import com.obneno.xinjue.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The finance overview and the withdrawal of commission with its rules.
 */
public class WithdrawalTest extends FinanceScreens {

	/**
	 * Waits until the commission no longer reads 0.00, so the server's figures have arrived before
	 * the overview is used.
	 */
	private FinanceManagerActivity overview() throws Exception {
		final FinanceManagerActivity finance = launch(FinanceManagerActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !text(finance, R.id.tv_ticheng).equals("提成\n￥0.00");
			}
		});
		return finance;
	}

	/** Opens the withdrawal screen with the given commission and count, as the overview does, and picks a card there. */
	private WithdrawActivity withdrawing(String ticheng, String count, int card) throws Exception {
		// The extras carry the figures the screen shows, so tests can pass values that are out of
		// date on purpose.
		WithdrawActivity withdraw = launch(WithdrawActivity.class,
				new Intent(app, WithdrawActivity.class).putExtra("ticheng", ticheng).putExtra("count", count));
		pickCard(withdraw, card);
		return withdraw;
	}

	/**
	 * Opens the card picker from the withdrawal screen, taps a card, and hands the picker's result
	 * back through the intent that started it.
	 */
	private void pickCard(WithdrawActivity withdraw, int card) throws Exception {
		click(withdraw, R.id.rl_issuing);
		Intent toPicker = started(PickIssuingBankActivity.class);
		PickIssuingBankActivity picker = launch(PickIssuingBankActivity.class, toPicker);
		ListView cards = (ListView) picker.findViewById(R.id.select_list);
		// Two cards are expected to be listed before one can be tapped.
		waitForRows(cards, 2);
		tap(cards, card);
		handBack(withdraw, toPicker, picker);
	}

	private void withdraw(WithdrawActivity withdraw, String amount) {
		type(withdraw, R.id.et_holder_name, "张伟");
		type(withdraw, R.id.et_amount, amount);
		click(withdraw, R.id.btn_withdraw_confirm);
	}

	/**
	 * Reads the table on each call, so sizes taken before and after a request can be compared.
	 */
	private List<JsonObject> withdrawals() {
		return server.store().table("withdrawals");
	}

	@Test
	public void theHomeTileOpensTheOverviewWithThisMonthsSalesCommissionAndPointsAndItsTiles() throws Exception {
		signIn();
		chooseCustomer(1);
		// The overview is reached through the home tile instead of being launched directly.
		final FinanceManagerActivity finance = fromHome(R.id.lt_finance_manage, FinanceManagerActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(finance, R.id.tv_ticheng).equals("提成\n￥2560.50");
			}
		});
		// This month's amount is computed from the store with monthSales and formatted as money.
		assertEquals("本月成交金额\n￥" + Store.money(monthSales(1)), text(finance, R.id.tv_month));
		assertEquals("积分\n1280", text(finance, R.id.tv_score));

		// Each tile must start its own screen, checked right after each click.
		click(finance, R.id.tv_receivable);
		started(ReceiCurrentActivity.class);
		click(finance, R.id.tv_sale);
		started(SalesStatisticsActivity.class);
		click(finance, R.id.tv_invoice);
		started(InvoiceManageActivity.class);
		click(finance, R.id.tv_credit);
		started(CreditQuotaActivity.class);
	}

	@Test
	public void commissionIsWithdrawnToAPickedCardAndTheOverviewKeepsTheNewCount() throws Exception {
		signIn();
		FinanceManagerActivity finance = overview();
		click(finance, R.id.tv_tixian);
		Intent toWithdraw = started(WithdrawActivity.class);
		WithdrawActivity withdraw = launch(WithdrawActivity.class, toWithdraw);
		// The hint shows the commission passed in as the most that can be moved, and the count
		// shows the remaining withdrawals.
		assertEquals("本次最多转出2560.50元", ((EditText) withdraw.findViewById(R.id.et_amount)).getHint().toString());
		assertEquals("2", text(withdraw, R.id.txt_withdraw_times));

		// Picking card index 1 must fill the bank name and the masked number of that card.
		pickCard(withdraw, 1);
		assertEquals("招商银行", text(withdraw, R.id.txt_bank_name));
		assertEquals("**** **** **** 4321", text(withdraw, R.id.txt_card_no));
		withdraw(withdraw, "560.50");
		toast("操作成功");
		assertTrue(withdraw.isFinishing());
		JsonObject row = withdrawals().get(withdrawals().size() - 1);
		// The stored withdrawal names cardId 2, the card picked above, with a cash amount of
		// 560.5.
		assertEquals("2", Store.str(row, "cardId"));
		assertEquals(560.5, Store.dbl(row, "cash"), 0.001);

		// Coming back lets the overview refresh. The next start then carries a count of 1 instead
		// of 2, and 2560.50 minus 560.50 leaves 2000.00.
		handBack(finance, toWithdraw, withdraw);
		click(finance, R.id.tv_tixian);
		assertEquals("1", started(WithdrawActivity.class).getStringExtra("count"));
		assertEquals("提成\n￥2000.00", text(overview(), R.id.tv_ticheng));
	}

	@Test
	public void anAmountAboveTheBalanceIsRefusedOnTheScreenAndByTheServer() throws Exception {
		signIn();
		// Count withdrawals first; none of the refused attempts may add one.
		int before = withdrawals().size();
		WithdrawActivity withdraw = withdrawing("2560.50", "2", 0);
		// A lone dot holds no digits and counts as no amount entered.
		withdraw(withdraw, ".");
		toast("请输入提现金额");
		// One cent over the shown commission of 2560.50 is refused by the screen.
		withdraw(withdraw, "2560.51");
		toast("提现金额超出总额");

		// a commission shown before the balance shrank
		ShadowToast.reset();
		// The screen is told 5000.00 is available, so 3000 passes its own check and only the
		// server can refuse it.
		withdraw = withdrawing("5000.00", "2", 0);
		withdraw(withdraw, "3000");
		toast("提现金额超出总额");
		assertEquals(before, withdrawals().size());
	}

	@Test
	public void noWithdrawalIsMadeWhenNoneIsLeftToday() throws Exception {
		signIn();
		// Setting the stored daily limit to 1 leaves no withdrawal for today, which the screen
		// shows as 0.
		server.store().table("financeConfig").get(0).addProperty("withdrawLimit", 1);
		int before = withdrawals().size();
		FinanceManagerActivity finance = overview();
		click(finance, R.id.tv_tixian);
		WithdrawActivity withdraw = follow(WithdrawActivity.class);
		assertEquals("0", text(withdraw, R.id.txt_withdraw_times));
		withdraw(withdraw, "100");
		toast("今日提现次数已满");

		// a count shown before the last withdrawal of the day
		ShadowToast.reset();
		// The screen is told one withdrawal remains, so the refusal here must come from the
		// server.
		withdraw = withdrawing("2560.50", "1", 0);
		withdraw(withdraw, "100");
		toast("今日提现次数已满");
		assertEquals(before, withdrawals().size());
	}
}
