/*
 * Lists customized product records with a picture, model, name and quantity; CommonAdapter
 * supplies item_list_customer_recode and calls convert for each row. When ipath holds no comma,
 * split returns the whole string as its only element.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomizedRecordInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：自主定制产品数据适配器
 */
public class CustomerRecodeAdapter extends CommonAdapter<CustomizedRecordInfo> {

	public CustomerRecodeAdapter(Context context, List<CustomizedRecordInfo> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_customer_recode;
	}

	@Override
	public void convert(ViewHolder holder, CustomizedRecordInfo cs) {
		RemoteImageView icon=holder.getView(R.id.iv_icon);
		TextView brand=holder.getView(R.id.tv_brand);
		TextView name=holder.getView(R.id.tv_name);
		TextView number=holder.getView(R.id.tv_number);

		// ipath may hold several comma-separated URLs; only the first is shown.
		icon.setImageUrl1(cs.getIpath().split(",")[0]);
        brand.setText(cs.getProductVersion());
        name.setText(cs.getProductName());
        // The quantity has a "数量：" prefix, so 3 gives "数量：3".
        number.setText("数量："+cs.getNum());
	}

}
