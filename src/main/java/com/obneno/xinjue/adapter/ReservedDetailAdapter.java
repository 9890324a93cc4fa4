package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ReservedItem;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

public class ReservedDetailAdapter extends CommonAdapter<ReservedItem> {
	private CommonAdapterClickListener listener;

	public ReservedDetailAdapter(Context context, List<ReservedItem> datas) {
		super(context, datas);
	}

	@Override
	public void convert(final ViewHolder holder, ReservedItem ri) {
		RemoteImageView iv_icon = (RemoteImageView) holder.getView(R.id.iv_icon);
		TextView tv_brand = (TextView) holder.getView(R.id.tv_brand);
		TextView tv_send = (TextView) holder.getView(R.id.tv_send);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		TextView tv_price = (TextView) holder.getView(R.id.tv_price);
		TextView tv_number = (TextView) holder.getView(R.id.tv_number);
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onAdapterClick(holder.position, R.id.tv_send);
			}
		});
		iv_icon.setDefaultImage(R.drawable.goods);
		iv_icon.setImageUrl1("");
		tv_brand.setText(ri.getProductCode());
		tv_name.setText(ri.getProductName());
		tv_price.setText("￥" + ri.getPrice() + "/箱");
		tv_number.setText(ri.getCount() + "箱");
		if (!"group".equals(ri.getProposalType())) {
			if ("f".equals(ri.getIsOrder()))
				tv_send.setVisibility(View.GONE);
			else
				tv_send.setVisibility(View.VISIBLE);
		} else
			tv_send.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_reserved_detail;
	}

	public void setListener(CommonAdapterClickListener listener) {
		this.listener = listener;
	}
}
