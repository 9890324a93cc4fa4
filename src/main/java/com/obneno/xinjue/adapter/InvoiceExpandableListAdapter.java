/*
 * Drives an expandable invoice list in which each group is an order shown by its time and each
 * child is a receipt item. childList runs parallel to groupList, so the children of group g are
 * childList.get(g). The status given at construction picks which child layout is inflated, while
 * each item's own receipt status picks the texts, colours and enabled state. The status button
 * then dispatches on its visible label to the IOnItemBtnClick callback, either applying for an
 * invoice with the order id or writing off.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.OrderInfo;
import com.obneno.xinjue.bean.ReceiptItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;

import java.util.List;

public class InvoiceExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<OrderInfo> groupList;
	/**
	 * Must have the same outer size as groupList, since groups and their children are looked up by
	 * the same group index.
	 */
	private List<List<ReceiptItemInfo>>childList;
	/**
	 * Only set in the constructor, so every child view this adapter inflates uses the same layout
	 * and recycled views always match it.
	 */
	private String mStatus;
	/**
	 * These codes are compared both with mStatus and with each item's receipt status.
	 */
	public final static String APPLY = 		"a"; // 申请中
	public final static String UNDO = 		"f"; // 申请开发票
	public final static String ADVANCE = "p"; // 预开发票
	public final static String DO = 			"t"; // 已开发票
	/**
	 * Must be set through setOnItemBtnClick before a labelled button is tapped, since the click
	 * handler calls it without a null check.
	 */
	private IOnItemBtnClick onItemBtnClick;
	private CommonWaitDialog waitingDlg = null;

	public InvoiceExpandableListAdapter(Context context, List<OrderInfo> groupList,
			List<List<ReceiptItemInfo>> childList, String status) {
		mContext = context;
		this.groupList = groupList;
		this.childList = childList;
		mStatus = status;
	}

	public void setOnItemBtnClick(IOnItemBtnClick onItemBtnClick) {
		this.onItemBtnClick = onItemBtnClick;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildHolder childHolder;
		final ReceiptItemInfo receiptItemInfo = childList.get(groupPosition).get(childPosition);
		if (convertView == null) {
			childHolder = new ChildHolder();
			// mStatus must be DO, UNDO or ADVANCE. For any other value, APPLY included, nothing is
			// inflated and the findViewById calls below run on a null view.
			if (DO.equals(mStatus)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_invoice_do, null);
			} else if (UNDO.equals(mStatus)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_invoice_undo, null);
				// ll_status is looked up only for the pending layout and stays null otherwise, so
				// the UNDO receipt branch below relies on mStatus also being UNDO.
				childHolder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
			} else if (ADVANCE.equals(mStatus)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_invoice_advance, null);
			}

			childHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			childHolder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
			childHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
			childHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			childHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			childHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		childHolder.tv_code.setText(receiptItemInfo.getOrderCode());
		childHolder.tv_sale.setText(receiptItemInfo.getCusName());
		childHolder.tv_company_name.setText(receiptItemInfo.getCompanyName());
		// Colours are reset on every bind because the ADVANCE branch recolours these views, and a
		// recycled view would otherwise keep those colours.
		childHolder.tv_code.setTextColor(mContext.getResources().getColor(R.color.format_text_color));
		childHolder.tv_company_name.setTextColor(mContext.getResources().getColor(R.color.format_text_color));

		childHolder.tv_amount.setText("合计：￥" + receiptItemInfo.getTotalPrice());
		// A receipt status outside the four codes leaves the status and time texts as the recycled
		// view last had them.
		String receiptStatus = receiptItemInfo.getReceiptStatus();
		if(UNDO.equals(receiptStatus)) {
			childHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.orange_main_color));
			// The trimmed day count must be a whole positive number to allow applying: "5" gives
			// the orange, enabled button and the text 剩余5天, while "0" or a blank value gives the
			// gray expired state. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException, and a null value fails at trim.
			if(!TextUtils.isEmpty(receiptItemInfo.getDays().trim()) && Integer.parseInt(receiptItemInfo.getDays().trim()) > 0){
				childHolder.ll_status.setBackgroundResource(R.drawable.layout_format_radius_style_orange);
				childHolder.tv_status.setText("申请开票");
				childHolder.tv_status.setEnabled(true);
				childHolder.tv_time.setVisibility(View.VISIBLE);
				childHolder.tv_time.setText("剩余" + receiptItemInfo.getDays() + "天");
			} else {
				childHolder.ll_status.setBackgroundResource(R.drawable.layout_format_radius_style_gray);
				childHolder.tv_status.setText("申请过期");
				childHolder.tv_status.setEnabled(false);
				childHolder.tv_time.setVisibility(View.GONE);
			}
		} else if(APPLY.equals(receiptStatus)) {
			// An application already in progress shows a disabled button and hides the time line.
			childHolder.tv_status.setText("申请中");
			childHolder.tv_status.setEnabled(false);
			childHolder.tv_time.setVisibility(View.GONE);
		} else if(ADVANCE.equals(receiptStatus)){
			// The advance layout shifts the fields: the code view shows the company name, the
			// company view shows the total in orange, and the amount view becomes a remarks label.
			childHolder.tv_time.setVisibility(View.VISIBLE);
			childHolder.tv_time.setText("预计出货日期：" + receiptItemInfo.getOrderTime());
			childHolder.tv_amount.setText("备注内容：");
			childHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.format_text_color));
			childHolder.tv_status.setText("核销");
			childHolder.tv_status.setEnabled(true);
			childHolder.tv_code.setText(receiptItemInfo.getCompanyName());
			childHolder.tv_code.setTextColor(mContext.getResources().getColor(R.color.format_text_color));
			childHolder.tv_company_name.setText("合计：￥" + receiptItemInfo.getTotalPrice());
			childHolder.tv_company_name.setTextColor(mContext.getResources().getColor(R.color.orange_main_color));
		} else if(DO.equals(receiptStatus)) {
			// Issued invoices clear the time and status texts, so the status button carries no
			// label and its click matches neither case.
			childHolder.tv_time.setText("");
			childHolder.tv_status.setText("");
			childHolder.tv_amount.setText("合计：￥" + receiptItemInfo.getTotalPrice());
			childHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.orange_main_color));
		}

		// A new listener is attached on each bind and captures this row's item. It acts on the
		// label text rather than the status code, so only the two labels set above trigger a
		// callback, and a disabled label receives no clicks.
		childHolder.tv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("申请开票".equals(((TextView) view).getText().toString())) {
					onItemBtnClick.applyInvoice(receiptItemInfo.getOrderId());
				} else if ("核销".equals(((TextView) view).getText().toString())) {
					onItemBtnClick.cancellation();
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return  childList.get(groupPosition).size();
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
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView,ViewGroup parent) {
		GroupHolder groupHolder;
		if(convertView==null){
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_os_lv, null);
			groupHolder.txtDate = (TextView)convertView.findViewById(R.id.tv_os_date);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder)convertView.getTag();
		}
		// The group header shows only the order's time text.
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
		public TextView tv_code;
		public TextView tv_sale;
		public TextView tv_company_name;
		public TextView tv_amount;
		public TextView tv_time;
		public TextView tv_status;
		public LinearLayout ll_status;
	}

	/**
	 * Callbacks for the status button: applyInvoice receives the receipt item's order id, and
	 * cancellation receives nothing.
	 */
	public interface IOnItemBtnClick{
		void applyInvoice(String orderId);
		void cancellation();
	}
}
