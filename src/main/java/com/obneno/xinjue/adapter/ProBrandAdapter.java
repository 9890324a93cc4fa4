/*
 * Supplies ListView rows for a list of product-brand entries, each row showing brand and title
 * text, one small label view per comma-separated label, and a remote image. getView recycles rows
 * through a ViewHolder kept as the view's tag, so each bind must reset every child. updateListView
 * swaps in a new backing list and triggers a refresh.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProductBrandInfo;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

public class ProBrandAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount calls size() on it, so the list must be non-null
	 * before the ListView asks for rows.
	 */
	private List<ProductBrandInfo> list = null;
	private Context mContext;
	private IOnItemBtnClick onItemBtnClick;

	public ProBrandAdapter(Context mContext, List<ProductBrandInfo> list) {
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
	public void updateListView(List<ProductBrandInfo> list) {
		// Replaces the reference rather than merging, so the adapter shows exactly the new list
		// after the refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated and its children looked up only when no recycled view is offered; a
	 * recycled view brings its holder back from the tag, so everything set below must be set on
	 * every call or values from another position stay visible.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_group, null);
			viewHolder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
			viewHolder.hv_material = (LinearLayout) view.findViewById(R.id.hv_material);
			viewHolder.imgProIcon = (RemoteImageView) view
					.findViewById(R.id.iv_brand_pic);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final ProductBrandInfo item = list.get(position);
		viewHolder.tv_brand.setText(item.getBrandName() + "  "
				+ item.getTitleName());
		// Recycled rows still hold the label views of their previous item; without clearing,
		// labels would pile up across binds.
		viewHolder.hv_material.removeAllViews();
		if (!TextUtils.isEmpty(item.getLebelName())){
			// 每个逗号分隔的标签生成一个标签视图
			String [] labeNames =item.getLebelName().split(",");
			for (int i=0;i<labeNames.length;i++){
				LinearLayout mMain = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.brand_labe_item, null);
				TextView labeName = (TextView) mMain.findViewById(R.id.txt_hot_pro);
				labeName.setText(labeNames[i]);
				// Right padding of 8 dp, converted through CommonUtil.dip2px, spaces adjacent
				// labels horizontally.
				mMain.setPadding(0, 0, CommonUtil.dip2px(mContext, 8), 0);
				viewHolder.hv_material.addView(mMain);
			}
		}
		viewHolder.imgProIcon.setDefaultImage(R.drawable.ic_brand_pic_def);
		viewHolder.imgProIcon.setImageUrl1(item.getIpath());

		return view;
	}

	static final class ViewHolder {
		RemoteImageView imgProIcon;
		TextView tv_brand;
		LinearLayout hv_material;

	}

	/**
	 * Per-item action callbacks: joinProposal receives a product id string and customized takes no
	 * arguments.
	 */
	public static interface IOnItemBtnClick {
		void joinProposal(String productId);

		void customized();
	}
}
