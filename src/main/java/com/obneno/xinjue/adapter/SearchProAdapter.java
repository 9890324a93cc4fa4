package com.obneno.xinjue.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

/**
 * 产品搜索adapter
 */
public class SearchProAdapter extends BaseAdapter {

    private List<ProductInfo> list = null;
    private Context mContext;
    private IOnItemBtnClick onItemBtnClick;

    public SearchProAdapter(Context mContext, List<ProductInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemBtnClick(IOnItemBtnClick onItemBtnClick) {
        this.onItemBtnClick = onItemBtnClick;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ProductInfo> list, boolean isAll) {
        this.list = list;
        if (isAll) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }

    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_pro_item, null);
            viewHolder.tvModel = (TextView) convertView
                    .findViewById(R.id.txt_pro_model);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.txt_pro_name);
            viewHolder.tvNewPrice = (TextView) convertView
                    .findViewById(R.id.txt_pro_price);
            viewHolder.tvOldPrice = (TextView) convertView
                    .findViewById(R.id.txt_pro_old_price);
            viewHolder.tvOrderWeek = (TextView) convertView
                    .findViewById(R.id.txt_order_week);
            viewHolder.imgProIcon = (RemoteImageView) convertView
                    .findViewById(R.id.img_product_icon);
            viewHolder.btnJoinProposal = (Button) convertView
                    .findViewById(R.id.btn_join_proposal);
            viewHolder.btnCustomized = (Button) convertView
                    .findViewById(R.id.btn_customized);
            viewHolder.ltProCalssfy = (LinearLayout) convertView
                    .findViewById(R.id.lt_pro_calssfy);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductInfo item = list.get(position);
        viewHolder.tvModel.setText(item.getProductCode());
        viewHolder.tvName.setText(item.getProductName());
        viewHolder.tvNewPrice.setText("￥" + item.getContributePrice());

        viewHolder.tvOldPrice.setText(Html.fromHtml("<s>"
                + mContext.getString(R.string.market_price) + item.getPrice()
                + "</s>"));
        viewHolder.tvOrderWeek.setText(mContext
                .getString(R.string.diy_length) + item.getCustomerCycle());
        viewHolder.ltProCalssfy.removeAllViews();
        if (item.getLabelName() != null && item.getLabelName().size() > 0) {
            for (int i = 0; i < item.getLabelName().size() && i < 3; i++) {
                LinearLayout mMain = (LinearLayout) LayoutInflater.from(
                        mContext).inflate(R.layout.label_item, null);
                TextView labeName = (TextView) mMain
                        .findViewById(R.id.txt_pro_label);
                labeName.setText(item.getLabelName().get(i).getValue());
                mMain.setPadding(0, 0,
                        CommonUtil.dip2px(mContext, 8), 0);
                viewHolder.ltProCalssfy.addView(mMain);
            }
        }

        viewHolder.imgProIcon.setDefaultImage(R.drawable.ic_goods);
        viewHolder.imgProIcon.setImageUrl(item.getIpath(), viewHolder.imgProIcon.getWidth()
                * viewHolder.imgProIcon.getHeight());
        String proposalStatus = item.getProposalStatus();
        if ("t".equals(proposalStatus)) {
            viewHolder.btnJoinProposal.setText("　删除　");
        } else {
            viewHolder.btnJoinProposal.setText("加入提案");
        }

        final String productId = item.getProductId() + "";

        viewHolder.btnJoinProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemBtnClick.joinProposal(item);
            }
        });

        viewHolder.btnCustomized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemBtnClick.customized(productId);
            }
        });


        return convertView;
    }


    static final class ViewHolder {
        TextView tvModel;
        TextView tvName;
        TextView tvNewPrice;
        TextView tvOldPrice;
        TextView tvOrderWeek;
        RemoteImageView imgProIcon;
        Button btnJoinProposal;
        Button btnCustomized;
        LinearLayout ltProCalssfy;
    }

    public interface IOnItemBtnClick {
        void joinProposal(ProductInfo p);

        void customized(String id);
    }

}
