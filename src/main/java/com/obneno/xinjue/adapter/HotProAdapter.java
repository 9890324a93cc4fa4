/*
 * Fills a grid of hot-product names and keeps neighbouring cells at equal height. Each newly
 * inflated cell registers a global-layout listener on its text view, and getView then tags that
 * text view with its cell and its position. After every layout pass the listener compares the cell
 * with the cell before it and raises the shorter one to the taller height. The grid is held in a
 * static field shared by every instance, so the listener measures against the grid most recently
 * passed to a constructor.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.HotProduct;

import java.util.List;

/**
 * 热销商品信息显示
 */
public class HotProAdapter extends BaseAdapter {

	private Context mContext;
	private List<HotProduct> list = null; // 显示数据的集合
	/**
	 * Static, so constructing a second adapter replaces the grid that the listeners of the first
	 * one read.
	 */
	private static GridView gv;

	
	public HotProAdapter(GridView gridView, Context mContext, List<HotProduct> list) {
		HotProAdapter.gv = gridView;
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 更新适配器的值
	 * @param list
	 */
	public void updateListView(List<HotProduct> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.hot_pro_item,null);
			viewHolder.txt_hot_pro = (TextView) view.findViewById(R.id.txt_hot_pro);		
			view.setTag(viewHolder);
			// Registered only when a cell is first inflated; recycled cells keep their listener,
			// which reads the tags set below on each layout pass and so always sees the cell's
			// current position.
			viewHolder.update();
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		HotProduct hotPro = list.get(position);

		viewHolder.txt_hot_pro.setText(hotPro.getProductName());
		// Both tags must be set on every bind: the listener casts the position tag to Integer and
		// reads the view tag, and neither is set anywhere else.
		viewHolder.txt_hot_pro.setTag(R.id.tag_view, view);			
		viewHolder.txt_hot_pro.setTag(R.id.tag_position,Integer.valueOf(position));

		return view;
	}

	static final class ViewHolder{
		TextView txt_hot_pro;

		// 布局完成后让相邻条目取相同的高度
		public void update() {
			txt_hot_pro.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
				        int position = (Integer) txt_hot_pro.getTag(R.id.tag_position);
				        Log.d("有没有取到最大高度",""+position);				        
				 		// Position 0 has no earlier cell, so the first item is never resized.
				 		if (position > 0) {
				 			View v = (View) txt_hot_pro.getTag(R.id.tag_view);
				 			int height = v.getHeight();
				 			// The grid's children are the rows on screen, counted from the first visible
				 			// position; an earlier row scrolled out of sight has no child.
				 			View view = gv.getChildAt(position - 1 - gv.getFirstVisiblePosition());
				 			// When the earlier item is scrolled off, lastheight equals height, so
				 			// neither branch below runs and view is never used while null.
				 			int lastheight = view == null ? height : view.getHeight();
				 			
				 		    // The shorter of the two gets the other's height: with current 120 and
				 		    // previous 80 the previous cell is set to 120 px, and with current 60
				 		    // and previous 90 this cell is set to 90. Once heights match, the next
				 		    // layout pass changes nothing.
				 		    if (height > lastheight) {
					 			view.setLayoutParams(new AbsListView.LayoutParams(
					                                     AbsListView.LayoutParams.MATCH_PARENT, height));				           	
				           	} else if (height < lastheight) {
				           		v.setLayoutParams(new AbsListView.LayoutParams(
                                         AbsListView.LayoutParams.MATCH_PARENT, lastheight));
				           	}
				 		}
					}
			});
		}
	}
}
