/*
 * Lists products held in a deposit warehouse with price, box count and a shipping button whose tap
 * goes to the listener with the row position. Products typed "group" show none of these three.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.DepositWarehouseProduct;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

/**
 * 功能：寄存仓库商品列表适配器页的item信息
 */
public class DepositWarehouseProductAdapter extends CommonAdapter<DepositWarehouseProduct> {

    private CommonAdapterClickListener listener;


    public DepositWarehouseProductAdapter(Context context, List<DepositWarehouseProduct> datas) {
        super(context, datas);
    }

    @Override
    public void convert(final ViewHolder holder, DepositWarehouseProduct dw) {
        TextView tv_brand = holder.getView(R.id.tv_brand);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_send = holder.getView(R.id.tv_send);
        TextView tv_count = holder.getView(R.id.tv_count);

        tv_brand.setText(dw.getProductVersion());
        tv_name.setText(dw.getProductName());
        // A "group" product blanks price and count and makes the button INVISIBLE, keeping its
        // space. Others show e.g. "￥120/箱" and "5箱" for price 120 and count 5.
        if(!"group".equals(dw.getType())){
            tv_price.setText("￥" + dw.getPrice()+"/箱");
            tv_count.setText(dw.getCount()+"箱");
            // Status "0" gives a disabled "出货中" button and any other status an enabled "出货" one.
            // Both set VISIBLE because a group product may have left the view invisible.
            if("0".equals(dw.getProductStatus())){
                tv_send.setVisibility(View.VISIBLE);
                tv_send.setText("出货中");
                tv_send.setEnabled(false);
            }else {
                tv_send.setVisibility(View.VISIBLE);
                tv_send.setText("出货");
                tv_send.setEnabled(true);
            }
        }else{
            tv_price.setText("");
            tv_count.setText("");
            tv_send.setVisibility(View.INVISIBLE);
        }
        // Attached for every product, group ones included; setListener must be called before a
        // tap.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onAdapterClick(holder.position, R.id.tv_send);
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_deposit_warehouse_product;
    }


    public void setListener(CommonAdapterClickListener listener) {
        this.listener = listener;
    }

}
