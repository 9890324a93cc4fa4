/*
 * Lists ordered products with code, name, unit price, quantity in cases, a computed subtotal and
 * the first product image. Rows are reused through a holder kept in the view's tag. updateListView
 * swaps the list and redraws, and getCount, getItem and getView all read that list.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

// 存放各类信息
public class OrderProAdapter extends BaseAdapter {
    private Context     mContext = null;
    /**
     * Must be non-null, since getCount calls size() on it.
     */
    private List<ProductInfo> list    = null;

    // 存放控件
    static final class ViewHolder {
        TextView tv_odlv_serial;
        TextView tv_odlv_brand;
        TextView tv_odlv_saleprice;
        TextView tv_odlv_num;
        TextView tv_od_subtotal;
        RemoteImageView imgProIcon;
    }

    public OrderProAdapter(Context mContext, List<ProductInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<ProductInfo> list) {
        // Replaces the reference and rebinds the visible rows.
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
     // 用于展示的控件缓存类
        ViewHolder viewHolder = null;
        // Child views are looked up only for freshly inflated rows; recycled rows reuse the tag's
        // holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            // 通过LayoutInflater实例化布局
            view = LayoutInflater.from(mContext).inflate(R.layout.item_od_lv, null);
            viewHolder.tv_odlv_serial = (TextView) view.findViewById(R.id.tv_odlv_serial);
            viewHolder.tv_odlv_brand = (TextView) view.findViewById(R.id.tv_odlv_brand);
            viewHolder.tv_odlv_saleprice = (TextView) view.findViewById(R.id.tv_odlv_saleprice);
            viewHolder.tv_odlv_num = (TextView) view.findViewById(R.id.tv_odlv_num);
            viewHolder.tv_od_subtotal = (TextView) view.findViewById(R.id.tv_od_subtotal);
            viewHolder.imgProIcon = (RemoteImageView) view.findViewById(R.id.iv_odlv_pic);

            view.setTag(viewHolder);
        } else {
            // 通过缓存的View来获得每个item里真正的View控件实例
            viewHolder = (ViewHolder) view.getTag();
        }
        ProductInfo item = list.get(position);
        viewHolder.tv_odlv_serial.setText(item.getProductCode());
        viewHolder.tv_odlv_brand.setText(item.getProductName());
        viewHolder.tv_odlv_saleprice.setText("￥"+ item.getContributePrice());
        viewHolder.tv_odlv_num.setText(item.getCount()+"箱");
        // Subtotal is the price parsed as double times the count parsed as int; "12.5" and "4"
        // give 50.0 before priceFormat1 formats it. A non-numeric string throws
        // NumberFormatException out of getView.
        double price = Double.parseDouble(item.getContributePrice())*Integer.parseInt(item.getCount());
        viewHolder.tv_od_subtotal.setText("小计："+CommonUtil.priceFormat1(price));
        
        // The placeholder is set on every bind, so a recycled row does not show the previous
        // product's image first.
        viewHolder.imgProIcon.setDefaultImage(R.drawable.pic_rg_occupied);
        // The image path field holds comma-separated paths and only the first is shown; with no
        // comma the whole string is used.
        String[] proPath = item.getIpath().split(",");
        viewHolder.imgProIcon.setImageUrl1(proPath[0]);
        return view;
    }
    
}
