/*
 * Renders proposal rows in one of three modes chosen by the type string given at construction,
 * each with its own layout from getLayoutID. In approval mode the title acts as a section header,
 * shown only on the first row of each date. In pass mode a create-order control reports clicks
 * through a CommonAdapterClickListener. Reject mode shows a reason and a total. The dates list and
 * the row list together define the sections, through getSectionForPosition and
 * getPositionForSection.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

public class ProposalCustomAdapter extends CommonAdapter<ProposalManage> {
	private List<String> dates;
	private String type;
	public final static String TYPE_ACCESS = "pass";
	public final static String TYPE_REJECT = "reject";
	public final static String TYPE_APPROVAL = "exa";
	private CommonAdapterClickListener listener;

	public ProposalCustomAdapter(Context context, List<ProposalManage> list,
			String type, List<String> dates) {
		super(context, list);
		this.dates = dates;
		this.type = type;
	}

	@Override
	public void convert(final ViewHolder holder, final ProposalManage t) {
		TextView title = holder.getView(R.id.tv_title);
		TextView activeName = holder.getView(R.id.tv_activeName);
		TextView saler = holder.getView(R.id.tv_saler);
		TextView company = holder.getView(R.id.tv_company);
		TextView amount = holder.getView(R.id.tv_amount);
		TextView create = holder.getView(R.id.tv_create_order);
		TextView deadline = holder.getView(R.id.tv_deadline);
		TextView reason = holder.getView(R.id.tv_reject_reason);
		RemoteImageView productPic = holder
				.getView(R.id.iv_customized_posal_pic);
		productPic.setDefaultImage(R.drawable.ic_home_nomal);
		productPic.setImageUrl1(t.getImagePath());
		productPic.setScaleType(ImageView.ScaleType.FIT_XY);
		// With dates ["A","B"] and row times A, A, B, rows 0 and 2 are first in their sections and
		// show the title, while row 1 hides it. Every row's time must appear in dates; otherwise
		// the section is -1 and dates.get(-1) throws.
		if (TYPE_APPROVAL.equals(type)) {
			int section = getSectionForPosition(holder.position);
			if (holder.position == getPositionForSection(section)) {
				title.setVisibility(View.VISIBLE);

			} else {
				title.setVisibility(View.GONE);
			}

		} else if (TYPE_ACCESS.equals(type)) {
			title.setText(t.getTime());
			deadline.setText("期限：10天");
			create.setText("生成订单");
			// setListener must be called before a click arrives; the listener receives the row
			// position and the create-order view id.
			create.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onAdapterClick(holder.position, R.id.tv_create_order);
				}
			});
			amount.setText("合计：￥" + t.getTotalPrice());
		} else if (TYPE_REJECT.equals(type)) {
			title.setText(t.getTime());
			reason.setText("原因：数量太少");
			amount.setText("合计：￥" + t.getTotalPrice());
		}

        // Only the empty string gets the placeholder text; null is passed to setText as it is.
        if("".equals(t.getActiveName())){
           activeName.setText("尚未确定活动名称");
        }else{
            activeName.setText(t.getActiveName());
        }

		// Runs for every type after the branches, so the title always ends up showing the row's
		// time.
		title.setText(t.getTime());
		saler.setText(t.getCusName());
		company.setText(t.getCompanyName());

	}

	@Override
	public int getLayoutID() {
		// Any type other than the three constants yields layout id 0, so the type must be one of
		// them.
		return TYPE_ACCESS.equals(type) ? R.layout.item_list_proposal_custom_access
				: TYPE_REJECT.equals(type) ? R.layout.item_list_proposal_custom_reject
						: TYPE_APPROVAL.equals(type) ? R.layout.item_list_proposal_custom_approval
								: 0;
	}

	/**
	 * Returns the index of the first row whose time equals dates[sectionIndex]. It returns 0 when
	 * no row matches and dates.size() when the section index is past the end of dates.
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
		// Index of this row's time in dates, or -1 when it is absent.
		return dates.indexOf(getItem(position).getTime());
	}

	public void setListener(CommonAdapterClickListener listener) {
		this.listener = listener;
	}

}
