package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.AppealProInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：选择售后产品，每格显示产品图片、名称和是否选中
 */
public class ComplainProductAdapter extends BaseAdapter {

	private Context mContext;

	private List<AppealProInfo> list;

	public ComplainProductAdapter(Context mContext, List<AppealProInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新列表
	 */
	public void updateListView(List<AppealProInfo> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_complain_product, parent, false);
			viewHolder.iv_pro = (RemoteImageView) view.findViewById(R.id.iv_pro);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		AppealProInfo item = list.get(position);
		viewHolder.iv_pro.setDefaultImage(R.drawable.ic_goods);
		viewHolder.iv_pro.setImageUrl1(item.getImage());
		viewHolder.tv_name.setText(item.getTechnicsName());
		viewHolder.iv_check.setImageResource(item.isChecked() ? R.drawable.ic_wj_check : R.drawable.ic_wj_uncheck);
		return view;
	}

	static final class ViewHolder {
		RemoteImageView iv_pro;
		TextView tv_name;
		ImageView iv_check;
	}
}
