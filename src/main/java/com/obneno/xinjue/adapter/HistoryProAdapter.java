package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * 功能：历史搜索列表适配器，每行一个搜索关键字
 */
public class HistoryProAdapter extends BaseAdapter {

	private Context mContext;

	private String[] keyWords;

	public HistoryProAdapter(Context mContext, String[] keyWords) {
		this.mContext = mContext;
		this.keyWords = keyWords;
	}

	@Override
	public int getCount() {
		return keyWords.length;
	}

	@Override
	public String getItem(int position) {
		return keyWords[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView tv_value;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_textview, parent, false);
			tv_value = (TextView) view.findViewById(R.id.tv_value);
			view.setTag(tv_value);
		} else {
			tv_value = (TextView) view.getTag();
		}
		tv_value.setText(keyWords[position]);
		return view;
	}
}
