package com.obneno.xinjue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ReserveItemInfo;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ReservedAdapter extends CommonAdapter<ReserveItemInfo> {
    public static final String PROCESS = "apply";
    public static final String RESERVED = "expire";
    public static final String REJECT = "reject";
    public static final String OVERDU = "over";
    private List<String> dates;
    private String type = "";
    private CommonAdapterClickListener listerner;
    private List<ReserveItemInfo> temp = new ArrayList<ReserveItemInfo>();

    public ReservedAdapter(Context context, List<ReserveItemInfo> datas, String type,
                           List<String> dates) {
        super(context, datas);
        this.type = type;
        this.dates = dates;
        temp.addAll(datas);
    }

    public void updateListView(List<ReserveItemInfo> datas, String type,
                               List<String> dates) {
        this.type = type;
        this.dates = dates;
        temp.clear();
        temp.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final ViewHolder holder, ReserveItemInfo r) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);//标题栏
        TextView tv_proposal_no = (TextView) holder.getView(R.id.tv_proposal_no);//提案号
        TextView tv_saler = (TextView) holder.getView(R.id.tv_saler);//业务员
        TextView tv_company = (TextView) holder.getView(R.id.tv_company);//客户公司
        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);//总金额
        TextView tv_date = (TextView) holder.getView(R.id.tv_date);//有效期限
        holder.getView(R.id.tv_create_order).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        listerner.onAdapterClick(holder.position,
                                R.id.tv_create_order);
                    }
                });
        int section = getSectionForPosition(holder.position);// 根据列表位置获取当前分组号
        if (holder.position == getPositionForSection(section)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(r.getDate());
        } else {
            tv_title.setVisibility(View.GONE);
        }

        if ("".equals(r.getActiveName())) {
            tv_proposal_no.setText("尚未确定活动名");
        } else {
            tv_proposal_no.setText(r.getActiveName());
        }
        tv_saler.setText(r.getCusName());
        tv_company.setText(r.getCompanyName());
        tv_amount.setText("合计：￥" + r.getTotalPrice());//合计
        if (!"".equals(r.getLimitTime())) {
            try {
                int dt = Integer.parseInt(r.getLimitTime());
                if (dt < -24)
                    tv_date.setText("已过期：" + (-dt / 24) + "天");
                else if (dt < 0)
                    tv_date.setText("已过期：" + (-dt) + "小时");
                else if (dt < 24)
                    tv_date.setText("期限：" + r.getLimitTime() + "小时");
                else
                    tv_date.setText("期限：" + (dt / 24) + "天");
            } catch (NumberFormatException e) {
                if (!TextUtils.isEmpty(r.getLimitTime())) {
                    tv_date.setText("期限："
                            + DateUtil.getNewFormatDateString(r.getLimitTime(),
                            "yyyy-MM-dd", "MM/dd"));
                }
            }
        }
        if (PROCESS.equals(type)) {//审批中
            holder.getView(R.id.tv_cancel_apply).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listerner.onAdapterClick(holder.position,
                                    R.id.tv_cancel_apply);
                        }
                    });
        } else if (RESERVED.equals(type)) {//预定中
            holder.getView(R.id.tv_cancel_reserve).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listerner.onAdapterClick(holder.position,
                                    R.id.tv_cancel_reserve);
                        }
                    });
        } else if (REJECT.equals(type)) {//被驳回
            holder.getView(R.id.tv_apply_again).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            listerner.onAdapterClick(holder.position,
                                    R.id.tv_apply_again);
                        }
                    });
        } else if (OVERDU.equals(type)) {//已逾期
            holder.getView(R.id.tv_extension).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listerner.onAdapterClick(holder.position,
                                    R.id.tv_extension);
                        }
                    });
        }
    }

    public void setListerner(CommonAdapterClickListener listerner) {
        this.listerner = listerner;
    }

    @Override
    public int getLayoutID() {
        return PROCESS.equals(type) ? R.layout.item_list_reserved_process
                : RESERVED.equals(type) ? R.layout.item_list_reserved_reserved
                : REJECT.equals(type) ? R.layout.item_list_reserved_reject
                : OVERDU.equals(type) ? R.layout.item_list_reserved_overdu
                : 0;
    }

    /**
     * 根据分组IDX获取此分组的第一项位置索引
     */
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < dates.size()) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getDate().equals(dates.get(sectionIndex))) {
                    return i;
                }
            }
        } else {
            return dates.size();
        }
        return 0;
    }

    /**
     * 根据列表位置获取当前分组索引
     */
    public int getSectionForPosition(int position) {
        if (getItem(position) == null) {
            return 0;
        } else {
            return dates.indexOf(getItem(position).getDate());
        }
    }
}
