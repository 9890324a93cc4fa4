package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Notice;

import java.util.List;

/**
 * 功能：消息列表适配器，每行显示标题、时间和内容
 */
public class NoticteAdapter extends BaseAdapter {
	private Context mContext;
	private List<Notice> list = null; // 显示数据的集合

	public NoticteAdapter(Context mContext, List<Notice> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新listView
	 */
	public void updateListView(List<Notice> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list_system_notice, parent, false);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Notice notice = list.get(position);
		viewHolder.tv_title.setText(notice.title);
		viewHolder.tv_date.setText(notice.time);
		viewHolder.tv_content.setText(notice.content);
		return view;
	}

	static final class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
	}
}
