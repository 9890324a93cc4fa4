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
 * 功能：售后详情的投诉图片，每项一张
 */
public class CustomServiceAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> list;

	public CustomServiceAdapter(Context mContext, List<String> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_service_image, parent, false);
		}
		RemoteImageView iv_service = (RemoteImageView) view.findViewById(R.id.iv_service);
		iv_service.setDefaultImage(R.drawable.pictures_no);
		iv_service.setImageUrl1(list.get(position));
		return view;
	}
}
