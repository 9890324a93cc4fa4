/*
 * Sets up three pager tabs for order, approval and system notices. Each tab's fragment receives
 * its index under "BUNDLE_KEY_CATALOG".
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;

import com.obneno.xinjue.adapter.ViewPageFragmentAdapter;

public class NoticeFragment extends BaseViewPagerFragment {

	/**
	 * These tab indexes match the order in which onSetupTabAdapter adds the tabs.
	 */
	public static final int ORDER = 0;
	public static final int APPROVAL = 1;
	public static final int SYSTEM = 2;

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		String[] tabs = { "订单消息", "审批消息", "系统消息" };
		adapter.addTab(tabs[0], "order", OrderNoticeFragment.class, getBundle(ORDER));
		adapter.addTab(tabs[1], "approval", ApprovalNoticeFragment.class, getBundle(APPROVAL));
		adapter.addTab(tabs[2], "system", SystemNoticeFragment.class, getBundle(SYSTEM));
	}

	private Bundle getBundle(int newType) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", newType);
		return bundle;
	}

	@Override
	protected void setScreenPageLimit() {
		// With exactly three tabs, a limit of 3 keeps every tab's page alive once it has been
		// created.
		mViewPager.setOffscreenPageLimit(3);
	}
}
