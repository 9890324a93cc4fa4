/*
 * Lists company shipping bills by order time, with a date header only on the first bill of each
 * date. convert compares getPositionForSection with the row's own position, after
 * getSectionForPosition finds its section, to decide whether the row starts a group.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CompanyInvoiceBill;

import java.util.List;

/**
 * 功能：公司发货账单列表适配器页的item信息
 */
public class CompanyInvoiceBillAdapter extends CommonAdapter<CompanyInvoiceBill> {

    /**
     * Header dates in order. Every bill's getOrderTime must equal one of them, or
     * getSectionForPosition gives -1 and dates.get(-1) throws.
     */
    private List<String> dates;

	public CompanyInvoiceBillAdapter(Context context, List<CompanyInvoiceBill> datas, List<String> dates) {
		super(context, datas);
        this.dates=dates;
	}

	@Override
	public int getLayoutID() {
        return R.layout.item_list_company_invoice_bill_detail;
	}

	@Override
	public void convert(ViewHolder holder, CompanyInvoiceBill t) {
		TextView title=holder.getView(R.id.tv_title);
		TextView code=holder.getView(R.id.tv_code);
		TextView tvDate=holder.getView(R.id.tv_date);
		TextView amount=holder.getView(R.id.tv_amount);
		// With dates [a, b] and bills dated a, a, b, positions 0 and 2 are the first of sections 0
		// and 1 and show the header; position 1 hides it.
		int section=getSectionForPosition(holder.position);
		if(holder.position==getPositionForSection(section)){
			title.setVisibility(View.VISIBLE);
			title.setText(t.getOrderTime());
		}else{
			title.setVisibility(View.GONE);
		}
        code.setText(t.getOrderCode());
        tvDate.setText(t.getOrderTime());
        amount.setText("合计：￥"+t.getOrderPrice());
	}

    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < dates.size()) {
            for (int i=0; i < datas.size(); i++) {
                if (datas.get(i).getOrderTime().equals(dates.get(sectionIndex))) {
                    return i;
                }
            }
            return -1;
        }
        return dates.size();
    }

    public int getSectionForPosition(int position) {
        return dates.indexOf(getItem(position).getOrderTime());
    }

}
