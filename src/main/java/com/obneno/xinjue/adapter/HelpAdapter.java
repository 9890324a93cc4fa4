/*
 * Backs the help list, where each row shows a help entry's timestamp split into a date line and a
 * time line, its title, its introduction and a remote picture. Views are inflated once and reused
 * through a holder kept in the view tag, and updateListView replaces the data list and triggers a
 * redraw.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Help;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.DateUtil;

import java.util.List;

public class HelpAdapter extends BaseAdapter {
	private Context mContext;
	private List<Help> list = null; // 显示数据的集合

	public HelpAdapter(Context mContext, List<Help> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Swaps in the new list by reference and notifies the view, which reads getCount again and
	 * rebinds the visible rows.
	 */
	public void updateListView(List<Help> list) {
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
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			
			view = LayoutInflater.from(mContext).inflate(R.layout.item_help, null);
			viewHolder.tv_date=(TextView) view.findViewById(R.id.tv_help_date);
			viewHolder.tv_time=(TextView) view.findViewById(R.id.tv_help_time);
			viewHolder.riv_pic = (RemoteImageView) view.findViewById(R.id.iv_help_pic);
			viewHolder.tv_title=(TextView) view.findViewById(R.id.tv_help_title);
			viewHolder.tv_detail=(TextView) view.findViewById(R.id.tv_help_detail);
			// Tagging the holder lets the else branch reuse the five looked-up views when the list
			// recycles this row.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Help help = list.get(position);

		// The same time string goes through two calls that both read it with the pattern
		// yyyy-MM-dd HH:mm:ss. This call keeps only the date part and the next keeps only the time
		// part.
		viewHolder.tv_date.setText(DateUtil.getNewFormatDateString(help.getTime(),"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		viewHolder.tv_time.setText(DateUtil.getNewFormatDateString(help.getTime(),"yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
		viewHolder.tv_title.setText(help.getTitle());
		viewHolder.tv_detail.setText(help.getIntroduce());
		// The default picture is set before the URL on every bind, so each row, recycled or not,
		// starts from the same placeholder.
		viewHolder.riv_pic.setDefaultImage(R.drawable.pic_help);
		viewHolder.riv_pic.setImageUrl1(help.getIpath());
		
		return view;
	}

	static final class ViewHolder {
		TextView tv_date;
		TextView tv_time;
		RemoteImageView riv_pic;
		TextView tv_title;
		TextView tv_detail;
	}
}
