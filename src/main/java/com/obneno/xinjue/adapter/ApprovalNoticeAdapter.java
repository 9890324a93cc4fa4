/*
 * Shows Notice items in the approval notice list: CommonAdapter takes the row layout from
 * getLayoutID and hands each row's holder and item to convert.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Notice;

import java.util.List;

/**
 * 功能：审批通知列表适配器
 */
public class ApprovalNoticeAdapter extends CommonAdapter<Notice> {

	public ApprovalNoticeAdapter(Context context, List<Notice> datas) {
		super(context, datas);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_approval_notice;
	}

	@Override
	public void convert(ViewHolder holder, Notice t) {
		TextView title=holder.getView(R.id.tv_title);
        TextView companyAction=holder.getView(R.id.tv_date);
        TextView reason=holder.getView(R.id.tv_content);
        title.setText(t.title);
        // Joins three fields as company-action,content: "A", "批准" and "x" give "A-批准,x". A null
        // field prints as "null".
        reason.setText(t.companyName+"-"+t.action+","+t.content);
	}

}
