/*
 * Builds one indicator dot per entry of PAGES and a pager whose pages are TextViews of those
 * strings. showPage keeps the dots and the start button in step with the current page. The button
 * appears only on the last page and leads to LoginActivity.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.util.CommonUtil;

/**
 * First-run guide: a few pages to swipe through; the button on the last page opens the login.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	/**
	 * The page count, the dot count and the last-page test all come from this array, so adding a
	 * string adds a page and a dot.
	 */
	private static final String[] PAGES = { "商品搜索，一键加入提案", "提案、预留、订单，随时掌握", "客户、财务、售后，尽在掌中" };

	private LinearLayout llGuideDots;
	private View btnGuideStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		llGuideDots = (LinearLayout) findViewById(R.id.ll_guide_dots);
		btnGuideStart = findViewById(R.id.btn_guide_start);
		btnGuideStart.setOnClickListener(this);
		// 8 dp converted to pixels. Each dot gets half of that as margin on each side, so
		// neighbouring dots sit 8 dp apart.
		int size = CommonUtil.dip2px(this, 8);
		for (int i = 0; i < PAGES.length; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.selector_dot_board);
			llGuideDots.addView(dot);
		}
		vpGuide.setAdapter(new GuideAdapter());
		vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The page-change callback is not fired for the page shown at start, so page 0 is marked
		// here by hand.
		showPage(0);
	}

	private void showPage(int position) {
		for (int i = 0; i < llGuideDots.getChildCount(); i++) {
			llGuideDots.getChildAt(i).setSelected(i == position);
		}
		// With three pages, the button shows only at position 2.
		btnGuideStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing keeps the guide out of the back stack behind the login.
		finish();
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's own view serves as its key object, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(WelcomeActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setText(PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page the pager has dropped, so the container only holds pages the pager
			// keeps.
			container.removeView((View) object);
		}
	}
}
