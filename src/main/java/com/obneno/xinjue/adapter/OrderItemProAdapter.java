package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：订单列表中一个订单的产品图片，每项一张
 */
public class OrderItemProAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> list;

	public OrderItemProAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_order_item_pro, parent, false);
		}
		RemoteImageView iv_pro = (RemoteImageView) view.findViewById(R.id.iv_pro);
		iv_pro.setDefaultImage(R.drawable.pic_rg_occupied);
		iv_pro.setImageUrl1(list.get(position));
		return view;
	}
}
