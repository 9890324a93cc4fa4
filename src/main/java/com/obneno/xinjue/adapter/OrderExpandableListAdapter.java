/*
 * Drives a two-level expandable list of orders. Group rows show a time header; child rows show
 * order code, company, total, a horizontal strip of product images and up to two action buttons.
 * The status string given at construction fixes which buttons appear, their labels, enabled state
 * and which screen a click opens. The one server action, applying for shipment, runs SyncAction on
 * a worker thread and reports back through mHandler, which dismisses the shared waiting dialog and
 * shows a toast.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.CommentActivity;
import com.obneno.xinjue.activity.InvoiceCreatinfoActivity;
import com.obneno.xinjue.activity.OrderDetailActivity;
import com.obneno.xinjue.activity.ProductAppealActivity;
import com.obneno.xinjue.bean.OrderInfo;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.HorizontalListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;
import java.util.Map;

public class OrderExpandableListAdapter extends BaseExpandableListAdapter {
    private Context          mContext;
    /**
     * Compared against fixed status labels in getChildView and the click listeners; set once in
     * the constructor.
     */
    private String           mStatus;
    private List<OrderInfo>   groupList;
    /**
     * Parallel to groupList: entry i holds the children of group i, and every child lookup indexes
     * both levels this way.
     */
    private List<List<OrderItemInfo>> childList;
    /**
     * Overwritten on every child bind that has images, so it refers only to the most recently
     * created strip adapter.
     */
    private OrderItemProAdapter gridViewAdapter;

    /**
     * Shared by appApplyDel, which shows it, and mHandler, which dismisses it when the result
     * arrives.
     */
    private CommonWaitDialog waitingDlg                   = null;

    /**
     * Message codes read by mHandler: SUCCESS when the server returns status "1", FILE for any
     * other status.
     */
    private final static int SUCCESS                      = 0;
    private final static int FILE                         = 1;
    
    public OrderExpandableListAdapter(Context context,List<OrderInfo> groupList,
            List<List<OrderItemInfo>> childList,String orderStatus) {
        this.mContext = context;
        this.groupList = groupList;
        this.childList = childList;
        this.mStatus = orderStatus;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder childHolder = null;
        // Final so the click listeners created below capture this row's item.
        final OrderItemInfo orderItemInfo = childList.get(groupPosition).get(childPosition);
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oslv_unpaid, null);
            childHolder.tv_rcp_order_id = (TextView) convertView.findViewById(R.id.tv_rcp_order_id);
            childHolder.hv_rg_pro = (HorizontalListView) convertView.findViewById(R.id.hv_rg_pro);
            childHolder.tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
            childHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            childHolder.bt_action_1 = (Button) convertView.findViewById(R.id.bt_action_1);
            childHolder.bt_action_2 = (Button) convertView.findViewById(R.id.bt_action_2);
            childHolder.rl_action_btn = (RelativeLayout) convertView.findViewById(R.id.rl_action_btn);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        List<String> imgList = orderItemInfo.getImgs();
        // Only items with an image list get a new strip adapter and tap handler.
        if (imgList != null) {
            this.gridViewAdapter = new OrderItemProAdapter(mContext, imgList);
            childHolder.hv_rg_pro.setAdapter(this.gridViewAdapter);
            // Tapping any image opens order detail with the item, its order id and its type.
            childHolder.hv_rg_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("itemInfo", orderItemInfo);
                    intent.putExtra("orderId", orderItemInfo.getOrderId());
                    intent.putExtra("type", orderItemInfo.getType());
                    mContext.startActivity(intent);
                }
            });
        }
        // Both buttons are hidden and the padding is cleared before the status branches, so a
        // recycled row never keeps buttons from another status; a status matching no branch shows
        // no buttons.
        childHolder.bt_action_1.setVisibility(View.INVISIBLE);
        childHolder.bt_action_2.setVisibility(View.INVISIBLE);
        childHolder.rl_action_btn.setPadding(0, 0, 0, 0);
        // Unpaid: only button 2 shows, disabled, as an audit label: "aud", "pass", or any order
        // status containing "reject"; for other values its text is not set here.
        if ("未付款".equals(mStatus)) {
            // Adds 7 dp of top padding, converted to pixels, whenever a button row is shown.
            childHolder.rl_action_btn.setPadding(0, CommonUtil.dip2px(mContext, 7.0f), 0, 0);
            childHolder.bt_action_2.setEnabled(false);
            childHolder.bt_action_2.setVisibility(View.VISIBLE);
            if ("aud".equals(orderItemInfo.getOrderStatus())) {
                childHolder.bt_action_2.setText("待审核");
            } else if ("pass".equals(orderItemInfo.getOrderStatus())) {
                childHolder.bt_action_2.setText("审核通过");
            } else if (orderItemInfo.getOrderStatus() != null && orderItemInfo.getOrderStatus().contains("reject")) {
                childHolder.bt_action_2.setText("审核未通过");
            }
        } else if ("待发货".equals(mStatus)) {
            childHolder.rl_action_btn.setPadding(0, CommonUtil.dip2px(mContext, 7.0f), 0, 0);
            childHolder.bt_action_1.setVisibility(View.VISIBLE);
            // To ship: send status "0" or apply status "apply" shows a disabled in-progress label;
            // otherwise the button is enabled to apply.
            if ("0".equals(orderItemInfo.getSendStatus()) || "apply".equals(orderItemInfo.getApplyStatus())) {
                childHolder.bt_action_1.setText("发货中");
                childHolder.bt_action_1.setEnabled(false);
            } else {
                childHolder.bt_action_1.setText("申请发货");
                childHolder.bt_action_1.setEnabled(true);
            }
        }else if("待收货".equals(mStatus)){
            childHolder.bt_action_2.setVisibility(View.VISIBLE);
            // To receive: complain status "0" marks the item as already appealed and disables the
            // button.
            if ("0".equals(orderItemInfo.getComplainStatus())) {
                childHolder.bt_action_2.setText("已申诉");
                childHolder.bt_action_2.setEnabled(false);
            }else {
                childHolder.bt_action_2.setText("申诉/售后");
                childHolder.bt_action_2.setEnabled(true);
            }
        }else if("已完成".equals(mStatus)){
            childHolder.bt_action_1.setVisibility(View.VISIBLE);
            childHolder.bt_action_2.setVisibility(View.VISIBLE);
            // Completed: receipt status "0" means an invoice was already requested, so button 1 is
            // disabled; button 2 always reads as comment.
            if("0".equals(orderItemInfo.getReceiptStatus())){
                childHolder.bt_action_1.setText("已申请开票");
                childHolder.bt_action_1.setEnabled(false);
            }else {
                childHolder.bt_action_1.setText("申请开票");
                childHolder.bt_action_1.setEnabled(true);
            }
            childHolder.bt_action_2.setText("评价");
        }

        // Listeners are reattached on every bind so they capture the current item. Button 1 is
        // visible only for to-ship and completed, so a click either sends the shipment request or
        // opens invoice creation.
        childHolder.bt_action_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("待发货".equals(mStatus)) {
                    appApplyDel(orderItemInfo.getOrderId());
                }else {
                    Intent intent = new Intent(mContext,InvoiceCreatinfoActivity.class);
                    intent.putExtra("itemInfo", orderItemInfo);
                    mContext.startActivity(intent);
                }
            }
        });
        // Button 2 opens the appeal screen for to-receive and the comment screen for every other
        // status; for unpaid it is disabled, so it does not fire.
        childHolder.bt_action_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if("待收货".equals(mStatus)) {
                    Intent intent = new Intent(mContext,ProductAppealActivity.class);
                    intent.putExtra("itemInfo", orderItemInfo);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,CommentActivity.class);
                    intent.putExtra("itemInfo", orderItemInfo);
                    mContext.startActivity(intent);
                }
            }
        });
        childHolder.tv_rcp_order_id.setText(orderItemInfo.getOrderCode());
        // The price is shown after a fixed total label and currency sign, without formatting.
        childHolder.tv_total_count.setText("合计：￥" + orderItemInfo.getPrice());
        childHolder.tv_company_name.setText(orderItemInfo.getCompanyName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the parallel child list, so childList needs an entry for every group index.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // Group rows use the same holder-in-tag reuse as child rows.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_os_lv, null);
            groupHolder.txtDate = (TextView) convertView.findViewById(R.id.tv_os_date);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.txtDate.setText(groupList.get(groupPosition).getTime());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {

        public TextView txtDate;
    }

    class ChildHolder {

        public TextView           tv_rcp_order_id;
        public TextView           tv_total_count;
        public TextView           tv_company_name;
        public HorizontalListView hv_rg_pro;
        public Button             bt_action_1;
        public Button             bt_action_2;
        public RelativeLayout             rl_action_btn;
    }
    
    /**
     * Dismisses any dialog still showing before making a new one, so only one is tracked. The
     * SyncAction call runs on a new thread, off the thread that owns mHandler.
     */
    private void appApplyDel(final String orderId) {
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(mContext, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                SyncAction action = new SyncAction(mContext);
                Map<String, Object> map = action.appApplyDel(orderId);
                String status = (String) map.get("status");
                // Status "1" sends the whole result map; any other status sends only its "msg"
                // string for the toast.
                if ("1".equals(status)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    
    // 处理异步加载
    Handler mHandler = new Handler() {

        // This Handler takes no Looper argument, so it runs on the thread that created the
        // adapter; the dialog is dismissed before either outcome is reported.
        @Override
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case SUCCESS:
                    // The adapter's data is not changed here, so row labels stay as they were
                    // until the lists are replaced.
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    // Shows the server's message text as the failure toast.
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(mContext, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
