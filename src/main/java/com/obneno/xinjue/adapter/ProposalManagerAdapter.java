/*
 * Renders proposal rows into item_list_proposal_manage, grouped by time, with a header on the
 * first row of each date. Each row shows active name, customer, company, total and a status label
 * from CommonUtil.getPropsalStatusStr. A create-order control forwards clicks, with the row
 * position, to a listener set through setListener. The control is hidden when the proposal type is
 * "his".
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

public class ProposalManagerAdapter extends CommonAdapter<ProposalManage> {
	private List<String> dates;
	private String proposalType;
	private CommonAdapterClickListener listener;

	public ProposalManagerAdapter(Context context,
			List<ProposalManage> list, List<String> dates, String proposalType) {
		super(context, list);
		this.dates = dates;
		this.proposalType = proposalType;
	}

	@Override
	public void convert(final ViewHolder holder, ProposalManage t) {
		TextView title = holder.getView(R.id.tv_title);
		TextView activeName = holder.getView(R.id.tv_activeName);
		TextView saler = holder.getView(R.id.tv_saler);
		TextView company = holder.getView(R.id.tv_company);
		TextView amount = holder.getView(R.id.tv_amount);
		TextView status = holder.getView(R.id.tv_status);
		TextView create = holder.getView(R.id.tv_create_order);

		// The title is shown and filled only on the first row whose time matches this row's date
		// entry; later rows of the same date hide it. Every row's time must be in dates, or the
		// section is -1 and dates.get(-1) throws.
		int section = getSectionForPosition(holder.position);
		if (holder.position == getPositionForSection(section)) {
			title.setVisibility(View.VISIBLE);
			title.setText(t.getTime());
		} else {
			title.setVisibility(View.GONE);
		}
        // 活动名称为空时显示提示文字
        if("".equals(t.getActiveName())){
            activeName.setText("尚未确定活动名称");
        }else{
            activeName.setText(t.getActiveName());
        }
		saler.setText(t.getCusName());
		company.setText(t.getCompanyName());
		amount.setText("合计：￥" + t.getTotalPrice());
		status.setText(CommonUtil.getPropsalStatusStr(t.getPropsalStatus()));
		// 历史纪录不可生成订单
		if ("his".equals(proposalType)) {
			// INVISIBLE, not GONE, so the control still takes its space and history rows keep the
			// same layout as active ones.
			create.setVisibility(View.INVISIBLE);
		} else {
			create.setVisibility(View.VISIBLE);
		}
		create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setListener must be called before any click; the listener receives the row
				// position and the create-order view id.
				listener.onAdapterClick(holder.position, R.id.tv_create_order);
			}
		});
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_list_proposal_manage;
	}

	/**
	 * Returns the first row index whose time equals dates[sectionIndex]. It returns 0 when none
	 * match and dates.size() for an index past the end.
	 */
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex < dates.size()) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getTime().equals(dates.get(sectionIndex))) {
					return i;
				}
			}
			return 0;
		}
		return dates.size();
	}

	public int getSectionForPosition(int position) {
		return dates.indexOf(getItem(position).getTime());
	}

	public void setListener(CommonAdapterClickListener listener) {
		this.listener = listener;
	}
}
