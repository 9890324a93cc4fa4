package com.obneno.xinjue.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views, looked up once by id and cached; position is the row it shows now.
 */
public class ViewHolder {

	public int position;

	final int layoutId;

	private final View convertView;

	private final SparseArray<View> views = new SparseArray<View>();

	ViewHolder(View convertView, int layoutId) {
		this.convertView = convertView;
		this.layoutId = layoutId;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (V) view;
	}
}
