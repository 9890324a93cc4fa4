/*
 * Backs a ListView of proposal line items, each showing code, brand plus name, price, a
 * reservation status label, an editable quantity and a check mark. An edit flag set from outside
 * switches rows between a read-only mode, where tapping a row opens ProductDetailActivity, and an
 * edit mode, where the quantity field is enabled and the check mark shows. Quantity edits flow
 * back into the item objects through a per-row TextWatcher, and getSumPrice totals price times
 * quantity over the current list.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.activity.ProductDetailActivity;
import com.obneno.xinjue.bean.PosalDetailInfo;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

public class ProPosalAdapter extends BaseAdapter {
	/**
	 * Read on every bind and at every row click; setEditStatus only stores it, so callers must
	 * call notifyDataSetChanged for rows already on screen to change mode.
	 */
	private boolean editStatus;

	private List<PosalDetailInfo> list = null;
	private Context mContext;

	public ProPosalAdapter(Context mContext, List<PosalDetailInfo> list) {
		this.editStatus = false;
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<PosalDetailInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Each item contributes price times quantity. An empty or unparseable price counts as 0.0 and
	 * an empty or unparseable quantity counts as 1. If priceFormat2 yields 10.0 and the quantity
	 * is "3", the item adds 30.0; with quantity "abc" it adds 10.0.
	 */
	public double getSumPrice() {
		double sumPrice = 0.0;
		for (PosalDetailInfo posalDetailInfo : list) {
			double price = 0.0;
			int productNum = 1;
			if (!TextUtils.isEmpty(posalDetailInfo.getPrice())) {
				try {
					price = CommonUtil.priceFormat2(
							posalDetailInfo.getPrice());
				} catch (Exception e) {
					price = 0.0;
				}
			}
			if (!TextUtils.isEmpty(posalDetailInfo.getProductNum())) {
				try {
					productNum = Integer.parseInt(posalDetailInfo
							.getProductNum());
				} catch (Exception e) {
					productNum = 1;
				}
			}
			sumPrice = sumPrice + (price * productNum);
		}
		return sumPrice;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_proposal,
					null);
			viewHolder.rl_posal_item = (RelativeLayout) view
					.findViewById(R.id.rl_posal_item);
			viewHolder.tvModel = (TextView) view
					.findViewById(R.id.proposal_item_company);
			viewHolder.tvName = (TextView) view
					.findViewById(R.id.proposal_item_name);
			viewHolder.tvNumber = (EditText) view
					.findViewById(R.id.proposal_item_num);
			viewHolder.tvSumPrice = (TextView) view
					.findViewById(R.id.proposal_item_sum);
			viewHolder.tvStatus = (TextView) view
					.findViewById(R.id.proposal_item_status);
			viewHolder.imgProIcon = (RemoteImageView) view
					.findViewById(R.id.proposal_item_pic);
			viewHolder.checkImage = (ImageView) view
					.findViewById(R.id.proposal_item_check);
			// Created once per inflated row with the position at that moment; because the row is
			// recycled for other positions, the position is updated on every bind further down.
			viewHolder.watcher = new MyTextWatcher(position);
			viewHolder.tvNumber.addTextChangedListener(viewHolder.watcher);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final PosalDetailInfo item = list.get(position);
		// Must precede the tvNumber.setText below: setting the text fires afterTextChanged, and
		// with the previous position the new row's quantity would be written into the item the row
		// showed before.
		viewHolder.watcher.setPosition(position);

		viewHolder.tvModel.setText(item.getProductCode());
		viewHolder.tvName.setText(item.getBrand() + item.getProductName());
		viewHolder.tvSumPrice.setText("￥" + item.getPrice());
		// Maps reserve status codes to labels as coded: "apply" to 申请中, "over" to 过期, "expire" to
		// 已预留. "f" and any other code clear the label so a recycled row does not keep the previous
		// text.
		if ("apply".equals(item.getReserveStatus())) {// 申请中
			viewHolder.tvStatus.setText("申请中");
		} else if ("over".equals(item.getReserveStatus())) {// 过期
			viewHolder.tvStatus.setText("过期");
		} else if ("expire".equals(item.getReserveStatus())) {// 已预留
			viewHolder.tvStatus.setText("已预留");
		} else if ("f"
				.equals(item.getReserveStatus())) {
			viewHolder.tvStatus.setText("");
		} else {// 其他的值不去做为数据显示
			viewHolder.tvStatus.setText("");
		}
		// An empty or null quantity is shown as "0". Because this fires the watcher, such an item
		// then has "0" stored as its quantity, since "0" differs from the empty value.
		viewHolder.tvNumber
				.setText(TextUtils.isEmpty(item.getProductNum()) ? "0"
						: "" + item.getProductNum());
		if (editStatus) {
			viewHolder.tvNumber.setEnabled(true);
			viewHolder.tvNumber.setBackgroundResource(R.color.gray_text_color_dcdc);
			viewHolder.checkImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvNumber.setBackgroundResource(R.color.color_white);
			viewHolder.checkImage.setVisibility(View.GONE);
			viewHolder.tvNumber.setEnabled(false);
		}

		// Selection is kept on the item, not the view, so it survives recycling. The listener is
		// rebuilt on each bind to capture the current item and this row's check image.
		viewHolder.checkImage.setSelected(item.isSelected);
		final ImageView iv = viewHolder.checkImage;
		viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isSelected = !item.isSelected;
				iv.setSelected(item.isSelected);
			}
		});
		viewHolder.imgProIcon.setDefaultImage(R.drawable.ic_goods);
		viewHolder.imgProIcon.setImageUrl1(item.getIpath());
		// editStatus is read when the click happens, not at bind time, so taps follow the current
		// mode even before rows are rebound.
		viewHolder.rl_posal_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!editStatus) {
					Intent intent = new Intent(mContext,
							ProductDetailActivity.class);
					intent.putExtra("productId", "" + item.getProductId());
					mContext.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Row views cached on first inflation and stored as the row tag, together with the row's
	 * quantity watcher.
	 */
	static final class ViewHolder {
		LinearLayout ltProCalssfy;
		ImageView checkImage;
		Button btnJoinProposal;
		Button btnCustomized;
		RelativeLayout rl_posal_item;
		TextView tvModel;
		TextView tvName;
		EditText tvNumber;
		TextView tvSumPrice;
		TextView tvStatus;
		RemoteImageView imgProIcon;
		MyTextWatcher watcher;
	}

	public boolean isEditStatus() {
		return editStatus;
	}

	public void setEditStatus(boolean editStatus) {
		this.editStatus = editStatus;
	}

	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher(int position) {
			this.position = position;
		}

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Looks up the item at the watcher's current position and stores the trimmed text only
			// when it differs: " 5 " is stored as "5", and rebinding the same value leaves the
			// item unchanged.
			PosalDetailInfo info = (PosalDetailInfo) getItem(position);
			String strNumber = info.getProductNum();
			if (!s.toString().trim().equals(strNumber)) {
				info.setProductNum(s.toString().trim());
			}
		}

	}
}
