/*
 * Drives the bank card screens against the stub server. One test goes from the withdrawal screen
 * to the card list, long-presses a row to delete it, adds a card, and checks the list once the
 * screen comes back. The other test submits refused card numbers and checks that the store did not
 * grow. Both tests sign in first, and each attempt goes through a freshly launched add screen, so
 * one refused input does not carry into the next.
 */
package com.obneno.xinjue.finance;

import android.content.Intent;
import android.widget.ListView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.AddBankcardActivity;
import com.obneno.xinjue.activity.BankcardManageActivity;
import com.obneno.xinjue.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The bank cards: list, delete and add, and the card numbers the server refuses.
 */
public class BankCardTest extends FinanceScreens {

	/**
	 * Launches a new add screen on every call, so each attempt starts from empty fields; the
	 * screen is returned so callers can check whether it finished.
	 */
	private AddBankcardActivity adding(String holder, String number) {
		AddBankcardActivity add = launch(AddBankcardActivity.class);
		type(add, R.id.et_holder_name, holder);
		type(add, R.id.et_card_no, number);
		click(add, R.id.bt_ab_confirm);
		return add;
	}

	@Test
	public void cardsAreListedDeletedByLongPressAndAddedWithBankAndTypeFromTheNumber() throws Exception {
		signIn();
		WithdrawActivity withdraw = launch(WithdrawActivity.class,
				new Intent(app, WithdrawActivity.class).putExtra("ticheng", "100.00").putExtra("count", "2"));
		// The right button of the withdrawal screen is expected to start the card list, and
		// started hands back that intent so the list screen can be built from it.
		click(withdraw, R.id.right_btn);
		ActivityController<BankcardManageActivity> screen = Robolectric.buildActivity(BankcardManageActivity.class,
				started(BankcardManageActivity.class)).setup();
		BankcardManageActivity cards = screen.get();
		ListView list = (ListView) cards.findViewById(R.id.lv_bankcard_manage);
		// Rows only arrive after the server answers, so the count is polled for rather than read
		// at once.
		waitForRows(list, 2);
		assertEquals("工商银行", text(row(list, 0), R.id.tv_bank_name));
		assertEquals("**** **** **** 4455\t\t借记卡", text(row(list, 0), R.id.tv_card_info));

		// Calls the long-click listener directly for row 1 with id 1, which should open the delete
		// confirmation for that card.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		assertEquals("删除此银行卡?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		toast("操作成功");
		waitForRows(list, 1);
		// The deleted card must be gone from the store itself, not just from the list.
		assertNull(server.store().first("bankCards", "cardId", "2"));

		click(cards, R.id.right_btn);
		AddBankcardActivity add = follow(AddBankcardActivity.class);
		type(add, R.id.et_holder_name, "张伟");
		type(add, R.id.et_card_no, "6228481234567890");
		// Clears earlier toasts so the success toast checked next comes from this confirm and not
		// from the delete above.
		ShadowToast.reset();
		click(add, R.id.bt_ab_confirm);
		toast("操作成功");
		assertTrue(add.isFinishing());

		// Cycling through pause, stop, restart and resume makes the list screen reload; two rows
		// again means the new card now follows the remaining one.
		screen.pause().stop().restart().resume();
		waitForRows(list, 2);
		assertEquals("农业银行", text(row(list, 1), R.id.tv_bank_name));
		assertEquals("**** **** **** 7890\t\t借记卡", text(row(list, 1), R.id.tv_card_info));
	}

	@Test
	public void aCardNumberTheServerRefusesIsNotStored() throws Exception {
		signIn();
		// The count is taken first so the final check shows that none of the four refused attempts
		// added a row.
		int before = server.store().table("bankCards").size();
		adding("张伟", "");
		toast("请输入银行卡号");
		// Eleven digits fall below the 16 to 19 digit range, so the length check refuses the
		// number before any bank lookup.
		adding("张伟", "62220212345");
		toast("银行卡号应为16至19位数字");
		adding("张伟", "9999881234567890");
		toast("无法识别该卡号的发卡银行");
		// A 19-digit number ending in 4455, the same tail as the first listed card, is refused as
		// already added.
		adding("张伟", "6222021001122334455");
		toast("该银行卡已添加");
		assertEquals(before, server.store().table("bankCards").size());
	}
}
