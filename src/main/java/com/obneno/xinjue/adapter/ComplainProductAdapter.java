/*
 * Shows each after-sale product with its image, technics name and a check icon taken from
 * isChecked. The list is held, not copied, so a caller toggles an item and then refreshes.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.AppealProInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：选择售后产品，每格显示产品图片、名称和是否选中
 */
public class ComplainProductAdapter extends CommonAdapter<AppealProInfo> {

	public ComplainProductAdapter(Context context, List<AppealProInfo> list) {
		super(context, list);
	}

	/**
	 * 功能：更新列表
	 */
	public void updateListView(List<AppealProInfo> list) {
		// Replaces the whole list reference and redraws every row.
		setDatas(list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_complain_product;
	}

	@Override
	public void convert(ViewHolder holder, AppealProInfo item) {
		RemoteImageView iv_pro = holder.getView(R.id.iv_pro);
		// The default image and the URL are set on every bind, so a reused row does not keep the
		// last product's settings.
		iv_pro.setDefaultImage(R.drawable.ic_goods);
		iv_pro.setImageUrl1(item.getImage());
		((TextView) holder.getView(R.id.tv_name)).setText(item.getTechnicsName());
		((ImageView) holder.getView(R.id.iv_check)).setImageResource(item.isChecked() ? R.drawable.ic_wj_check : R.drawable.ic_wj_uncheck);
	}
}
