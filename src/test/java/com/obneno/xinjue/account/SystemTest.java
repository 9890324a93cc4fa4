/*
 * Tests app-wide behaviour in Robolectric: the start's version check, the background timeout,
 * saving from the image viewer, the account authenticator, and notification settings outlasting
 * onCreate. The version check runs on CheckVersionThread, which versionChecked joins before
 * running queued work. The timeout test reports the process as cached through the ActivityManager
 * shadow. It then runs BaseActivity's private mTimerTask directly through reflection instead of
 * waiting. The authenticator test binds NubeAccountsService and calls addAccount through the
 * IAccountAuthenticator stub, collecting the reply in a one-element array.
 */
package com.obneno.xinjue.account;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.view.ViewPager;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.BaseActivity;
import com.obneno.xinjue.activity.LoadImageDialog;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.MainActivity;
import com.obneno.xinjue.activity.MyCustomerActivity;
import com.obneno.xinjue.activity.SettingsActivity;
import com.obneno.xinjue.authenticator.NubeAccountsService;
import com.obneno.xinjue.preference.UserPreferences;
import com.obneno.xinjue.thread.CheckVersionThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What runs around the screens: the version check at start, the 60 s background timeout, the image
 * viewer and the account authenticator service.
 */
public class SystemTest extends AppTest {

	@Test
	public void theStartOffersTheUpdateOnlyWhenTheServersVersionDiffers() throws Exception {
		launch(MainActivity.class);
		versionChecked();
		// When the server's version matches, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting appVersion to 2.4 in the server config makes the next start offer that version.
		server.store().config().addProperty("appVersion", "2.4");
		launch(MainActivity.class);
		versionChecked();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("检测到最新版本v2.4，请立即升级！", shadowOf(update).getMessage().toString());
		// The negative button is the one that starts the download.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		later(0);
		Intent download;
		// Other started activities are skipped until the ACTION_VIEW one, whose data is the apk
		// address.
		do {
			download = shadowOf(app).getNextStartedActivity();
		} while (!Intent.ACTION_VIEW.equals(download.getAction()));
		assertEquals("http://localhost/com.obneno.xinjue.apk", download.getDataString());
	}

	@Test
	public void aMinuteInTheBackgroundClosesTheAppAndAnEarlierReturnReselectsTheCustomer() throws Exception {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
				Process.myPid(), null);
		// IMPORTANCE_CACHED makes the app look backgrounded while the screen is stopped.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();

		// Stopping and coming back within the timeout must restart the customer list with
		// isReselected.
		settings.pause().stop().restart().start().resume();
		assertTrue(started(MyCustomerActivity.class).getBooleanExtra("isReselected", false));

		// While key_is_pick_picture is true, coming back starts nothing.
		app.getSharedPreferences("Setting", 0).edit().putBoolean("key_is_pick_picture", true).commit();
		settings.pause().stop().restart().start().resume();
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences("Setting", 0).edit().putBoolean("key_is_pick_picture", false).commit();
		settings.pause().stop();
		// The private timer task is run directly after the stop, so the test need not wait 60 s;
		// the screen must then finish.
		Field task = BaseActivity.class.getDeclaredField("mTimerTask");
		task.setAccessible(true);
		((TimerTask) task.get(settings.get())).run();
		later(0);
		assertTrue(settings.get().isFinishing());
	}

	@Test
	public void theImageViewerPagesThroughTheImagesAndSavesOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(server.baseUrl() + "/img/contract_1.png");
		urls.add(server.baseUrl() + "/img/contract_2.png");
		LoadImageDialog viewer = launch(LoadImageDialog.class, new Intent(app, LoadImageDialog.class).putExtra("imageUrls", urls));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// A long click on the first page opens the save dialog.
		pager.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_load_save).performClick();
		toast("图片已保存至SDCard/TLB/houses下");
		// Exactly one .png must be written to TLB/houses on external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "TLB/houses").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
	}

	@Test
	public void addingAnAccountOfTheAppInTheSystemOpensLogin() throws Exception {
		NubeAccountsService service = Robolectric.setupService(NubeAccountsService.class);
		// Only the authenticator action returns a binder; other intents get null.
		assertNull(service.onBind(new Intent("android.intent.action.VIEW")));
		IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
		// ACCOUNT_MANAGER is granted before addAccount is called.
		shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		// A one-element array lets the anonymous response hand its Bundle back.
		final Bundle[] result = new Bundle[1];
		IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
			@Override
			public void onResult(Bundle value) {
				result[0] = value;
			}

			@Override
			public void onRequestContinued() {
			}

			@Override
			public void onError(int code, String message) {
			}
		}, "com.obneno.xinjue", null, null, new Bundle());
		Intent login = result[0].getParcelable(AccountManager.KEY_INTENT);
		// The reply's KEY_INTENT must target LoginActivity.
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void theUsersNotificationSettingsOutlastARestart() {
		StatusBarNotificationConfig mine = UserPreferences.getStatusConfig();
		// ledOnMs 500 is saved, then onCreate runs again as on a restart, and the saved value must
		// survive.
		mine.ledOnMs = 500;
		UserPreferences.setStatusConfig(mine);
		app.onCreate();
		assertEquals(500, UserPreferences.getStatusConfig().ledOnMs);
	}

	/** Waits for the start's version check to end and its answer to be handled. */
	private void versionChecked() throws Exception {
		// Joins each running CheckVersionThread, then later(0) handles the answer it posted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof CheckVersionThread) {
				thread.join();
			}
		}
		later(0);
	}
}
