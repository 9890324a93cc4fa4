/*
 * Lists customized product records with activity name, product name, quantity, order date and a
 * product picture. It holds the caller's list, replaces it in updateListView, and binds rows in
 * getView through a ViewHolder cached as the row's tag.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomizedRecordInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：自主定制产品数据适配器
 */
public class CustomizedRecordAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Starts null and is set by the constructor. getCount reads it directly, so it must be
	 * non-null before the ListView asks for the count.
	 */
	private List<CustomizedRecordInfo> list = null;
	/* ********************************Default Methods Start******************************* */

	public CustomizedRecordAdapter(Context mContext, List<CustomizedRecordInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新listView
	 *
	 * @param list
	 */
	public void updateListView(List<CustomizedRecordInfo> list){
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

	/* ********************************Default Methods End******************************* */

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// item_cr_lv is inflated only when no recycled row is passed in. Its five views are found
		// once and kept in the holder stored as the row's tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cr_lv, null);
			viewHolder.tvModel = (TextView) view.findViewById(R.id.tv_crlv_serial);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_crlv_brand);
			viewHolder.tvNum = (TextView) view.findViewById(R.id.tv_crlv_num);
			viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_rglv_date);
			viewHolder.imgProIcon = (RemoteImageView) view.findViewById(R.id.iv_cr_lv);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CustomizedRecordInfo info = list.get(position);
		viewHolder.tvModel.setText(info.getActiveName());
		viewHolder.tvName.setText(info.getProductName());
		viewHolder.tvNum.setText("数量："+info.getNum());
		viewHolder.tvDate.setText("日期："+info.getOrderTime());
		viewHolder.imgProIcon.setDefaultImage(R.drawable.pic_rg_occupied_goods);
		// Only the first comma-separated path is shown; a path with no comma yields itself as the
		// only element.
		String [] proIcons = info.getIpath().split(",");
		viewHolder.imgProIcon.setImageUrl1(proIcons[0]);
		return view;
	}

	/**
	 * 功能：Cache ViewHolder Class
	 */
	static final class ViewHolder {
		RemoteImageView imgProIcon;
		TextView tvModel;
		TextView tvName;
		TextView tvNum;
		TextView tvDate;
	}

}
