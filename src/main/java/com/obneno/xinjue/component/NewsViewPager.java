/*
 * Displays a list of RemoteImageView pages and wraps from either end to the other.
 * InflateViewPager installs an adapter that adds and removes the list's views as pages and a
 * listener that keeps mCurrentItem in step and moves the blue dot. That listener also jumps
 * without animation to the opposite end when the pager comes to rest on an end page without
 * settling. mItemCount is copied from the adapter only in InflateViewPager, and the wrap targets
 * depend on it.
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

public class NewsViewPager extends ViewPager
{

	private int mCurrentItem = 0;
	/**
	 * Cached page count; both wrap targets derive from it, so 5 pages make the last index 4.
	 */
	private int mItemCount = 0;
	private Context context;
	private LinearLayout mDotsLayout;

	public synchronized int getmCurrentItem()
	{
		return mCurrentItem;
	}

	public synchronized void setmCurrentItem(int mCurrentItem)
	{
		this.mCurrentItem = mCurrentItem;
	}

	public synchronized int getmItemCount()
	{
		return mItemCount;
	}

	public synchronized void setmItemCount(int mItemCount)
	{
		this.mItemCount = mItemCount;
	}

	public NewsViewPager(Context context)
	{
		super(context);
	}

	public NewsViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void InflateViewPager(Context context, List<RemoteImageView> imageList, LinearLayout dots)
	{
		this.context = context;
		mDotsLayout = dots;
		this.setAdapter(new AutoCyclePagerAdapter(imageList));
		this.setOnPageChangeListener(new AutoCyclePagerChangeListener());
		mItemCount = this.getAdapter().getCount();
	}

	private class AutoCyclePagerChangeListener implements OnPageChangeListener
	{

		boolean isScrolled = false;
		/**
		 * Index whose dot gets the transparent background on the next selection; 0 matches the
		 * pager's starting item.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int status)
		{
			// A new drag clears the flag, so idle finds it false only when no settling followed.
			switch (status)
			{
			case ViewPager.SCROLL_STATE_DRAGGING:
				isScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isScrolled = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				// Wrap around at either end when the pager settled without a fling
				if (NewsViewPager.this.getCurrentItem() == NewsViewPager.this.mItemCount - 1
						&& !isScrolled)
				{
					// The tracked index is reset before the jump; with one page this branch always
					// wins, so the else branch needs at least two pages.
					mCurrentItem = 0;
					NewsViewPager.this.setCurrentItem(0, false);
				} else if (NewsViewPager.this.getCurrentItem() == 0 && !isScrolled)
				{
					mCurrentItem = NewsViewPager.this.mItemCount - 1;
					NewsViewPager.this.setCurrentItem(NewsViewPager.this.mItemCount - 1,
							false);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int index)
		{
			mCurrentItem = index;
			if (mDotsLayout != null)
			{
				// The dots layout must hold a child for every page, because getChildAt returns
				// null past its last child.
				mDotsLayout.getChildAt(index).setBackgroundResource(R.drawable.blue_dot);
				mDotsLayout.getChildAt(oldPosition).setBackgroundResource(
						R.drawable.transparent_dot);
			}

			oldPosition = mCurrentItem;
		}

	}

	private class AutoCyclePagerAdapter extends PagerAdapter
	{

		private List<RemoteImageView> list;

		public AutoCyclePagerAdapter(List<RemoteImageView> list)
		{
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			ViewPager viewPager = (ViewPager) container;
			viewPager.removeView(list.get(position));
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			ViewPager viewPager = (ViewPager) container;
			viewPager.addView(list.get(position));
			// The list's view doubles as the page key, matched by identity in isViewFromObject and
			// removed in destroyItem.
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}
}
