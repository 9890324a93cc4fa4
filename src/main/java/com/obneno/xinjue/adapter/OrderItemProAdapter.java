/*
 * Shows one product image per URL within an order row, with pic_rg_occupied as the default image.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：订单列表中一个订单的产品图片，每项一张
 */
public class OrderItemProAdapter extends CommonAdapter<String> {

	public OrderItemProAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_order_item_pro;
	}

	@Override
	public void convert(ViewHolder holder, String url) {
		// Both the default and the URL are set on every bind of a reused row.
		RemoteImageView image = holder.getView(R.id.iv_pro);
		image.setDefaultImage(R.drawable.pic_rg_occupied);
		image.setImageUrl1(url);
	}
}
