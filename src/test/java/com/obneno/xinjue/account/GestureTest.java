/*
 * Tests the gesture lock in Robolectric: unlocking after an auto-login, refusing short patterns,
 * replacing a forgotten pattern via the login password, and setup from settings. The pattern is
 * stored in the "gesture" preferences under gesture_password as the point digits in drawing order,
 * for example 0124. draw turns point indices into touches at cell centres of a 3x3 grid laid over
 * the LocusPassWordView. lockAfterAutoLogin seeds the guide flag, login number, login password and
 * pattern, then follows the start screen through to the lock. The @Before method calls
 * Constant.setnoPassword(true) for every test, and the settings test sets it back to false.
 */
package com.obneno.xinjue.account;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.EditGesturePasswordActivity;
import com.obneno.xinjue.activity.GesturePasswordActivity;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.MainActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MyCustomerActivity;
import com.obneno.xinjue.activity.SettingsActivity;
import com.obneno.xinjue.activity.SetupGesturePasswordActivity;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.view.LocusPassWordView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture lock after auto-login, and setting up or changing the pattern.
 */
public class GestureTest extends AppTest {

	@Before
	public void noLoginYet() {
		// Runs before each test; only settingsSetUpAPatternDrawnTwiceAlike switches it off again.
		Constant.setnoPassword(true);
	}

	@Test
	public void autoLoginShowsTheLockWhichOpensOnlyForTheStoredPattern() throws Exception {
		GesturePasswordActivity lock = lockAfterAutoLogin();
		// 0-1-2-5 differs from the stored 0-1-2-4 only in its last point, so the lock stays open
		// with the error text.
		draw(lock, 0, 1, 2, 5);
		assertEquals("手势密码错误,请重新输入", text(lock, R.id.desc));
		assertFalse(lock.isFinishing());
		// onKeyDown must report the back key as handled.
		assertTrue(lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
		draw(lock, 0, 1, 2, 4);
		assertTrue(lock.isFinishing());
		// Unlocking starts the customer list with both the reselect and select flags.
		Intent customers = started(MyCustomerActivity.class);
		assertTrue(customers.getBooleanExtra("isReselected", false));
		assertTrue(customers.getBooleanExtra("isSelectCust", false));
		// Launching the customer list with that same intent must start nothing further.
		launch(MyCustomerActivity.class, customers);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPatternOfFewerThanFourPointsIsRefused() throws Exception {
		// The stored pattern is these same three points, so the refusal comes from the length rule
		// and not from a mismatch.
		app.getSharedPreferences("gesture", 0).edit().putString("gesture_password", "012").commit();
		GesturePasswordActivity lock = launch(GesturePasswordActivity.class);
		draw(lock, 0, 1, 2);
		assertEquals("至少链接4个点请重新输入", text(lock, R.id.desc));
		// The refusal text must also be shown in the red text colour.
		assertEquals(app.getResources().getColor(R.color.red_text_color), ((TextView) lock.findViewById(R.id.desc)).getCurrentTextColor());
		assertFalse(lock.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aForgottenPatternIsReplacedAfterTheLoginPassword() throws Exception {
		GesturePasswordActivity lock = lockAfterAutoLogin();
		click(lock, R.id.tv_forget);
		// The forgot link must open the gesture edit screen and nothing else.
		EditGesturePasswordActivity edit = follow(EditGesturePasswordActivity.class);
		assertNull(shadowOf(app).getNextStartedActivity());
		// 000000 is not 654321, the login password seeded by lockAfterAutoLogin, so it is refused.
		type(edit, R.id.et_old_password, "000000");
		click(edit, R.id.bt_confirm);
		toast("你输的密码不正确，请重新输入");
		type(edit, R.id.et_old_password, "654321");
		click(edit, R.id.bt_confirm);
		SetupGesturePasswordActivity setup = follow(SetupGesturePasswordActivity.class);
		newPattern(setup);
		// The lock's other-login link still works after the new pattern is set, and it starts
		// login with loginType "other".
		click(lock, R.id.tv_other);
		assertEquals("other", started(LoginActivity.class).getStringExtra("loginType"));
	}

	@Test
	public void settingsSetUpAPatternDrawnTwiceAlike() throws Exception {
		// Turns off the flag that @Before set, for this test only.
		Constant.setnoPassword(false);
		SettingsActivity settings = launch(SettingsActivity.class);
		click(settings, R.id.tv_set_fingerprint);
		SetupGesturePasswordActivity setup = follow(SetupGesturePasswordActivity.class);
		// A first drawing asks for a second one; a different second drawing is refused and stores
		// nothing.
		draw(setup, 0, 3, 6, 7);
		assertEquals("请再次绘制启动密码", text(setup, R.id.desc));
		draw(setup, 0, 3, 6, 8);
		assertEquals("两次绘制不一致请重新绘制", text(setup, R.id.desc));
		assertEquals("", app.getSharedPreferences("gesture", 0).getString("gesture_password", ""));
		newPattern(setup);
		// With a pattern now stored, the same row leads to editing instead of setup.
		click(settings, R.id.tv_set_fingerprint);
		started(EditGesturePasswordActivity.class);
	}

	/** Auto-login of the stored customer user with the pattern 0-1-2-4 set, up to the lock it brings. */
	private GesturePasswordActivity lockAfterAutoLogin() throws Exception {
		// The order matters: all four preferences are committed before MainActivity starts.
		app.getSharedPreferences("Setting", 0).edit().putBoolean("is_finish_guide", true).commit();
		app.getSharedPreferences("login_num", 0).edit().putString("key_loginnum", "13900000001").commit();
		app.getSharedPreferences(LoginActivity.TAG, 0).edit().putString("loginPwd", "654321").commit();
		app.getSharedPreferences("gesture", 0).edit().putString("gesture_password", "0124").commit();
		launch(MainActivity.class);
		// Lets 3000 ms pass before following the start screen on to the main screen, which then
		// opens the lock.
		later(3000);
		follow(MainFragmentActivity.class);
		return follow(GesturePasswordActivity.class);
	}

	/** Draws 2-4-6-8 twice, which is then the stored pattern. */
	private void newPattern(SetupGesturePasswordActivity setup) throws Exception {
		draw(setup, 2, 4, 6, 8);
		draw(setup, 2, 4, 6, 8);
		toast("设置手势密码成功");
		assertTrue(setup.isFinishing());
		// The stored value is the four point digits joined in drawing order.
		assertEquals("2468", app.getSharedPreferences("gesture", 0).getString("gesture_password", ""));
	}

	/** Drags a finger over the pad's points (0..8, row by row) in this order. */
	private void draw(Activity screen, int... points) {
		LocusPassWordView pad = (LocusPassWordView) screen.findViewById(R.id.mLocusPassWordView);
		// The grid is taken as the largest centred square; on a pad 400 wide and 300 high, side is
		// 300, left is 50 and top is 0.
		float side = Math.min(pad.getWidth(), pad.getHeight());
		float left = (pad.getWidth() - side) / 2;
		float top = (pad.getHeight() - side) / 2;
		long now = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int i = 0; i < points.length; i++) {
			// Point p lies in column p % 3 and row p / 3, and half a cell is added to reach the
			// centre; point 5 on a 300 square gives x 250 and y 150.
			x = left + side / 3 * (points[i] % 3 + 0.5f);
			y = top + side / 3 * (points[i] / 3 + 0.5f);
			// The first point is ACTION_DOWN and the rest are ACTION_MOVE, all with one timestamp.
			pad.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// UP is sent at the last point to end the drawing; with no points it lands at 0,0.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
