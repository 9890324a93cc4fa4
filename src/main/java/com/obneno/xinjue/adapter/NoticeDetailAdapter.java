/*
 * Shows product entries as numbered rows of product code and count, with the layout and the
 * binding supplied to the CommonAdapter base.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProductInfo;

import java.util.List;

/**
 * 通知详情
 */
public class NoticeDetailAdapter extends CommonAdapter<ProductInfo> {

    public NoticeDetailAdapter(Context context, List<ProductInfo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_notice_detail;
    }

    @Override
    public void convert(ViewHolder holder, ProductInfo t) {
        TextView tv_code = holder.getView(R.id.tv_code);
        TextView tv_number = holder.getView(R.id.tv_number);
        // holder.position+1 is added as int before joining the string, so position 0 shows "1."
        // followed by the code.
        tv_code.setText(holder.position+1 + "."+ t.getProductCode());
        tv_number.setText(t.getCount());
    }

}
