/*
 * Shows one complaint image per URL, with pictures_no as the default image.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：售后详情的投诉图片，每项一张
 */
public class CustomServiceAdapter extends CommonAdapter<String> {

	public CustomServiceAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_custom_service_image;
	}

	@Override
	public void convert(ViewHolder holder, String url) {
		// Both the default image and the URL are set on each bind of a reused row.
		RemoteImageView image = holder.getView(R.id.iv_service);
		image.setDefaultImage(R.drawable.pictures_no);
		image.setImageUrl1(url);
	}
}
