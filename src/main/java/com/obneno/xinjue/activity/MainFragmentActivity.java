/*
 * Hosts the main screen in one container. HomeFragment and HelpFragment are both added once.
 * Checking a tab only shows or hides them, or shows the 我的 panel. A row of that panel opens its
 * screen in onClick. A broadcast with the LOGOUT action finishes the activity. The receiver for it
 * lives from onCreate until onDestroy.
 */
package com.obneno.xinjue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.obneno.xinjue.R;
import com.obneno.xinjue.thread.GetProjectTypeThread;

/**
 * The main screen: bottom tabs 首页 (HomeFragment), 帮助 (HelpFragment) and 我的 (a panel of rows that
 * open the screens nothing else starts). Loads the project types once, and closes on logout.
 */
public class MainFragmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Any broadcast with this action, sent by any component that can reach the receiver, closes
	 * this screen.
	 */
	private static final String LOGOUT = "com.channelsoft.android.LOGOUT";

	private RadioGroup rgMainTab;
	private View minePanel;
	private HomeFragment homeFragment;
	private HelpFragment helpFragment;

	/** The project types only need storing (GetProjectTypeThread does it); no answer needs handling. */
	private final Handler handler = new Handler();

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		minePanel = findViewById(R.id.ll_mine_panel);
		rgMainTab = (RadioGroup) findViewById(R.id.rg_main_tab);
		rgMainTab.setOnCheckedChangeListener(this);
		// The seven rows of the 我的 panel. Each must also be handled in onClick, where any id
		// without its own case opens SettingsActivity.
		int[] rows = { R.id.tv_mine_customer, R.id.tv_mine_workmate, R.id.tv_mine_message, R.id.tv_mine_deposit,
				R.id.tv_mine_catalogue, R.id.tv_mine_feedback, R.id.tv_mine_settings };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		homeFragment = new HomeFragment();
		helpFragment = new HelpFragment();
		// Both fragments go into the same container in one transaction, with help hidden, so home
		// is what shows first. Adding them again elsewhere would stack duplicates.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, homeFragment)
				.add(R.id.fl_main_content, helpFragment).hide(helpFragment).commit();
		registerReceiver(logoutReceiver, new IntentFilter(LOGOUT));
		// The thread receives the do-nothing handler, so nothing here waits for its result.
		new GetProjectTypeThread(this, handler).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// check only calls onCheckedChanged when the checked id actually changes. If home is
		// already checked, nothing is redone.
		rgMainTab.check(R.id.rb_tab_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hidden, not removed, so the home page keeps its banners and timers.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (checkedId == R.id.rb_tab_home) {
			transaction.show(homeFragment);
		} else {
			transaction.hide(homeFragment);
		}
		if (checkedId == R.id.rb_tab_help) {
			transaction.show(helpFragment);
		} else {
			transaction.hide(helpFragment);
		}
		transaction.commit();
		// For the mine tab, both fragments end up hidden and only the panel shows. For either
		// other tab, the panel is GONE.
		minePanel.setVisibility(checkedId == R.id.rb_tab_mine ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Every row click starts an activity, and only the customer row adds an extra
		// (isSelectCust false).
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_mine_customer:
			intent.setClass(this, MyCustomerActivity.class);
			intent.putExtra("isSelectCust", false);
			break;
		case R.id.tv_mine_workmate:
			intent.setClass(this, MyWorkmate.class);
			break;
		case R.id.tv_mine_message:
			intent.setClass(this, NoticeActivity.class);
			break;
		case R.id.tv_mine_deposit:
			intent.setClass(this, DepositWarehouseManagerActivity.class);
			break;
		case R.id.tv_mine_catalogue:
			intent.setClass(this, ProductsIndexActivity.class);
			break;
		case R.id.tv_mine_feedback:
			intent.setClass(this, AppFeedbackActivity.class);
			break;
		default:
			intent.setClass(this, SettingsActivity.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, where BaseActivity drops this activity from
		// ActivityCollector.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}
}
