/*
 * Binds invoice rows for three screens chosen by type: issued, pending and advance invoices. Rows
 * that share a date form a section, and only the first row of each section shows the date header;
 * sections are found by matching each invoice's date against the separate dates list. On the
 * pending screen the status button is styled by the parity of the invoice status, and every status
 * button reports its row position to the listener set through setListener.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Invoice;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

/**
 * 主要用于开票界面的适配
 *
 */
public class InvoiceAdapter extends CommonAdapter<Invoice> {

    /**
     * 已开票界面
     */
    public final static int DO = 0;

    /**
     * 待开票界面
     */
    public final static int UNDO = 1;

    /**
     * 预开票界面
     */
    public final static int ADVANCE = 2;

    /**
     * Must be set through setListener before a status button is tapped, because the click handler
     * calls it without checking for null.
     */
    private CommonAdapterClickListener listener;

    /**
     * 当前界面的类型，是待开票界面还是已开票界面
     */
    private int type;

    /**
     * 时间列表,用于计算当前条目要显示的时间
     */
    private List<String> dates;

    /**
     * dates gives the section order, so a row's section is the index of its date in this list;
     * indexOf finds the first match, so a repeated date only ever yields its first index.
     */
    public InvoiceAdapter(Context context, List<Invoice> datas, int type, List<String> dates) {
        super(context, datas);
        this.type = type;
        this.dates = dates;
    }

    @Override
    public void convert(final ViewHolder holder, final Invoice invoice) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_code = (TextView) holder.getView(R.id.tv_code);
        TextView tv_sale = (TextView) holder.getView(R.id.tv_sale);
        TextView tv_company_name = (TextView) holder.getView(R.id.tv_company_name);
        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        //日期显示
        int section = getSectionForPosition(holder.position);
        if (holder.position == getPositionForSection(section)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(invoice.date);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        //状态显示
        if (UNDO == type) {
            LinearLayout ll_status = (LinearLayout) holder.getView(R.id.ll_status);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            // Even status values show the gray, disabled expired state with no time line, and odd
            // values show the orange, enabled apply state with the time line visible.
            if (invoice.status % 2 == 0) {
                ll_status.setBackgroundResource(R.drawable.layout_format_radius_style_gray);
                tv_status.setText("申请过期");
                tv_status.setEnabled(false);
                tv_time.setVisibility(View.GONE);
            } else {
                ll_status.setBackgroundResource(R.drawable.layout_format_radius_style_orange);
                tv_status.setText("申请开票");
                tv_status.setEnabled(true);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("剩余35天");
            }
        } else if (ADVANCE == type) {
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            tv_time.setText("预计出货日期：2016-02-01");
            tv_status.setText("核销");
        }

        // The click listener is replaced on each bind, so it reports the holder's current position
        // together with the tv_status id.
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdapterClick(holder.position, R.id.tv_status);
            }
        });
    }

    @Override
    public int getLayoutID() {
        // A type other than the three constants falls through to 0, which is not a layout
        // resource.
        if (DO == type) {
            return R.layout.item_list_invoice_do;
        } else if (UNDO == type) {
            return R.layout.item_list_invoice_undo;
        } else if (ADVANCE == type) {
            return R.layout.item_list_invoice_advance;
        }
        return 0;
    }

    /**
     * 根据当前的分区位置 在整个Adapter中的位置。
     */
    public int getPositionForSection(int sectionIndex) {
        // A linear scan returns the first row whose date equals the section's date, or -1 when no
        // row carries it. A section index at or past the end of dates returns dates.size() instead
        // of a row index.
        if (sectionIndex < dates.size()) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).date.equals(dates.get(sectionIndex))) {
                    return i;
                }
            }
        } else {
            return dates.size();
        }
        return -1;
    }

    /**
     * 根据当前条目在所有显示中的位置，判断当前是属于哪一个组
     */
    public int getSectionForPosition(int position) {
        // Returns -1 when the row's date is absent from dates.
        return dates.indexOf(getItem(position).date);
    }

    public void setListener(CommonAdapterClickListener listener) {
        this.listener = listener;
    }
}
