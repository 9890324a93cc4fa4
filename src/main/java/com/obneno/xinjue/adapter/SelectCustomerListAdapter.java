package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;

import java.util.List;

/**
 * 功能：选择客户列表，按拼音首字母分组，每组第一行显示字母
 */
public class SelectCustomerListAdapter extends BaseAdapter {

	private Context mContext;

	private List<CustomerInfo> list;

	public SelectCustomerListAdapter(Context mContext, List<CustomerInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：数据变化时（如搜索过滤后）更新listView
	 */
	public void updateListView(List<CustomerInfo> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_customer, parent, false);
			viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
			viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company);
			viewHolder.tv_contact = (TextView) view.findViewById(R.id.tv_contact);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CustomerInfo customer = list.get(position);
		// 分组的第一行显示首字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(customer.getSortLetters());
		} else {
			viewHolder.tv_letter.setVisibility(View.GONE);
		}
		viewHolder.tv_company.setText(customer.getCompanyName());
		viewHolder.tv_contact.setText(customer.getUserName());
		return view;
	}

	/**
	 * 根据列表位置取其分组首字母的char值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * 根据分组首字母的char值取该组第一行的位置，没有该组时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	static final class ViewHolder {
		TextView tv_letter;
		TextView tv_company;
		TextView tv_contact;
	}
}
