package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.TechnicsInfo;

import java.util.List;

/**
 * 功能：选择工艺，每格显示工艺名称、价格和是否选中
 */
public class SelectCarftAdapter extends BaseAdapter {

	private Context mContext;

	private List<TechnicsInfo> list;

	public SelectCarftAdapter(Context mContext, List<TechnicsInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新列表
	 */
	public void updateListView(List<TechnicsInfo> list) {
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
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_craft, parent, false);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		TechnicsInfo item = list.get(position);
		viewHolder.tv_name.setText(item.getTechnicsName());
		viewHolder.tv_price.setText("￥" + item.getPrice());
		viewHolder.iv_check.setImageResource(item.isChecked() ? R.drawable.ic_wj_check : R.drawable.ic_wj_uncheck);
		return view;
	}

	static final class ViewHolder {
		TextView tv_name;
		TextView tv_price;
		ImageView iv_check;
	}
}
