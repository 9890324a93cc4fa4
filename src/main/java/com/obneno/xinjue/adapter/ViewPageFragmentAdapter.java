/*
 * Backs a ViewPager with tabs registered through addTab, where each tab keeps a title, a Fragment
 * class and an argument Bundle. The pager asks for a page by position, and the adapter builds a
 * Fragment of that class by name with those arguments. Page count, pages and titles all read the
 * same list, so they stay in step.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：标签页适配器，每个标签一个Fragment，由其类名和参数创建，标题即标签名
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

	private final Context mContext;

	private final List<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();

	public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.mContext = context;
	}

	/**
	 * Tabs keep the order they are added in, and that order is their page position;
	 * notifyDataSetChanged lets an attached pager pick up the new count.
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTabs.add(new ViewPageInfo(title, clss, args));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = mTabs.get(position);
		// FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
		// a new instance is created then and gets the tab's Bundle.
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	/**
	 * 一个标签的信息
	 */
	static final class ViewPageInfo {
		final String title;
		final Class<?> clss;
		final Bundle args;

		ViewPageInfo(String title, Class<?> clss, Bundle args) {
			this.title = title;
			this.clss = clss;
			this.args = args;
		}
	}
}
