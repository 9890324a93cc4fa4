/*
 * Builds a plain ListView in code, with no layout file, fills it from the adapter the subclass
 * supplies, and forwards each row tap to itemClick with the tapped view and position.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obneno.xinjue.adapter.CommonAdapter;

/**
 * A fragment showing one list: subclasses give the adapter and react to a row's tap.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener {

	protected ListView mListView;

	protected CommonAdapter<T> mAdapter;

	/**
	 * Called once on each onCreateView, so a new adapter is made whenever the view is rebuilt, and
	 * mAdapter is replaced with it.
	 */
	protected abstract CommonAdapter<T> getListAdapter();

	/**
	 * Does nothing by default, so subclasses override it only if taps matter.
	 */
	protected void itemClick(View view, int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return mListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClick(view, position);
	}
}
