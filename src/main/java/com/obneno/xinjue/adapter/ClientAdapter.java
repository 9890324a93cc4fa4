/*
 * Lists customers by name only: convert puts CustomerInfo.getUserName into the name view of the
 * row layout that getLayoutID gives CommonAdapter.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;

import java.util.List;

/**
 * 功能：我的客户人员显示列表适配器
 */
public class ClientAdapter extends CommonAdapter<CustomerInfo> {

	public ClientAdapter(Context context, List<CustomerInfo> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_client;
	}

	@Override
	public void convert(ViewHolder holder, CustomerInfo client) {
		TextView name=holder.getView(R.id.name);

		name.setText(client.getUserName());
	}

}
