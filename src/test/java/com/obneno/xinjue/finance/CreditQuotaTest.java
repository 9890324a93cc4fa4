/*
 * Checks that the credit quota screen refuses to open without a chosen customer. With customer 1
 * chosen, it checks available and total credit on the first pager page and the amount and count on
 * the second.
 */
package com.obneno.xinjue.finance;

import android.support.v4.view.ViewPager;

import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CreditQuotaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The credit quota of the default customer on its two pages.
 */
public class CreditQuotaTest extends FinanceScreens {

	@Test
	public void theQuotaPagesShowAvailableAndUsedCreditAndWhatIsDueThisMonth() throws Exception {
		signIn();
		// No customer is chosen yet, so the screen should toast and then finish by itself; the
		// wait polls until it is finishing.
		final CreditQuotaActivity none = launch(CreditQuotaActivity.class);
		toast("请先选择客户");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return none.isFinishing();
			}
		});

		chooseCustomer(1);
		// Only create runs here, so loading starts while the activity is not yet started; the wait
		// for the progress dialog to close lets the answer land before start and resume.
		ActivityController<CreditQuotaActivity> screen = Robolectric.buildActivity(CreditQuotaActivity.class).create();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// the answer came before the pager made its pages
		CreditQuotaActivity quota = screen.start().resume().visible().get();
		assertEquals("454000", text(quota, R.id.tv_credit_current));
		assertEquals("总额度：500000", text(quota, R.id.tv_credit_all));
		((ViewPager) quota.findViewById(R.id.vp_cg)).setCurrentItem(1);
		// After the pager moves to page 1, the second page's fields are read from the same
		// activity.
		assertEquals("22000", text(quota, R.id.tv_amount));
		assertEquals("1", text(quota, R.id.tv_number));
	}
}
