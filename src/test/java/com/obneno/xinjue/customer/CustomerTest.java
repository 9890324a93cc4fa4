/*
 * Drives the customer screens under Robolectric against a test server, entering input as a
 * salesperson would and reading the outcome back from the screens, from the working customer kept
 * through CommonUtil and from the server's store. A @Before hook clears a static reload flag
 * before every test, and each test then signs in, launches or builds a screen, types and clicks,
 * and moves on to the activity the screen starts. Where a screen fills itself from a server
 * answer, the test polls with waitUntil instead of asserting at once. The private helpers at the
 * end open the list the way the main screen does, fill the first page of the add form, set the
 * device fix and turn list rows into one bracketed string, so a whole list is checked in a single
 * assertion.
 */
package com.obneno.xinjue.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.LocationProvider;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.account.AccountTest;
import com.obneno.xinjue.activity.AddClientActivity;
import com.obneno.xinjue.activity.ArticleDetailActivity;
import com.obneno.xinjue.activity.BaseApplication;
import com.obneno.xinjue.activity.InfoFillfullActivity;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MapPoiActivity;
import com.obneno.xinjue.activity.MyClientDetailActivity;
import com.obneno.xinjue.activity.MyCustomerActivity;
import com.obneno.xinjue.activity.OrderStatusActivity;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.im.BaiduLocationProvider;
import com.obneno.xinjue.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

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
 * Customers: choosing the working one, adding one with photos, the list and a customer's detail, the
 * nearby map and the device location fix.
 */
public class CustomerTest extends AppTest {

	/**
	 * Constant keeps this flag in static state that outlives a single test, so it is cleared
	 * before each one and no test starts with a value another test left behind.
	 */
	@Before
	public void noPendingReload() {
		Constant.setLoadCustomerList(false);
	}

	@Test
	public void afterLoginTheSalespersonPicksTheWorkingCustomerFromTheLetterGroups() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edt_login_number, "13800000001");
		type(login, R.id.edt_login_pwd, "123456");
		click(login, R.id.btn_login);
		MyCustomerActivity pick = follow(MyCustomerActivity.class);
		ListView list = loaded(pick);
		// Rows are ordered by the pinyin of the company name: 安达 (an), then 北辰 (bei) and 滨江 (bin),
		// then 杭州 (hang) and 华信 (hua), and the name starting with a digit goes last.
		assertEquals("[安达物流有限公司, 北辰置业有限公司, 滨江设计工作室, 杭州远山贸易有限公司, 华信科技有限公司, 8号商贸有限公司]", rows(list, R.id.tv_company));
		// A letter header shows only on the first row of its group, and rows() gives "" for a
		// hidden header, so 滨江 under B and 华信 under H are blank. The digit-led name falls under
		// "#".
		assertEquals("[A, B, , H, , #]", rows(list, R.id.tv_letter));

		// Position 2 is 滨江设计工作室. Picking it stores it as the working customer, and the fields
		// below (id 6, proposal 900, count 2) come from that row.
		pickRow(list, 2);
		assertTrue(pick.isFinishing());
		// The main screen must be started with exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(MainFragmentActivity.class).getFlags());
		CustomerInfo chosen = CommonUtil.getDefaultCust(app, false);
		assertEquals(6, chosen.getCusId());
		assertEquals("900", chosen.getProposalId());
		assertEquals("2", chosen.getCount());
	}

	@Test
	public void onReturnTheStoredCustomerIsKeptWithYesAndDroppedWithNo() throws Exception {
		signIn();
		chooseCustomer(1);
		// With a working customer already stored, the reselect extras make the screen open a popup
		// that names that customer, here 华信 (customer 1), before it shows the list.
		MyCustomerActivity keep = launch(MyCustomerActivity.class, reselect());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertEquals("华信科技有限公司", text(popup.getContentView(), R.id.tv_company));
		popup.getContentView().findViewById(R.id.tv_yes).performClick();
		started(MainFragmentActivity.class);
		assertTrue(keep.isFinishing());
		assertEquals(1, CommonUtil.getDefaultCust(app, false).getCusId());

		MyCustomerActivity change = launch(MyCustomerActivity.class, reselect());
		// "No" removes the stored customer and leaves the screen open for a new pick. Position 1
		// of the list is then 北辰置业有限公司.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_no).performClick();
		assertFalse(CommonUtil.hasDefCust(app));
		assertFalse(change.isFinishing());
		pickRow(loaded(change), 1);
		assertEquals("北辰置业有限公司", CommonUtil.getDefaultCust(app, false).getCompanyName());
	}

	@Test
	public void aCustomerAddedOverTwoScreensWithPhotosJoinsTheList() throws Exception {
		signIn();
		// The photo steps below run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The list is built as a controller instead of being launched, so it can be paused and
		// resumed later to show the new customer.
		ActivityController<MyCustomerActivity> list = Robolectric.buildActivity(MyCustomerActivity.class,
				new Intent(app, MyCustomerActivity.class).putExtra("isSelectCust", true)).setup();
		loaded(list.get());
		click(list.get(), R.id.right_btn);
		AddClientActivity add = follow(AddClientActivity.class);
		fillFirstPage(add);
		// Both address fields are cleared. The card photo picked through right_btn then meets the
		// address-or-card rule that the validation test checks.
		type(add, R.id.et_ac_address, "");
		type(add, R.id.et_concrete_address, "");
		click(add, R.id.right_btn);
		pickPhoto(add);
		click(add, R.id.bt_ac_next);

		InfoFillfullActivity fill = follow(InfoFillfullActivity.class);
		// The second page opens already filled with the contact name and email typed on the first
		// page.
		assertEquals("钱多多", text(fill, R.id.et_if_incharge));
		assertEquals("qian@jinshi.test", text(fill, R.id.et_if_mailbox));
		click(fill, R.id.iv_if_contract);
		pickPhoto(fill);
		click(fill, R.id.btn_if_confirm);
		toast("操作成功");
		assertTrue(fill.isFinishing());
		assertTrue(add.isFinishing());

		JsonObject added = server.store().first("customers", "companyName", "金石文化传媒");
		assertEquals("101", Store.str(added, "ownerId"));
		assertEquals("qian@jinshi.test", Store.str(added, "email"));
		// The card photo from the first page is uploaded and stored under a /files/ path.
		assertTrue(Store.str(added, "cardImg").startsWith("/files/"));
		// The contract photo picked on the second page is stored as businessLicence. No tax photo
		// was chosen, so taxImg stays empty.
		assertTrue(Store.str(added, "businessLicence").startsWith("/files/"));
		assertEquals("", Store.str(added, "taxImg"));

		// Pausing and resuming the list screen makes it show the new row, and the test waits for
		// it because the list is filled asynchronously.
		list.pause().resume();
		final ListView rows = (ListView) list.get().findViewById(R.id.lv_customer_list);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(rows, R.id.tv_company).contains("金石文化传媒");
			}
		});
	}

	@Test
	public void photosTakenWhileTheSystemRecreatesTheScreensAreKept() throws Exception {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers AccountTest.MediaScanner as the provider for the MediaStore authority, so the
		// take-photo steps can reach a provider there.
		Robolectric.setupContentProvider(AccountTest.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<AddClientActivity> add = Robolectric.buildActivity(AddClientActivity.class).setup();
		fillFirstPage(add.get());
		click(add.get(), R.id.right_btn);
		// takePhoto is handed the controller rather than the activity, so it can drive the
		// screen's lifecycle while the photo is taken.
		takePhoto(add);
		click(add.get(), R.id.bt_ac_next);

		// The second page is built as a controller from the intent the first page started, so its
		// own photo step can also be given a controller.
		ActivityController<InfoFillfullActivity> fill = Robolectric.buildActivity(InfoFillfullActivity.class,
				started(InfoFillfullActivity.class)).setup();
		click(fill.get(), R.id.iv_if_contract);
		pickPhoto(fill.get());
		click(fill.get(), R.id.iv_swdjz);
		takePhoto(fill);
		click(fill.get(), R.id.btn_if_confirm);
		toast("操作成功");
		JsonObject added = server.store().first("customers", "companyName", "金石文化传媒");
		// All three images are uploaded: the card photo taken on page one, the contract photo
		// picked and the tax photo (iv_swdjz) taken.
		for (String image : new String[] { "cardImg", "businessLicence", "taxImg" }) {
			assertTrue(image, Store.str(added, image).startsWith("/files/"));
		}
	}

	@Test
	public void beforeTheFirstLoadTheFilterAndTheLetterBarLeaveTheListAlone() throws Exception {
		signIn();
		// Seeds the static list with one customer, so the screen has rows before the server's list
		// arrives.
		MyCustomerActivity.customerList = new ArrayList<CustomerInfo>(Arrays.asList(chooseCustomer(1)));
		MyCustomerActivity screen;
		synchronized (server) { // the server answers the list only after this block
			screen = launch(MyCustomerActivity.class, new Intent(app, MyCustomerActivity.class).putExtra("isSelectCust", true));
			type(screen, R.id.filter_edit, "hua");
			// A touch at y=1 on the letter bar, together with the filter text typed above, happens
			// before the first load. The test passes when neither step throws and the list still
			// loads afterwards.
			screen.findViewById(R.id.sidrbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
		}
		loaded(screen);
	}

	@Test
	public void eachRequiredFieldLeftEmptyStopsTheAddingWithItsPrompt() throws Exception {
		// Each missing field shows its own prompt, and the checks run in order: email first, then
		// address or card on page one, then the contact phone on page two.
		signIn();
		AddClientActivity add = launch(AddClientActivity.class);
		fillFirstPage(add);
		type(add, R.id.et_ac_mailbox, "");
		click(add, R.id.bt_ac_next);
		toast("请输入邮箱");
		type(add, R.id.et_ac_mailbox, "qian@jinshi.test");
		type(add, R.id.et_ac_address, "");
		click(add, R.id.bt_ac_next);
		toast("请输入地址或上传名片");
		// Neither rejected attempt starts the second page.
		assertNull(shadowOf(app).getNextStartedActivity());

		type(add, R.id.et_ac_address, "上海市长宁区");
		click(add, R.id.bt_ac_next);
		InfoFillfullActivity fill = follow(InfoFillfullActivity.class);
		type(fill, R.id.et_if_phone, "");
		click(fill, R.id.btn_if_confirm);
		toast("请输入对接人号码");
		// A rejected second page stores nothing on the server.
		assertNull(server.store().first("customers", "companyName", "金石文化传媒"));
	}

	@Test
	public void theCustomerListOpensADetailWithItsFiguresAndItsOwnOrders() throws Exception {
		signIn();
		chooseCustomer(1);
		MyCustomerActivity list = browse();
		assertEquals("我的客户", text(list, R.id.title_text));
		// Row 2 is again 滨江设计工作室. The detail fills after a server answer, so the test waits until
		// the company name appears.
		pickRow(loaded(list), 2);
		final MyClientDetailActivity detail = follow(MyClientDetailActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tv_company).length() > 0;
			}
		});
		assertEquals("吴昊 13900000006", text(detail, R.id.tv_client_name) + " " + text(detail, R.id.tv_client_phone));
		assertEquals("630.00 2 2", text(detail, R.id.txt_md_receivable) + " " + text(detail, R.id.txt_md_proposalNO) + " "
				+ text(detail, R.id.txt_md_ordernum));
		assertEquals("滨江设计工作室", text(detail, R.id.tv_company));
		assertEquals("吴昊 wuhao@binjiang.test", text(detail, R.id.tv_charge_name) + " " + text(detail, R.id.tv_charge_mail));
		assertEquals("上海市黄浦区西藏中路18号5楼", text(detail, R.id.tv_address));
		click(detail, R.id.tv_address);
		// The test installs no map client, so tapping the address only shows this prompt.
		toast("请安装百度/高德地图客户端");

		click(detail, R.id.rl_client_order);
		started(OrderStatusActivity.class);
		// Opening the customer's orders makes this customer the working one, which replaces
		// customer 1, chosen above.
		assertEquals(6, CommonUtil.getDefaultCust(app, false).getCusId());
	}

	@Test
	public void theFilterMatchesCompanyOrContactByTextOrPinyinPrefix() throws Exception {
		signIn();
		MyCustomerActivity screen = browse();
		ListView list = loaded(screen);
		// "hua" matches only 华信 through the pinyin prefix of the company name.
		type(screen, R.id.filter_edit, "hua");
		assertEquals("[华信科技有限公司]", rows(list, R.id.tv_company));
		// "吴" matches the contact 吴昊, so the filter finds 滨江 through its contact person.
		type(screen, R.id.filter_edit, "吴");
		assertEquals("[滨江设计工作室]", rows(list, R.id.tv_company));
		// The capitalised "Zhou" still finds a row, here 8号商贸有限公司.
		type(screen, R.id.filter_edit, "Zhou");
		assertEquals("[8号商贸有限公司]", rows(list, R.id.tv_company));
		// "有限" is found in five of the six company names.
		type(screen, R.id.filter_edit, "有限");
		assertEquals(5, list.getAdapter().getCount());
		type(screen, R.id.filter_edit, "xin");
		assertEquals(5, list.getAdapter().getCount());
		// An empty filter brings back all six rows.
		type(screen, R.id.filter_edit, "");
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void theNearbyMapMarksEachCustomerAndItsPanelCallsAndRoutes() throws Exception {
		signIn();
		// The device fix is set first, because the map places markers relative to it and the route
		// below starts from it.
		fix("31.230416", "121.473701");
		MyCustomerActivity list = browse();
		click(list, R.id.img_cust_dw);
		MapPoiActivity mapScreen = follow(MapPoiActivity.class);
		assertEquals("附近的客户", text(mapScreen, R.id.title_text));
		BaiduMap map = markers(mapScreen);
		Marker huaxin = map.getMarkers().get(1);
		// 华信's marker sits 0.005 north and east of the fix: 31.230416 + 0.005 = 31.235416 and
		// 121.473701 + 0.005 = 121.478701.
		assertEquals(31.235416, huaxin.getPosition().latitude, 1e-9);
		assertEquals(121.478701, huaxin.getPosition().longitude, 1e-9);

		map.clickMarker(huaxin);
		View panel = mapScreen.findViewById(R.id.lt_cust_view);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("华信科技有限公司 对接人：王强 电话：13900000001", text(mapScreen, R.id.tv_company_name) + " "
				+ text(mapScreen, R.id.tv_cust_name) + " " + text(mapScreen, R.id.tv_phone));
		// Tapping the phone number starts a direct ACTION_CALL with a tel: URI, not a dial screen.
		click(mapScreen, R.id.tv_phone);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getData());

		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		// With this package installed, the route button builds a URI that starts at the device fix
		// (slat/slon) and ends at the marker (dlat/dlon).
		shadowOf(app.getPackageManager()).installPackage(amap);
		click(mapScreen, R.id.btn_go_to);
		String route = shadowOf(app).getNextStartedActivity().getData().toString();
		assertTrue(route, route.contains("slat=31.230416&slon=121.473701&sname=&dlat=31.235416&dlon=121.478701"));

		// A tap on the map outside any marker hides the panel again.
		map.clickMap(huaxin.getPosition());
		assertEquals(View.GONE, panel.getVisibility());
		click(mapScreen, R.id.right_btn);
		assertEquals("nearCustomer", started(ArticleDetailActivity.class).getStringExtra("mark"));
	}

	@Test
	public void theMapShowsOnlyCustomersWithinReachNearestFirst() throws Exception {
		signIn();
		// Seen from this fix, the map shows three of the six customers, nearest first, and the
		// device's own marker last.
		fix("31.245000", "121.515000");
		BaiduMap map = markers(launch(MapPoiActivity.class));
		List<String> companies = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			// The device's own marker has no extra info, so "我" is used as its label. A customer's
			// marker carries its CustomerInfo under "info".
			companies.add(marker.getExtraInfo() == null ? "我" : ((CustomerInfo) marker.getExtraInfo().get("info")).getCompanyName());
		}
		assertEquals("[北辰置业有限公司, 华信科技有限公司, 滨江设计工作室, 我]", companies.toString());
		assertEquals(31.245, map.getMarkers().get(3).getPosition().latitude, 1e-9);
	}

	@Test
	public void theLauncherTakesTheDeviceFixAndTheChatAsksForAFreshOne() throws Exception {
		// The app reads its location from the "Setting" preferences. Once the launcher has run,
		// CommonUtil reports these values.
		app.getSharedPreferences("Setting", 0).edit().putString("location_latitude", "39.908823")
				.putString("location_longitude", "116.397470").putString("location_city", "北京市").commit();
		fromLauncher();
		later(100);
		assertEquals(39.908823, CommonUtil.getLatitude(), 1e-9);
		assertEquals(116.397470, CommonUtil.getLongitude(), 1e-9);
		assertEquals("北京市", CommonUtil.getLocationCityName(app));

		// New values are written before the provider is asked, so the callback has to show them,
		// which proves it takes a fresh fix rather than the one read at launch.
		app.getSharedPreferences("Setting", 0).edit().putString("location_latitude", "31.230416")
				.putString("location_longitude", "121.473701").putString("location_address", "上海市黄浦区人民大道200号").commit();
		// A one-element array lets the anonymous callback hand its result back to the test.
		final String[] answer = new String[1];
		new BaiduLocationProvider().requestLocation(app, new LocationProvider.Callback() {
			@Override
			public void onSuccess(double longitude, double latitude, String address) {
				answer[0] = longitude + "," + latitude + " " + address;
			}
		});
		later(100);
		assertEquals("121.473701,31.230416 上海市黄浦区人民大道200号", answer[0]);
		assertEquals(31.230416, CommonUtil.getLatitude(), 1e-9);
	}

	/** The extras the login and the home screen's customer button send. */
	private Intent reselect() {
		// Sets all three flags together. Without a stored customer the screen simply lists, and
		// with one it opens the keep-or-change popup.
		return new Intent(app, MyCustomerActivity.class).putExtra("isReselected", true).putExtra("isSelectCust", true)
				.putExtra("isFirst", true);
	}

	/** 我的 → 我的客户, as the main screen opens it. */
	private MyCustomerActivity browse() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_mine);
		click(main, R.id.tv_mine_customer);
		return follow(MyCustomerActivity.class);
	}

	/**
	 * The company name typed here is the key the tests use to look the new customer up in the
	 * server's store.
	 */
	private void fillFirstPage(Activity add) {
		type(add, R.id.et_ac_company, "金石文化传媒");
		type(add, R.id.et_ac_name, "钱多多");
		type(add, R.id.et_ac_phon, "13900000088");
		type(add, R.id.et_ac_mailbox, "qian@jinshi.test");
		type(add, R.id.et_ac_address, "上海市长宁区");
		type(add, R.id.et_concrete_address, "延安西路1号");
	}

	/** Moves the device to the point and lets the app take the fix. */
	private void fix(String latitude, String longitude) {
		app.getSharedPreferences("Setting", 0).edit().putString("location_latitude", latitude).putString("location_longitude", longitude)
				.commit();
		// startLocation takes null here. The later(100) that follows lets the app pick up the new
		// fix before the caller goes on.
		BaseApplication.startLocation(null);
		later(100);
	}

	/** The map of the screen once the nearby customers are on it. */
	private BaiduMap markers(MapPoiActivity screen) throws Exception {
		final BaiduMap map = ((MapView) screen.findViewById(R.id.id_bmapView)).getMap();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The map counts as ready as soon as it has at least one marker.
				return !map.getMarkers().isEmpty();
			}
		});
		return map;
	}

	private ListView loaded(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lv_customer_list);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter can be null before the first answer, so it is checked before its
				// count. An empty list keeps the test waiting.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static void pickRow(ListView list, int position) {
		// Builds a fresh row view for the position and passes the position again as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The text of the view in each row (empty where it is hidden). */
	private static String rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView view = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			// A hidden view counts as "", which keeps the positions right in the letter-header
			// output "[A, B, , H, , #]".
			texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
		}
		return texts.toString();
	}
}
