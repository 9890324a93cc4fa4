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
 * 功能：查看合同，每行一张合同图片
 */
public class ViewContractAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> list;

	public ViewContractAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新listView
	 */
	public void updateListView(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_view_contract, parent, false);
		}
		RemoteImageView iv_contract = (RemoteImageView) view.findViewById(R.id.iv_contract);
		iv_contract.setDefaultImage(R.drawable.pictures_no);
		iv_contract.setImageUrl1(list.get(position));
		return view;
	}
}
