/*
 * Shows one search keyword per row, from a String array.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;

import java.util.Arrays;

/**
 * 功能：历史搜索列表适配器，每行一个搜索关键字
 */
public class HistoryProAdapter extends CommonAdapter<String> {

	public HistoryProAdapter(Context context, String[] keyWords) {
		// Arrays.asList wraps the array itself as a fixed-size list, and a null array throws here.
		super(context, Arrays.asList(keyWords));
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_spinner_textview;
	}

	@Override
	public void convert(ViewHolder holder, String keyWord) {
		((TextView) holder.getView(R.id.tv_value)).setText(keyWord);
	}
}
