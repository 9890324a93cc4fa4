/*
 * Shows one search criterion per row as its getValue text.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.SearchCriteriaInfo;

import java.util.List;

/**
 * 功能：下拉选择列表适配器，每行显示一个条件的文字
 */
public class StringsAdapter extends CommonAdapter<SearchCriteriaInfo> {

	public StringsAdapter(Context context, List<SearchCriteriaInfo> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_spinner_textview;
	}

	@Override
	public void convert(ViewHolder holder, SearchCriteriaInfo t) {
		TextView txt_value = holder.getView(R.id.tv_value);
		// Binds only the text. The criterion itself is reached again through getItem.
		txt_value.setText(t.getValue());
	}

}
