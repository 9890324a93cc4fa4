/*
 * A pager that shows a list of RemoteImageView objects, each used directly as its own page, and
 * marks the selected page in a row of dot views. InflateViewPager installs the adapter and the
 * listener and records the page count. The listener keeps mCurrentItem in step with the selection,
 * swaps dot backgrounds, and jumps without animation to the opposite end when the pager comes to
 * rest on the first or last page without settling.
 */
package com.obneno.xinjue.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obneno.xinjue.R;

import java.util.List;

/**
 * 自定义滑动ViewPager
 */
public class ProductViewPager extends MyViewPager {

	/**
	 * 当前位置
	 */
	private int mCurrentItem = 0;
	/**
	 * 子ViewItem个数
	 */
	private int mItemCount = 0;

	private Context context;


	private LinearLayout mDotsLayout;

	public ProductViewPager(Context context) {
		super(context);
	}

	public ProductViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getmCurrentItem() {
		return mCurrentItem;
	}

	public synchronized void setmCurrentItem(int mCurrentItem) {
		this.mCurrentItem = mCurrentItem;
	}

	public synchronized int getmItemCount() {
		return mItemCount;
	}

	public synchronized void setmItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}

	/**
	 * 初始化自定义ViewPager
	 */
	public void InflateViewPager(Context context, List<RemoteImageView> imageList,
								 LinearLayout dots) {
		this.context = context;
		mDotsLayout = dots;
		setAdapter(new AutoCyclePagerAdapter(imageList));
		setOnPageChangeListener(new AutoCyclePagerChangeListener());
		// Read after setAdapter so that the wrap-around checks see the size of imageList; it keeps
		// that value unless setmItemCount is called.
		mItemCount = getAdapter().getCount();
	}

	/**
	 * 自定义的PagerChangeListener
	 */
	private class AutoCyclePagerChangeListener implements ViewPager.OnPageChangeListener {
		boolean isScrolled = false;

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int position) {
			// The switch value is the scroll state: 0 idle, 1 dragging, 2 settling. isScrolled is
			// cleared when a drag starts and set when the pager settles. For example, with four
			// images, a drag on page 3 that goes straight to idle jumps to page 0.
			switch (position) {
			case 0:// 页面滚动已经停止
				// 停在最后一页且未发生滑行时，跳回第一页
				if (getCurrentItem() == mItemCount - 1 && !isScrolled) {
					// 将当前位置设置到第一页，false表示取消滚动动画
					mCurrentItem = 0;
					setCurrentItem(0, false);
				} else if (getCurrentItem() == 0 && !isScrolled) {
					// 将当前位置设置到最后一页，false表示取消滚动动画
					mCurrentItem = mItemCount - 1;
					setCurrentItem(mItemCount - 1, false);
				}
				break;
			case 1:// 正在拖动的状态
				isScrolled = false;
				break;
			case 2:// 在滑行中状态
				isScrolled = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// getChildAt(position) is dereferenced, so the dots layout needs a child for every
			// page. The previous dot (oldPosition starts at 0) is reset after the new one is
			// highlighted.
			mCurrentItem = position;
			
			if (mDotsLayout != null) {
				mDotsLayout.getChildAt(position).setBackgroundResource(R.drawable.ic_pro_org_dot);
				mDotsLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.ic_pro_wit_dot);
			}
			oldPosition = mCurrentItem;
		}

	}

	/**
	 * 自定义的PagerAdapter
	 */
	private class AutoCyclePagerAdapter extends PagerAdapter {

		private List<RemoteImageView> list;

		public AutoCyclePagerAdapter(List<RemoteImageView> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(list.get(arg1));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * The page key is the list's view itself, so isViewFromObject can compare by identity and
		 * destroyItem removes that same view.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(list.get(arg1));
			return list.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
