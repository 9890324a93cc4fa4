package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Notice;

import java.util.List;

public class SystemNoticeAdapter extends CommonAdapter<Notice>{
	public SystemNoticeAdapter(Context context, List<Notice> datas) {
		super(context, datas);
	}

	@Override
	public void convert(ViewHolder holder, Notice t) {
		TextView tv_note_title=(TextView) holder.getView(R.id.tv_title);
		TextView tv_note_date=(TextView) holder.getView(R.id.tv_date);
		TextView tv_note_content=(TextView) holder.getView(R.id.tv_content);
		
		tv_note_title.setText(t.title);
		tv_note_content.setText(t.companyName+"-"+t.action+","+t.content);
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.item_list_system_notice;
	}
}
