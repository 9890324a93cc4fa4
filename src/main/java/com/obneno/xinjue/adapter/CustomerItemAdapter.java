/*
 * Shows the title and content pairs of a customization record in a grid item layout: convert
 * copies the two public fields of each CustomerItem into tv_title and tv_content.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerItem;

import java.util.List;

/**
 * 功能：定制记录详情条目适配器
 */
public class CustomerItemAdapter extends CommonAdapter<CustomerItem> {

	public CustomerItemAdapter(Context context, List<CustomerItem> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_grid_custom_recode_detail;
	}

	@Override
	public void convert(ViewHolder holder, CustomerItem ci) {
		TextView title=holder.getView(R.id.tv_title);
		TextView content=holder.getView(R.id.tv_content);

        title.setText(ci.title);
        content.setText(ci.content);
	}

}
