/*
 * Shows each notice's title, time and content in one row.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Notice;

import java.util.List;

/**
 * 功能：消息列表适配器，每行显示标题、时间和内容
 */
public class NoticteAdapter extends CommonAdapter<Notice> {

	public NoticteAdapter(Context context, List<Notice> list) {
		super(context, list);
	}

	/**
	 * 功能：更新listView
	 */
	public void updateListView(List<Notice> list) {
		setDatas(list);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_system_notice;
	}

	/**
	 * Reads the public fields directly. A null field only leaves that TextView with no text.
	 */
	@Override
	public void convert(ViewHolder holder, Notice notice) {
		((TextView) holder.getView(R.id.tv_title)).setText(notice.title);
		((TextView) holder.getView(R.id.tv_date)).setText(notice.time);
		((TextView) holder.getView(R.id.tv_content)).setText(notice.content);
	}
}
