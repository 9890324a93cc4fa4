package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter: holds the caller's list itself (no copy), inflates getLayoutID() for each row
 * and hands the row's ViewHolder, with its position set, to convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> datas;

	public CommonAdapter(Context context, List<T> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	public abstract void convert(ViewHolder holder, T t);

	public abstract int getLayoutID();

	public void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Shows the list, which its screen has already refreshed or extended by a page (refresh tells
	 * which).
	 */
	public void setDatasByFlag(List<T> list, boolean refresh) {
		setDatas(list);
	}

	public List<T> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = getLayoutID();
		ViewHolder holder;
		// A subclass may switch layouts between refreshes, so a row of another layout is not reused.
		if (convertView == null || ((ViewHolder) convertView.getTag()).layoutId != layoutId) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			holder = new ViewHolder(convertView, layoutId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		convert(holder, getItem(position));
		return convertView;
	}
}
