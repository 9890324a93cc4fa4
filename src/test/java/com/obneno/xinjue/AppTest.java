package com.obneno.xinjue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.MainActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub server on 127.0.0.1 for each test, with the app's server
 * address setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws IOException {
		server = new StubServer(0, new File("stubs/server/data")).start();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Setting", 0).edit().putString("server_address", server.baseUrl()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, letting worker threads finish; fails after 10 s. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets the given time pass on the main thread's clock (delayed posts run). */
	protected void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the screen as the system would for the intent, up to resumed. */
	protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(app, screen));
	}

	/**
	 * The intent of the next screen the app started (waiting for it), which must be the given one;
	 * the system's own screens (the permission request) are passed over.
	 */
	protected Intent started(final Class<? extends Activity> screen) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				do {
					next[0] = shadowOf(app).getNextStartedActivity();
				} while (next[0] != null && next[0].getComponent() == null);
				return next[0] != null;
			}
		});
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Opens the screen the app started last, which must be the given one. */
	protected <T extends Activity> T follow(Class<T> screen) throws Exception {
		return launch(screen, started(screen));
	}

	/** Opens the screen that the home page's tile starts. */
	protected <T extends Activity> T fromHome(int tile, Class<T> screen) throws Exception {
		click(launch(MainFragmentActivity.class), tile);
		return follow(screen);
	}

	/** Starts the app as the launcher does. */
	protected MainActivity fromLauncher() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
		return launch(MainActivity.class, intent);
	}

	/** Hands the result the finished screen set back to the screen that started it with the given intent. */
	protected static void handBack(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list's row at the position, drawn as the list would. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The date (yyyy-MM-dd) that lies the given number of days from the server's start, as the server groups by. */
	protected String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.store().startMillis + days * 86400000L));
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected void click(Activity screen, int id) {
		assertNotNull("no view " + id, screen.findViewById(id));
		screen.findViewById(id).performClick();
	}

	/** Waits for the toast with this text. */
	protected void toast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Signs in through the login screen; the screen the login then opens is not opened. */
	protected void signIn(String account, String password) throws Exception {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edt_login_number, account);
		type(login, R.id.edt_login_pwd, password);
		click(login, R.id.btn_login);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(app).clearNextStartedActivities();
	}

	/** Signs in as the seed salesperson 13800000001 (memberId 101). */
	protected void signIn() throws Exception {
		signIn("13800000001", "123456");
	}

	/**
	 * Makes the seed customer the working (default) customer, as picking it in the customer list
	 * does, with its current draft proposal if it has one.
	 */
	protected CustomerInfo chooseCustomer(int cusId) {
		JsonObject row = server.store().first("customers", "cusId", String.valueOf(cusId));
		CustomerInfo info = new CustomerInfo();
		info.setCusId(cusId);
		info.setCompanyName(Store.str(row, "companyName"));
		info.setUserName(Store.str(row, "userName"));
		info.setMobile(Store.str(row, "mobile"));
		info.setUserLevel(Store.str(row, "userLevel"));
		for (JsonObject proposal : server.store().where("proposals", "cusId", String.valueOf(cusId))) {
			if ("draft".equals(Store.str(proposal, "state"))) {
				info.setProposalId(Store.str(proposal, "proposalId"));
			}
		}
		CommonUtil.setDefaultCust(app, info);
		return info;
	}

	/** Chooses 从相册选择 in the open photo sheet and picks a picture there. */
	protected void pickPhoto(Activity screen) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_select_phonte).performClick();
		ShadowActivity.IntentForResult gallery;
		do {
			gallery = shadowOf(screen).getNextStartedActivityForResult();
		} while (!Intent.ACTION_PICK.equals(gallery.intent.getAction()));
		File picture = new File(app.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Chooses 拍照 in the open photo sheet; the system recreates the screen before the camera writes the photo. */
	protected void takePhoto(ActivityController<? extends Activity> screen) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_select_camre).performClick();
		ShadowActivity.IntentForResult camera;
		do {
			camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		} while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
		screen.recreate();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
