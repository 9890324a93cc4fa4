/*
 * Binds order notices into rows with a title and a content line, building both from the notice's
 * fields according to its order status.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Notice;

import java.util.List;

public class OrderNoticeAdapter extends CommonAdapter<Notice> {

    public OrderNoticeAdapter(Context context, List<Notice> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_order_notice;
    }

    @Override
    public void convert(ViewHolder holder, Notice t) {
        TextView title = holder.getView(R.id.tv_title);
        TextView view = holder.getView(R.id.tv_date);
        TextView content = holder.getView(R.id.tv_content);
        // orderStatu must be non-null. Cancel or confirm notices put the company in the title's
        // parentheses and append the action to the content; all others prefix the content with
        // company and action.
        if (t.orderStatu.equals("order_cancel") || t.orderStatu.equals("order_confirm")) {
            title.setText(t.title+"（"+t.companyName+"）");
            content.setText(t.content+ "，"+t.action);
        }else {
            title.setText(t.title);
            content.setText(t.companyName+"-"+t.action +","+ t.content);
        }
        
    }

}
