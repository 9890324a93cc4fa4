/*
 * Inflates a layout holding a pager and attaches one ViewPageFragmentAdapter, built on the child
 * fragment manager. The subclass fills the adapter in onSetupTabAdapter before it is attached.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ViewPageFragmentAdapter;

/**
 * A fragment of tabbed pages: a tab strip over a pager whose pages the subclass adds.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected ViewPager mViewPager;

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

	protected void setScreenPageLimit() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_viewpager_fragment, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
		// Runs after mViewPager is assigned, so a subclass may set the offscreen page limit here
		// before any page exists.
		setScreenPageLimit();
		// Tabs must be added here, since the adapter is handed to the pager right after.
		onSetupTabAdapter(adapter);
		mViewPager.setAdapter(adapter);
		return view;
	}
}
