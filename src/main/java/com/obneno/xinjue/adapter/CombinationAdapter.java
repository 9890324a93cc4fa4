/*
 * Shows a list of strings, one per row: convert writes each string unchanged into tv_combination
 * of the item_list_combination layout.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;

import java.util.List;

/**
 * 功能：自助定制产品右column数据适配器
 */
public class CombinationAdapter extends CommonAdapter<String> {

	public CombinationAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_combination;
	}

	@Override
	public void convert(ViewHolder holder, String str) {
		TextView tv_combination = holder.getView(R.id.tv_combination);
        tv_combination.setText(str);
	}

}
