/*
 * Runs the app's start-up flows against AppTest's stub server: launching from the launcher,
 * passing the guide, logging in by hand or from stored credentials, a rejected login, and the rows
 * of the 我的 tab. Each test sets preferences first, drives the screens with type and click, and
 * then follows the started intents. It also checks toasts, texts and stored values.
 */
package com.obneno.xinjue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.obneno.xinjue.activity.AppFeedbackActivity;
import com.obneno.xinjue.activity.DepositWarehouseManagerActivity;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MyCustomerActivity;
import com.obneno.xinjue.activity.MyWorkmate;
import com.obneno.xinjue.activity.NoticeActivity;
import com.obneno.xinjue.activity.ProductsIndexActivity;
import com.obneno.xinjue.activity.SettingsActivity;
import com.obneno.xinjue.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher, first-run guide, login, auto-login and the main screen's 我的 panel.
 */
public class StartTest extends AppTest {

	@Test
	public void firstRunGoesFromSplashThroughTheGuideToLogin() throws Exception {
		fromLauncher();
		// Advances the main thread's clock 2000 ms, so posts delayed that long run before follow
		// looks for the next started screen.
		later(2000);
		WelcomeActivity guide = follow(WelcomeActivity.class);
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
		click(guide, R.id.btn_guide_start);
		follow(LoginActivity.class);
		assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("is_finish_guide", false));
	}

	@Test
	public void loginWithASeedUserReachesTheMainScreenWithItsThreeTabs() throws Exception {
		// Marks the guide as done, so the launcher path must lead straight to LoginActivity, or
		// follow fails.
		app.getSharedPreferences("Setting", 0).edit().putBoolean("is_finish_guide", true).commit();
		fromLauncher();
		later(3000);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.edt_login_number, "13900000001");
		type(login, R.id.edt_login_pwd, "654321");
		click(login, R.id.btn_login);

		MainFragmentActivity main = follow(MainFragmentActivity.class);
		assertEquals("首页", ((RadioButton) main.findViewById(R.id.rb_tab_home)).getText().toString());
		assertEquals("帮助", ((RadioButton) main.findViewById(R.id.rb_tab_help)).getText().toString());
		assertEquals("我的", ((RadioButton) main.findViewById(R.id.rb_tab_mine)).getText().toString());
		// The seed account 13900000001 has memberId 201 on the stub server, and a successful login
		// stores it under LoginActivity.TAG.
		assertEquals("201", app.getSharedPreferences(LoginActivity.TAG, 0).getString("memberId", ""));
	}

	@Test
	public void aStoredAccountLogsInByItself() throws Exception {
		app.getSharedPreferences("Setting", 0).edit().putBoolean("is_finish_guide", true).commit();
		// With both the number and the password saved, the next screen after the splash must be
		// MainFragmentActivity, since follow asserts the class of the next started intent.
		app.getSharedPreferences("login_num", 0).edit().putString("key_loginnum", "13900000001").commit();
		app.getSharedPreferences(LoginActivity.TAG, 0).edit().putString("loginPwd", "654321").commit();
		fromLauncher();
		later(3000);
		follow(MainFragmentActivity.class);
	}

	@Test
	public void aWrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edt_login_number, "13900000001");
		type(login, R.id.edt_login_pwd, "000000");
		click(login, R.id.btn_login);
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// Activities built with launch are not recorded as started, so null here means the failed
		// login started no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void eachRowOfTheMinePanelOpensItsScreen() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_mine);
		click(main, R.id.tv_mine_customer);
		// The extra's default is true, so this passes only when isSelectCust is present and false.
		assertFalse(started(MyCustomerActivity.class).getBooleanExtra("isSelectCust", true));
		// Each started call takes the next recorded intent in order, so each row must start
		// exactly its own screen before the next click.
		click(main, R.id.tv_mine_workmate);
		started(MyWorkmate.class);
		click(main, R.id.tv_mine_message);
		started(NoticeActivity.class);
		click(main, R.id.tv_mine_deposit);
		started(DepositWarehouseManagerActivity.class);
		click(main, R.id.tv_mine_catalogue);
		started(ProductsIndexActivity.class);
		click(main, R.id.tv_mine_feedback);
		started(AppFeedbackActivity.class);
		click(main, R.id.tv_mine_settings);
		started(SettingsActivity.class);
	}
}
