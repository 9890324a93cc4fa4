/*
 * Pages through a list of RemoteImageView objects and, at either end, jumps to the opposite end so
 * the pages run in a loop. InflateViewPager installs a private adapter whose pages are the list's
 * own views. It also installs a change listener that tracks the current page, moves the highlight
 * between dots and performs the wrap. The wrap compares against mItemCount, which is read from the
 * adapter only inside InflateViewPager, so that call must come before any paging.
 */
package com.obneno.xinjue.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class AutoCycleViewPager extends ChildViewPager
{

	private int mCurrentItem = 0;
	/**
	 * Page count cached by InflateViewPager; both wrap targets come from it, so it must match the
	 * adapter's count.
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

	public AutoCycleViewPager(Context context)
	{
		super(context);
	}

	public AutoCycleViewPager(Context context, AttributeSet attrs)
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

		/**
		 * Set when the pager starts settling and cleared when a drag begins; idle wraps only while
		 * it is false.
		 */
		boolean isScrolled = false;
		/**
		 * Page whose dot is switched off on the next selection; it starts at 0, the pager's first
		 * item.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int status)
		{
			switch (status)
			{
			// Status 1, 2 and 0 are ViewPager's dragging, settling and idle states. With 4 images,
			// coming to rest on index 3 after a drag that never settled jumps to 0, and resting on
			// 0 that way jumps to 3.
			case 1:
				isScrolled = false;
				break;
			case 2:
				isScrolled = true;
				break;
			case 0:
				// Wrap around at either end when the pager settled without a fling
				if (AutoCycleViewPager.this.getCurrentItem() == AutoCycleViewPager.this.mItemCount - 1
						&& !isScrolled)
				{
					mCurrentItem = 0;
					AutoCycleViewPager.this.setCurrentItem(0, false);
				} else if (AutoCycleViewPager.this.getCurrentItem() == 0 && !isScrolled)
				{
					mCurrentItem = AutoCycleViewPager.this.mItemCount - 1;
					AutoCycleViewPager.this.setCurrentItem(AutoCycleViewPager.this.mItemCount - 1,
							false);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int index)
		{
			mCurrentItem = index;
			if (mDotsLayout != null)
			{
				// getChildAt returns null past the last child, so the dots layout needs one child
				// per page.
				mDotsLayout.getChildAt(index).setEnabled(true);
				mDotsLayout.getChildAt(oldPosition).setEnabled(false);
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
		public void destroyItem(View arg0, int arg1, Object obj)
		{
			ViewPager viewPager = (ViewPager) arg0;
			viewPager.removeView(list.get(arg1));
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			ViewPager viewPager = (ViewPager) arg0;
			RemoteImageView iv = list.get(arg1);
			iv.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
				}
			});
			viewPager.addView(list.get(arg1));
			return list.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// The list's view itself is the page key, so identity decides the match.
			return arg0 == arg1;
		}
	}
}
