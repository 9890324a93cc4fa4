/*
 * Draws the cells of a gesture password pad: convert sets only iv_icon's enabled flag, from each
 * item's isSelected, so a selected cell is an enabled view and an unselected one a disabled view.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.GesturePasswordItem;

import java.util.List;

/**
 * 功能：手势密码数据适配器
 */
public class GesturePasswordAdapter extends CommonAdapter<GesturePasswordItem> {

	public GesturePasswordAdapter(Context context, List<GesturePasswordItem> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_gesture;
	}

	@Override
	public void convert(ViewHolder holder, GesturePasswordItem item) {
		ImageView iv_icon = holder.getView(R.id.iv_icon);
        iv_icon.setEnabled(item.isSelected);
	}

}
