/*
 * Drives the account screens in Robolectric against the stub server. It covers the login's
 * empty-field checks, the notice tabs, the settings rows and logout, the two-step password change,
 * feedback with a camera photo, and the photo picker's order. Server data is read back through
 * server.store() and Store. The nested MediaScanner provider is registered under the MediaStore
 * authority. It answers the camera request with a file Uri for the given path and answers image
 * queries with the static photos list. newPassword carries out the first password step, so the
 * password tests can start from the second screen.
 */
package com.obneno.xinjue.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.AppFeedbackActivity;
import com.obneno.xinjue.activity.EditGesturePasswordActivity;
import com.obneno.xinjue.activity.EditLoginPasswordActivity;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.NoticeActivity;
import com.obneno.xinjue.activity.SelectCityActivity;
import com.obneno.xinjue.activity.SelectPhotoActivity;
import com.obneno.xinjue.activity.SettingsActivity;
import com.obneno.xinjue.activity.SetupGesturePasswordActivity;
import com.obneno.xinjue.activity.SetupNewPasswordActivity;
import com.obneno.xinjue.bean.Notice;
import com.obneno.xinjue.util.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of 我的: messages, settings, the login password, feedback; and the login's own
 * checks.
 */
public class AccountTest extends AppTest {

	@Test
	public void loginAsksForAnEmptyAccountOrPassword() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		// Both fields are empty, so the click must stop at the account check; the password message
		// only comes after a number is typed.
		click(login, R.id.btn_login);
		toast("请输入登录帐号哦~~");
		type(login, R.id.edt_login_number, "13800000001");
		click(login, R.id.btn_login);
		toast("请输入登录密码哦~~");
		// Neither failed check may close the login screen.
		assertFalse(login.isFinishing());
	}

	@Test
	public void messagesShowTheUsersOwnOfEachTypeNewestFirst() throws Exception {
		signIn();
		NoticeActivity notices = launch(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.listview);
		// The titles are waited for, not read once, because the list fills after the server
		// answers; the first tab expects two notices in this order.
		titles(list, "订单已发货", "客户已付款");
		// The same ListView reference is kept, so each tab switch must refill that list's adapter
		// for the wait to pass.
		click(notices, R.id.rb_wfh);
		titles(list, "定制审核通过", "定制审核未通过");
		click(notices, R.id.rb_yfh);
		titles(list, "系统维护通知");
		// Beyond the titles, the single notice's content field is checked too.
		assertEquals("本周六 22:00 至 24:00 系统维护", ((Notice) list.getAdapter().getItem(0)).content);
	}

	@Test
	public void settingsOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
		signIn();
		SettingsActivity settings = launch(SettingsActivity.class);
		click(settings, R.id.tv_set_area);
		started(SelectCityActivity.class);
		click(settings, R.id.tv_set_password);
		started(EditLoginPasswordActivity.class);
		// With no stored gesture this row leads to setup; once gesture_password is written to the
		// "gesture" preferences, the same row leads to editing.
		click(settings, R.id.tv_set_fingerprint);
		started(SetupGesturePasswordActivity.class);
		// commit() writes synchronously, so the next click already sees the pattern.
		app.getSharedPreferences("gesture", 0).edit().putString("gesture_password", "0124").commit();
		click(settings, R.id.tv_set_fingerprint);
		started(EditGesturePasswordActivity.class);

		click(settings, R.id.tv_set_logout);
		// The logout row only opens a dialog; the row of the same id inside logOutDialog confirms
		// it.
		settings.logOutDialog.findViewById(R.id.tv_set_logout).performClick();
		assertEquals("other", started(LoginActivity.class).getStringExtra("loginType"));
		assertTrue(settings.isFinishing());
		// Logout leaves the user id as an empty string and clears the account flag.
		assertEquals("", CommonUtil.getUserId(app));
		assertFalse(CommonUtil.bHasAccount(app));
		// Only the last broadcast is checked, and it must be the logout action.
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.channelsoft.android.LOGOUT", broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		signIn();
		// 123456 is user 101's password on the server (see the other password test), so the first
		// step passes.
		SetupNewPasswordActivity setup = newPassword("123456");
		type(setup, R.id.et_password, "abc789");
		type(setup, R.id.et_confirm_password, "abc789");
		click(setup, R.id.bt_confirm);
		// After the change the test expects the login screen, the new pwd on the users row of
		// member 101, and no local account.
		toast("修改新密码成功");
		started(LoginActivity.class);
		assertEquals("abc789", Store.str(server.store().first("users", "memberId", "101"), "pwd"));
		assertFalse(CommonUtil.bHasAccount(app));

		// The same number must now be refused with the old password and accepted with the new one.
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edt_login_number, "13800000001");
		type(login, R.id.edt_login_pwd, "123456");
		click(login, R.id.btn_login);
		toast("用户名或密码错误");
		signIn("13800000001", "abc789");
		assertEquals("101", CommonUtil.getUserId(app));
	}

	@Test
	public void aPasswordChangeNeedsTheOldPasswordRightAndTheNewOneTwiceAlike() throws Exception {
		signIn();
		EditLoginPasswordActivity edit = launch(EditLoginPasswordActivity.class);
		// An empty old password is caught on the first screen, which stays open.
		click(edit, R.id.bt_confirm);
		toast("请输入旧密码");
		assertFalse(edit.isFinishing());

		// 111111 is not the user's password, yet the first step lets it through; the server's
		// check only comes at the final confirm.
		SetupNewPasswordActivity setup = newPassword("111111");
		type(setup, R.id.et_password, "abc789");
		type(setup, R.id.et_confirm_password, "abc780");
		// The local check that both new entries match runs before the server is asked.
		click(setup, R.id.bt_confirm);
		toast("二次密码输入不一致，请核对");
		type(setup, R.id.et_confirm_password, "abc789");
		click(setup, R.id.bt_confirm);
		toast("原密码错误");
		// A refused change must leave the server's pwd at 123456 and start no screen.
		assertEquals("123456", Store.str(server.store().first("users", "memberId", "101"), "pwd"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void feedbackSendsTheTextAndTheTakenPhoto() throws Exception {
		signIn();
		// Mounted external storage and the MediaScanner provider must be in place before the
		// camera request asks for an output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// A controller is used instead of launch so that the same screen can be recreated further
		// down.
		ActivityController<AppFeedbackActivity> screen = Robolectric.buildActivity(AppFeedbackActivity.class).setup();
		AppFeedbackActivity feedback = screen.get();
		click(feedback, R.id.bt_app_fb);
		toast("请输入产品意见，我们将不断优化体验");
		type(feedback, R.id.et_app_fb, "希望增加按品牌筛选");
		// The counter shows characters typed out of 100, and the comment has 9 characters.
		assertEquals("9/100", text(feedback, R.id.tv_app_fb));

		click(feedback, R.id.img_add_photo);
		Dialog choice = ShadowDialog.getLatestDialog();
		// The camera row of the photo-choice dialog starts the capture for a result, and
		// EXTRA_OUTPUT names the file it should fill.
		choice.findViewById(R.id.txt_select_camre).performClick();
		Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(new File(output.getPath()));
		// Writes a 40x30 JPEG at 90 quality to that path, as a camera would.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		// The system may recreate the screen while the camera is in front.
		feedback = screen.recreate().get();
		// The result reaches the recreated instance, so the output path has to survive recreation
		// for the photo to be found.
		shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
		// A single thumbnail must be added to the photo row.
		assertEquals(1, ((LinearLayout) feedback.findViewById(R.id.lt_add_photo)).getChildCount());

		click(feedback, R.id.bt_app_fb);
		toast("操作成功");
		assertTrue(feedback.isFinishing());
		// The first feedbacks row must hold the comment, user 101 and one photo.
		JsonObject row = server.store().table("feedbacks").get(0);
		assertEquals("希望增加按品牌筛选", Store.str(row, "comment"));
		assertEquals("101", Store.str(row, "userId"));
		assertEquals(1, Store.array(row, "photos").size());
	}

	@Test
	public void photoPickerShowsCameraPhotosNewestFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The picker's photos come from MediaScanner's rows; the files also exist on disk under
		// DCIM/Camera.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		folder.mkdirs();
		MediaScanner.photos.clear();
		for (String name : new String[] { "c.jpg", "b.jpg", "a.jpg" }) {
			File photo = new File(folder, name);
			photo.createNewFile();
			// a.jpg gets 2000000000 ms as its modification time, while c.jpg and b.jpg share
			// 1000000000 ms, so a.jpg is the newest.
			photo.setLastModified("a.jpg".equals(name) ? 2000000000L : 1000000000L);
			// The order added, c then b then a, is the provider's row order.
			MediaScanner.photos.add(photo.getPath());
		}
		// The grid's adapter is set only after loading, so the read waits for it.
		final GridView grid = (GridView) launch(SelectPhotoActivity.class).findViewById(R.id.id_gridView);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((File) grid.getAdapter().getItem(i)).getName());
		}
		// c and b were taken at the same time: they keep the media store's order.
		assertEquals(Arrays.asList("拍照", "a.jpg", "c.jpg", "b.jpg"), shown);
	}

	/**
	 * The system's media scanner, which a camera request of this app's SDK level asks for its output file, and its list
	 * of images.
	 */
	public static class MediaScanner extends ContentProvider {

		/** The paths of the photos it lists, latest entry first. */
		static final List<String> photos = new ArrayList<String>();

		/**
		 * Ignores the method and extras and returns the path as a file Uri under EXTRA_STREAM,
		 * which the camera request uses as its output.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as created and can be queried.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri, projection, selection and order, and returns one DATA column with a
			// row for each path in list order.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// photos is static, so its rows outlive a test unless cleared, as the picker test
			// does.
			for (String photo : photos) {
				rows.addRow(new Object[] { photo });
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing: insert returns null and the others
			// return 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the password change from its first step with the given old password. */
	private SetupNewPasswordActivity newPassword(String oldPassword) throws Exception {
		// Fills the old password on the first screen and follows to the second, checking that the
		// first screen finished itself.
		EditLoginPasswordActivity edit = launch(EditLoginPasswordActivity.class);
		type(edit, R.id.et_old_password, oldPassword);
		click(edit, R.id.bt_confirm);
		SetupNewPasswordActivity setup = follow(SetupNewPasswordActivity.class);
		assertTrue(edit.isFinishing());
		return setup;
	}

	/**
	 * Waits until the notice titles equal the expected ones in order; the list is rebuilt on every
	 * check so that a later adapter update is seen.
	 */
	private void titles(final ListView list, String... expected) throws Exception {
		final List<String> wanted = Arrays.asList(expected);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> shown = new ArrayList<String>();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					shown.add(((Notice) list.getAdapter().getItem(i)).title);
				}
				return shown.equals(wanted);
			}
		});
	}
}
