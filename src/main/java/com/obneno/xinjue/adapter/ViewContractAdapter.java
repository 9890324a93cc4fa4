/*
 * Shows one contract image per URL, with pictures_no as the default image.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：查看合同，每行一张合同图片
 */
public class ViewContractAdapter extends CommonAdapter<String> {

	public ViewContractAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * 功能：更新listView
	 */
	public void updateListView(List<String> list) {
		// Replaces the whole list reference and redraws all rows.
		setDatas(list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_view_contract;
	}

	@Override
	public void convert(ViewHolder holder, String url) {
		RemoteImageView image = holder.getView(R.id.iv_contract);
		// The default image and the URL are both set on every bind of a reused row.
		image.setDefaultImage(R.drawable.pictures_no);
		image.setImageUrl1(url);
	}
}
