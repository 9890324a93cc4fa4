/*
 * Tests the main screen's home and help tabs and the help article screen in Robolectric, using the
 * stub server's tables as data. The helpers wait on views that fill asynchronously: pages waits
 * for a ViewPager's page count, titles for the help list, shows for HTML in a WebView, and
 * refreshed for the spinner to stop. pull starts a refresh by calling SwipeRefreshLayout's private
 * mListener through reflection. Some tests hold the server object's lock to delay answers. Others
 * point the Setting preferences' server_address at a path under /none so that requests fail.
 */
package com.obneno.xinjue.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.ArticleDetailActivity;
import com.obneno.xinjue.activity.FinanceManagerActivity;
import com.obneno.xinjue.activity.GoodsGroupActivity;
import com.obneno.xinjue.activity.HomeFragment;
import com.obneno.xinjue.activity.HotAndHistoryProActivity;
import com.obneno.xinjue.activity.MainFragmentActivity;
import com.obneno.xinjue.activity.MyCustomRecodeActivity;
import com.obneno.xinjue.activity.MyCustomServiceManagerActivity;
import com.obneno.xinjue.activity.MyCustomerActivity;
import com.obneno.xinjue.activity.MyWebViewActivity;
import com.obneno.xinjue.activity.ProPosalDetailActivity;
import com.obneno.xinjue.activity.ProSearchActivity;
import com.obneno.xinjue.activity.ReservedManageActivity;
import com.obneno.xinjue.adapter.ArticleDetailAdapter;
import com.obneno.xinjue.bean.ArticleDetail;
import com.obneno.xinjue.bean.Help;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's 首页 (adverts, news, headlines, tiles, web page) and 帮助 (categories, search,
 * articles), and the context help pages.
 */
public class HomeHelpTest extends AppTest {

	@Test
	public void homeShowsTheServersAdvertsNewsAndHeadlinesAndRefreshesByPullingDown() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		// The server's data gives three advert pages and two news pages.
		pages(main, R.id.home_advert_view, 3);
		pages(main, R.id.home_news_view, 2);
		// After 4000 ms the asserted headline is showing, and tapping it shows its text as a
		// toast.
		later(4000);
		TextView headline = (TextView) main.findViewById(R.id.txt_news_flash);
		assertEquals("定制礼盒新增烫金工艺，欢迎咨询", headline.getText().toString());
		headline.performClick();
		toast("定制礼盒新增烫金工艺，欢迎咨询");

		JsonObject advert = new JsonObject();
		advert.addProperty("adipath", "/img/ad_new.png");
		advert.addProperty("hipath", "https://www.example.com/xinjue/new.html");
		// A fourth advert row is added; the refresh must reload it into both the pager and the
		// advert_group row.
		server.store().table("adverts").add(advert);
		refreshed(pull(main));
		pages(main, R.id.home_advert_view, 4);
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.home_advert_group)).getChildCount());
	}

	@Test
	public void aRefreshWithFewerOrNoHeadlinesOrThatFailsLeavesAWorkingHomePage() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		pages(main, R.id.home_advert_view, 3);
		// Lets the headline rotation run for 8000 ms before the headline list shrinks.
		later(8000);
		List<JsonObject> headlines = server.store().table("headlines");
		// subList(1, 3) removes indices 1 and 2, and the tap after the refresh must show the
		// headline that remains.
		headlines.subList(1, 3).clear();
		refreshed(pull(main));
		main.findViewById(R.id.txt_news_flash).performClick();
		toast("春节礼品预订开始，年前下单享优先发货");

		// With no headlines at all, a refresh followed by 4000 ms of rotation must not fail.
		headlines.clear();
		refreshed(pull(main));
		later(4000);

		// Requests to /none fail, yet the spinner must still stop and the error toast must appear.
		app.getSharedPreferences("Setting", 0).edit().putString("server_address", server.baseUrl() + "/none").commit();
		refreshed(pull(main));
		toast("服务异常,请稍后重试");
	}

	@Test
	public void leavingTheMainScreenWhileItLoadsStopsTheHomeRotationsAndShowsNothing() throws Exception {
		// A controller is used so the screen can be destroyed while its requests are out.
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		ViewPager adverts = pages(main.get(), R.id.home_advert_view, 3);
		// The advert page at the moment of leaving; it must not move afterwards.
		int page = adverts.getCurrentItem();
		app.getSharedPreferences("Setting", 0).edit().putString("server_address", server.baseUrl() + "/none").commit();
		// The server answers nothing while held, so both requests are still out when the screen goes.
		synchronized (server) {
			pull(main.get());
			click(main.get(), R.id.rb_wfh);
			main.pause().stop().destroy();
		}
		// Until the screens' request threads have ended and their answers are handled.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A thread other than this one with a frame in an xinjue.activity class counts as
				// a screen request still running.
				for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
					if (thread.getKey() != Thread.currentThread() && Arrays.toString(thread.getValue()).contains("xinjue.activity")) {
						return false;
					}
				}
				return true;
			}
		});
		later(8000);
		// Eight seconds on, the adverts must not have rotated and no toast may appear, so late
		// answers change nothing.
		assertEquals(page, adverts.getCurrentItem());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void anAdvertOpensItsLinkInTheWebPage() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		ViewPager adverts = pages(main, R.id.home_advert_view, 3);
		// The first advert's page must load its hipath URL.
		adverts.getChildAt(0).performClick();
		MyWebViewActivity page = follow(MyWebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.web);
		assertEquals("https://www.example.com/xinjue/spring.html", shadowOf(web).getLastLoadedUrl());
		// Reporting 100% progress through the chrome client must hide the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, ((ProgressBar) page.findViewById(R.id.myProgressBar)).getVisibility());
	}

	@Test
	public void theHomeTilesAndHeaderOpenTheirScreens() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.lt_search_recom);
		// The search header passes HomeFragment.TAG as the extra under the key
		// ProPosalDetailActivity.TAG.
		assertEquals(HomeFragment.TAG, started(ProSearchActivity.class).getStringExtra(ProPosalDetailActivity.TAG));
		// tiles and screens are parallel arrays: tile i must start screens[i].
		int[] tiles = { R.id.lt_combination_recom, R.id.lt_customize_prc, R.id.lt_sell_service, R.id.lt_finance_manage,
				R.id.lt_reserved_manage, R.id.edt_search, R.id.btn_scan };
		Class<?>[] screens = { GoodsGroupActivity.class, MyCustomRecodeActivity.class, MyCustomServiceManagerActivity.class,
				FinanceManagerActivity.class, ReservedManageActivity.class, HotAndHistoryProActivity.class,
				CaptureActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			started(screens[i].asSubclass(Activity.class));
		}
		click(main, R.id.ibCustomer);
		assertTrue(started(MyCustomerActivity.class).getBooleanExtra("isSelectCust", false));
		// The main screen hides its back button.
		assertEquals(View.GONE, main.findViewById(R.id.back_btn).getVisibility());
	}

	@Test
	public void helpListsEachCategorySearchesAllAndOpensTheArticle() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_help);
		ListView list = (ListView) main.findViewById(R.id.listview);
		titles(list, "年货礼品市场走势", "中秋礼品回顾");
		click(main, R.id.rb_wfh);
		titles(list, "烫金工艺介绍", "激光雕刻注意事项");
		click(main, R.id.rb_ywc);
		titles(list, "如何向客户推荐组合礼盒", "客户回访话术");

		// A search with no match must empty the list; 礼 matches titles from several categories.
		search(main, "保险");
		titles(list);
		search(main, "礼");
		titles(list, "年货礼品市场走势", "如何向客户推荐组合礼盒", "中秋礼品回顾");
		// Searching shows cancel and hides the category radio group.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_cancel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rg_main).getVisibility());

		// Position 2 is 中秋礼品回顾, the third search result.
		shadowOf(list).performItemClick(2);
		ArticleDetailActivity article = follow(ArticleDetailActivity.class);
		shows(article, "<h3>中秋礼品回顾</h3>");

		// Cancel goes back to the category last chosen, rb_ywc, and shows the radio group again.
		click(main, R.id.tv_cancel);
		titles(list, "如何向客户推荐组合礼盒", "客户回访话术");
		assertEquals(View.VISIBLE, main.findViewById(R.id.rg_main).getVisibility());
	}

	@Test
	public void aRowTappedWhileAnotherCategoryLoadsOpensTheArticleItShows() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		click(main, R.id.rb_tab_help);
		ListView list = (ListView) main.findViewById(R.id.listview);
		titles(list, "年货礼品市场走势", "中秋礼品回顾");
		synchronized (server) {
			click(main, R.id.rb_wfh);
			// The server lock keeps the new category's answer back while the tab click and queued
			// work run.
			later(0);
		}
		// The new category's answer is in but not yet handled.
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		// Row 1 is tapped on the old list; the article must be helpId 2, belonging to the row
		// still shown.
		shadowOf(list).performItemClick(1);
		assertEquals("2", started(ArticleDetailActivity.class).getStringExtra("helpId"));
	}

	@Test
	public void anArticleBlockShowsItsPictureAndTextAfterABlockWithout() {
		ArticleDetail full = new ArticleDetail();
		full.setIpath(server.baseUrl() + "/img/help_1.png");
		full.setDetail("烫金适合企业标志与短句");
		ArticleDetailAdapter adapter = new ArticleDetailAdapter(app, Arrays.asList(new ArticleDetail(), full));
		// The view built for an empty block is reused for the full one, so visibility set for the
		// empty block must not carry over.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_article_detail).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_article_detail).getVisibility());
	}

	@Test
	public void eachScreensHelpButtonShowsItsArticleAndAnUnknownOneTheServersMessage() throws Exception {
		MainFragmentActivity main = launch(MainFragmentActivity.class);
		// The main screen's help button opens the home usage article.
		click(main, R.id.right_btn);
		shows(follow(ArticleDetailActivity.class), "首页使用说明");
		// Each mark's expected HTML is the detail column of its row in articles.
		String[] marks = { "myCustomer", "diyProduct", "commProduct", "groupProduct", "hisProposal", "commProposal",
				"groupProposal", "order", "nearCustomer" };
		for (String mark : marks) {
			JsonObject row = server.store().first("articles", "mark", mark);
			shows(launch(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("mark", mark)),
					row.get("detail").getAsString());
		}
		// An unknown mark must produce the server's not-found message as a toast.
		launch(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("mark", "unknown"));
		toast("没有找到帮助文章");
	}

	private ViewPager pages(Activity screen, int id, final int count) throws Exception {
		final ViewPager pager = (ViewPager) screen.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes only once the adapter is set and has exactly count pages.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
			}
		});
		return pager;
	}

	/** Pulls the home page down, as the swipe does. */
	private SwipeRefreshLayout pull(Activity screen) throws Exception {
		SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(R.id.lt_pull_refresh);
		// setRefreshing(true) comes first so that refreshed() can wait for it to turn false;
		// reflection reaches the private listener a swipe would call.
		layout.setRefreshing(true);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
		return layout;
	}

	/** Waits until the pull's answer is handled and the spinner stops. */
	private void refreshed(final SwipeRefreshLayout layout) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The spinner's stop is taken as the sign that the answer was handled.
				return !layout.isRefreshing();
			}
		});
	}

	private void search(Activity screen, String text) {
		EditText field = (EditText) screen.findViewById(R.id.et_help_search);
		field.setText(text);
		// Sending IME_ACTION_SEND runs the field's editor action, as the keyboard's send key
		// would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/** Waits until the list holds exactly these article titles, in this order. */
	private void titles(final ListView list, String... expected) throws Exception {
		final List<String> wanted = new ArrayList<String>();
		for (String title : expected) {
			wanted.add(title);
		}
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> shown = new ArrayList<String>();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					shown.add(((Help) list.getAdapter().getItem(i)).getTitle());
				}
				return shown.equals(wanted);
			}
		});
	}

	private void shows(ArticleDetailActivity article, final String html) throws Exception {
		final WebView web = (WebView) article.findViewById(R.id.webview);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The last loadDataWithBaseURL is null until the screen loads something, and then
				// its data must contain the given HTML.
				return shadowOf(web).getLastLoadDataWithBaseURL() != null
						&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(html);
			}
		});
	}
}
