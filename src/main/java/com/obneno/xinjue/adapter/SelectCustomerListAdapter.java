/*
 * Shows customers with company and contact, and draws the letter header only on the first row of
 * each group. The list has to be grouped by the first letter of getSortLetters, upper-cased.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;

import java.util.List;

/**
 * 功能：选择客户列表，按拼音首字母分组，每组第一行显示字母
 */
public class SelectCustomerListAdapter extends CommonAdapter<CustomerInfo> {

	public SelectCustomerListAdapter(Context context, List<CustomerInfo> list) {
		super(context, list);
	}

	/**
	 * 功能：数据变化时（如搜索过滤后）更新listView
	 */
	public void updateListView(List<CustomerInfo> list) {
		// Takes the filtered list as given. Its order decides where headers appear.
		setDatas(list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_select_customer;
	}

	@Override
	public void convert(ViewHolder holder, CustomerInfo customer) {
		TextView tv_letter = holder.getView(R.id.tv_letter);
		// 分组的第一行显示首字母
		if (holder.position == getPositionForSection(getSectionForPosition(holder.position))) {
			tv_letter.setVisibility(View.VISIBLE);
			tv_letter.setText(customer.getSortLetters());
		} else {
			tv_letter.setVisibility(View.GONE);
		}
		((TextView) holder.getView(R.id.tv_company)).setText(customer.getCompanyName());
		((TextView) holder.getView(R.id.tv_contact)).setText(customer.getUserName());
	}

	/**
	 * 根据列表位置取其分组首字母的char值
	 */
	public int getSectionForPosition(int position) {
		// getSortLetters must be non-empty, since charAt(0) is read. The value is the upper-cased
		// char's code, not an index.
		return datas.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * 根据分组首字母的char值取该组第一行的位置，没有该组时返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan on each bind. If two rows of the same letter are not next to each other,
		// the later one shows no header.
		for (int i = 0; i < getCount(); i++) {
			if (datas.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
