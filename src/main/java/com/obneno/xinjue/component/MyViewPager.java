package com.obneno.xinjue.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, for example while a page is being edited. The
 * pages themselves still get their taps.
 */
public class MyViewPager extends ViewPager {

	/**
	 * True (the default) lets the user swipe between pages.
	 */
	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
}
