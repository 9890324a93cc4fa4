/*
 * Shows each technics option with its name, its price after "￥" and a check icon from isChecked.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.TechnicsInfo;

import java.util.List;

/**
 * 功能：选择工艺，每格显示工艺名称、价格和是否选中
 */
public class SelectCarftAdapter extends CommonAdapter<TechnicsInfo> {

	public SelectCarftAdapter(Context context, List<TechnicsInfo> list) {
		super(context, list);
	}

	/**
	 * 功能：更新列表
	 */
	public void updateListView(List<TechnicsInfo> list) {
		// Takes the list as is, so toggling isChecked on an item and calling this redraws the
		// icons.
		setDatas(list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_select_craft;
	}

	@Override
	public void convert(ViewHolder holder, TechnicsInfo item) {
		((TextView) holder.getView(R.id.tv_name)).setText(item.getTechnicsName());
		((TextView) holder.getView(R.id.tv_price)).setText("￥" + item.getPrice());
		((ImageView) holder.getView(R.id.iv_check)).setImageResource(item.isChecked() ? R.drawable.ic_wj_check : R.drawable.ic_wj_uncheck);
	}
}
