/*
 * Lists the products of a combination with code, name, two prices, stock, volume, label, quantity,
 * picture and a remove button. The caller supplies the list and may swap it with updateListView.
 * getView binds each row through a ViewHolder cached as the row's tag. A remove tap goes, with the
 * row position, to the IOnItemBtnClick given to setOnItemBtnClick.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.GroupProductInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

/**
 * 功能：组合商品数据适配器
 */
public class GroupProAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupProductInfo> list = null;

	/**
	 * Must be set before any remove tap, since the click handler calls it without a null check.
	 */
	private IOnItemBtnClick onItemBtnClick;
	/* ********************************Default Methods Start******************************* */

	public GroupProAdapter(Context mContext, List<GroupProductInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public  void setOnItemBtnClick(IOnItemBtnClick onItemBtnClick){
		this.onItemBtnClick= onItemBtnClick;
	}

	/**
	 * 功能：更新listView
	 *
	 * @param list
	 */
	public void updateListView(List<GroupProductInfo> list){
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
		return position;
	}

	/* ********************************Default Methods End******************************* */

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// item_rg_lv is inflated only for a new row, and its ten looked-up views are stored in the
		// holder tag for reuse.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_rg_lv, null);
			viewHolder.tv_rglv_serial = (TextView) view.findViewById(R.id.tv_rglv_serial);
			viewHolder.tv_rglv_brand = (TextView) view.findViewById(R.id.tv_rglv_brand);
			viewHolder.tv_rglv_saleprice = (TextView) view.findViewById(R.id.tv_rglv_saleprice);
			viewHolder.tv_rglv_price = (TextView) view.findViewById(R.id.tv_rglv_price);
			viewHolder.tv_rglv_store = (TextView) view.findViewById(R.id.tv_rglv_store);
			viewHolder.tv_rglv_capacity = (TextView) view.findViewById(R.id.tv_rglv_capacity);
			viewHolder.tv_rglv_label = (TextView) view.findViewById(R.id.tv_rglv_label);
			viewHolder.tv_rglv_delete = (Button) view.findViewById(R.id.tv_rglv_delete);
			viewHolder.imgProIcon = (RemoteImageView) view.findViewById(R.id.iv_rglv_goods);
			viewHolder.tv_rglv_num = (TextView) view.findViewById(R.id.tv_rglv_num);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		GroupProductInfo info= list.get(position);
		viewHolder.tv_rglv_serial.setText(info.getProductCode());
		viewHolder.tv_rglv_brand.setText(info.getProductName());
		viewHolder.tv_rglv_saleprice.setText("￥"+info.getContributePrice());
		viewHolder.tv_rglv_price.setText("￥"+info.getProductPrice());
		// Strikes through the list price by replacing the paint's whole flag set with
		// STRIKE_THRU_TEXT_FLAG alone. This runs on every bind, so every row shows the strike.
		viewHolder.tv_rglv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.tv_rglv_store.setText("库存："+info.getProdStock());
		viewHolder.tv_rglv_capacity.setText("容量："+info.getProdVolume());
		viewHolder.tv_rglv_label.setText(info.getLabelName());
		// Quantity shows as "×" and the number, so 2 gives "×2". Both prices take a "￥" prefix, so
		// 99.5 gives "￥99.5".
		viewHolder.tv_rglv_num.setText("×"+info.getProductNum());
		// A new listener is set on each bind, so a recycled button reports this row's position,
		// not the one it was first made for.
		viewHolder.tv_rglv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemBtnClick.removePro(position);
			}
		});
		viewHolder.imgProIcon.setDefaultImage(R.drawable.pic_rg_occupied);
		// Only the first comma-separated path is loaded; a path with no comma is itself the single
		// element.
		String[] proPath = info.getProdPath().split(",");
		viewHolder.imgProIcon.setImageUrl1(proPath[0]);
		return view;
	}

	/**
	 * 功能：Cache ViewHolder Class
	 */
	static final class ViewHolder {
		RemoteImageView imgProIcon;
		TextView tv_rglv_serial;
		TextView tv_rglv_brand;
		TextView tv_rglv_saleprice;
		TextView tv_rglv_price;
		TextView tv_rglv_store;
		TextView tv_rglv_capacity;
		TextView tv_rglv_label;
		TextView tv_rglv_num;
		Button  tv_rglv_delete;
	}

	/**
	 * Callback for the remove button. It receives the list position, and the adapter itself
	 * removes nothing from list.
	 */
	public interface  IOnItemBtnClick{
		void removePro(int position);
	}

}
