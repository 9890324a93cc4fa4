/*
 * Lists deposit warehouse orders under date headers, with a shipping button per row. The
 * constructor or updateList sets dates and the items together. convert shows a header only on each
 * date's first order and passes button taps to the listener with the row position.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.DepositWarehouse;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

/**
 * 功能：寄存仓库外层列表适配器页的item信息
 */
public class DepositWarehouseAdapter extends CommonAdapter<DepositWarehouse> {

    private CommonAdapterClickListener listener;
    /**
     * Each order's getDate must equal an entry here, or convert's section lookup gets -1 and
     * dates.get(-1) throws.
     */
    private List<String> dates;


    public DepositWarehouseAdapter(Context context, List<DepositWarehouse> list, List<String> dates) {
        super(context, list);
        this.dates=dates;
    }

    public void updateList(List<DepositWarehouse> list, List<String> dates) {
        // A null list or null dates skips the whole call, so one is never replaced without the
        // other.
        if (list != null && dates != null) {
            this.dates=dates;
            setDatas(list);
        }
    }

    @Override
    public void convert(final ViewHolder holder, DepositWarehouse t) {
        TextView title = holder.getView(R.id.tv_title);
        TextView proposalNo = holder.getView(R.id.tv_proposal_no);
        TextView saler = holder.getView(R.id.tv_saler);
        TextView company = holder.getView(R.id.tv_company);
        TextView amount = holder.getView(R.id.tv_amount);
        TextView date = holder.getView(R.id.tv_date);
        TextView send = holder.getView(R.id.tv_send);

        int section = getSectionForPosition(holder.position);
        if (holder.position == getPositionForSection(section)) {
            title.setVisibility(View.VISIBLE);
            title.setText(t.getDate());
        } else {
            title.setVisibility(View.GONE);
        }
        proposalNo.setText(t.getOrderCode());
        saler.setText(t.getCusName());
        company.setText(t.getCompanyName());
        amount.setText("合计：￥" + t.getTotalPrice());
        // getLimitTime must parse as a whole number of hours, shown as overdue when negative. A
        // non-numeric value makes parseInt throw NumberFormatException.
        int limitTime = Integer.parseInt(t.getLimitTime());
        // -50 gives 50/24+1 = 3 overdue days. -24 falls through to "已过期：24小时". 10 shows the raw
        // "10" hours. Both 30 and 24 give 2 days.
        if (limitTime < -24) {
            date.setText("已过期：" + (-limitTime / 24 + 1) + "天");
        } else if (limitTime < 0) {
            date.setText("已过期：" + (-limitTime) + "小时");
        } else if (limitTime < 24) {
            date.setText("期限：" + t.getLimitTime() + "小时");
        } else {
            date.setText("期限：" + (limitTime / 24 + 1) + "天");
        }
        if("0".equals(t.getProductStatus())){
            send.setText("出货中");
            send.setEnabled(false);
        }else{
            send.setText("出货");
            send.setEnabled(true);
        }
        // setListener must be called before a tap, since the click calls the listener without a
        // null check. holder.position is read at tap time, not at bind time.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onAdapterClick(holder.position, R.id.tv_send);
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_deposit_warehouse_content;
    }

    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < dates.size()) {
            for (int i=0; i < datas.size(); i++) {
                String itemDate = datas.get(i).getDate();
                String sectionDate = dates.get(sectionIndex);
                if (itemDate.equals(sectionDate)) {
                    return i;
                }
            }
            return -1;
        }
        return dates.size();
    }

    public int getSectionForPosition(int position) {
        return dates.indexOf(getItem(position).getDate());
    }

    public void setListener(CommonAdapterClickListener listener) {
        this.listener = listener;
    }

}
