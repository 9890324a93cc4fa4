/*
 * Lists receivable companies with name and total amount, and narrows them by a substring of the
 * company name. The constructor copies the initial rows into temp, and filter rebuilds the
 * adapter's datas from that copy. Repeated filters therefore always start from the full initial
 * set rather than the previous result.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ReceivableCompany;

import java.util.ArrayList;
import java.util.List;

public class ReceivableCompanyAdapter extends CommonAdapter<ReceivableCompany> {
    /**
     * A snapshot taken in the constructor; later changes to datas do not reach it, and it is the
     * source every filter draws from.
     */
    private List<ReceivableCompany> temp = new ArrayList<ReceivableCompany>();
    @SuppressWarnings("unchecked")
    public ReceivableCompanyAdapter(Context context, List<ReceivableCompany> datas) {
        super(context, datas);
        this.temp.addAll(datas);
    }

    public void convert(ViewHolder holder, ReceivableCompany t) {
        TextView name = holder.getView(R.id.tv_company_name);
        TextView amount = holder.getView(R.id.tv_amount);

        name.setText(t.getCompanyName());
        amount.setText("￥" + t.getComTotalPrice());
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_receivable_company;
    }
    // 过滤器
    public void filter(String filter){
        datas.clear();
        for (ReceivableCompany company : temp) {
        	if(company.getCompanyName().contains(filter)){
        		datas.add(company);
        	}
		}
        notifyDataSetChanged();
    }

}
