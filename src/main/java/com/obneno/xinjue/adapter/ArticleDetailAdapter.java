/*
 * Lays out an article as rows that each carry an optional picture and an optional text paragraph.
 * The caller passes the list in the constructor and swaps it with updateListView. getView inflates
 * a row once, caches its two views in a ViewHolder stored as the row's tag, and reuses that holder
 * when the ListView hands back a recycled row.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ArticleDetail;
import com.obneno.xinjue.component.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文章详情图文混排
 */
public class ArticleDetailAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * The constructor and updateListView replace this reference, so the caller's own list is the
	 * one read. A null list makes getCount throw.
	 */
	private List<ArticleDetail> list = new ArrayList<ArticleDetail>();

	/* ********************************Default Methods Start******************************* */
	public ArticleDetailAdapter(Context mContext, List<ArticleDetail> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 功能：更新listView
	 *
	 * @param list
	 */
	public void updateListView(List<ArticleDetail> list){
		// notifyDataSetChanged after the swap makes the ListView ask getCount and getView again
		// for the new rows.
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
		// The position doubles as the id, so an id follows the row slot rather than the
		// ArticleDetail in it.
		return position;
	}

	/* ********************************Default Methods End******************************* */

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means no recycled row is on hand. The layout is inflated and its two views
		// looked up once, and the holder kept as the tag lets later calls skip findViewById.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_article_detail, null);
			viewHolder.iv_article_detail = (RemoteImageView) view.findViewById(R.id.iv_article_detail);
			viewHolder.tv_article_detail = (TextView) view.findViewById(R.id.tv_article_detail);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ArticleDetail articleDetail = list.get(position);
        // The image and the text are each optional: a null path or null detail hides that view
        // instead of binding it, and a bound one is shown again in a row a hidden one left.
        if(articleDetail.getIpath()!=null){
        	viewHolder.iv_article_detail.setVisibility(View.VISIBLE);
        	viewHolder.iv_article_detail.setImageUrl1(articleDetail.getIpath());
        }else{
        	viewHolder.iv_article_detail.setVisibility(View.GONE);
        }
        if(articleDetail.getDetail()!=null){
        	viewHolder.tv_article_detail.setVisibility(View.VISIBLE);
        	viewHolder.tv_article_detail.setText(articleDetail.getDetail());
        }else{
        	viewHolder.tv_article_detail.setVisibility(View.GONE);
        }
		return view;
	}

	/**
	 * 功能：Cache ViewHolder Class
	 */
	static final class ViewHolder {
		RemoteImageView iv_article_detail;
		TextView tv_article_detail;
	}
}
