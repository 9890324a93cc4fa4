/*
 * Handles counting, item access and row building for the photo grids. Each row is got from
 * util.ViewHolder with the fixed layout and position, then passed to convert.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obneno.xinjue.util.ViewHolder;

import java.util.List;

/**
 * Base adapter of the photo grids: one row layout, given at construction, bound by convert
 * through a util.ViewHolder.
 */
public abstract class ImageFloderAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mDatas;

	protected final int mItemLayoutId;

	public ImageFloderAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// Unlike CommonAdapter there is no null check, so mDatas must be non-null.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse of convertView is left to util.ViewHolder.get, whose result row is what is
		// returned.
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
