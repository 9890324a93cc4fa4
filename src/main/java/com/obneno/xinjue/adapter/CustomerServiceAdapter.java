/*
 * Lists after-sales service entries. convert fills four text views with the product version,
 * product name, customer code and reason of each CustomerService, with no formatting, so the
 * fields appear as the getters return them.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerService;

import java.util.List;

/**
 * 功能：售后服务列表适配器
 */
public class CustomerServiceAdapter extends CommonAdapter<CustomerService> {

	public CustomerServiceAdapter(Context context, List<CustomerService> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_customer_service;
	}

	@Override
	public void convert(ViewHolder holder, CustomerService cs) {
		TextView brand=holder.getView(R.id.tv_brand);
		TextView name=holder.getView(R.id.tv_name);
		TextView code=holder.getView(R.id.tv_code);
		TextView reson=holder.getView(R.id.tv_reson);

        brand.setText(cs.getProVersion());
        name.setText(cs.getProductName());
        code.setText(cs.getCusCode());
        reson.setText(cs.getReason());
	}

}
