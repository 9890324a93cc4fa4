/*
 * Backs a list or grid of group-buy products, where each row shows the contribute price with a
 * yuan sign, the stock count and the first image of the product. Rows are inflated once and then
 * rebound from the current list through a holder cached on the view, and updateListView swaps the
 * whole list and asks the attached view to redraw.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.GroupProductInfo;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.List;

public class GroupProAllAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so it must not be null
	 * once the adapter is attached.
	 */
	private List<GroupProductInfo> list = null; // 显示数据的集合
	
	/**
	 * 从主页面传进来的组团商品信息值
	 * @param mContext
	 * @param list
	 */
	public GroupProAllAdapter(Context mContext, List<GroupProductInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 更新适配器的值
	 * @param list
	 */
	public void updateListView(List<GroupProductInfo> list) {
		// Replaces the list reference, then notifyDataSetChanged makes the view call getCount and
		// getView again against the new list.
		this.list = list;
		notifyDataSetChanged();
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

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			
			view = LayoutInflater.from(mContext).inflate(R.layout.item_rg_hv, null);
			viewHolder.tv_rglv_saleprice=(TextView) view.findViewById(R.id.tv_rghv_saleprice);
			viewHolder.tv_rglv_store=(TextView) view.findViewById(R.id.tv_rghv_store);
			viewHolder.imgProIcon = (RemoteImageView) view.findViewById(R.id.iv_rghv_goods);
			
			// The holder is stored on the view so that a recycled view skips the findViewById
			// lookups and takes the else branch.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		GroupProductInfo group = list.get(position);
		
		viewHolder.tv_rglv_saleprice.setText("￥"+group.getContributePrice());
		viewHolder.tv_rglv_store.setText("库存："+group.getProdStock());
		// The default image is reset on every bind, before the URL is given.
		viewHolder.imgProIcon.setDefaultImage(R.drawable.pic_rg_occupied);

		// The path holds comma-separated image paths and only the first is shown: for
		// "a.jpg,b.jpg" the image gets "a.jpg", and a path with no comma is used whole.
		String[] proPath = group.getProdPath().split(",");
		viewHolder.imgProIcon.setImageUrl1(proPath[0]);
		
		return view;
	}

	static final class ViewHolder{
		RemoteImageView imgProIcon;
		TextView tv_rglv_saleprice;
		TextView tv_rglv_store;
	}
}
