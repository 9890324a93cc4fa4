package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.MoreItemInfo;

import java.util.List;

public class SpinnerAdapter extends CommonAdapter<MoreItemInfo>{
	public SpinnerAdapter(Context context, List<MoreItemInfo> datas) {
		super(context, datas);
	}
	
	public void updateListView(List<MoreItemInfo> datas){
		this.datas=datas;
		this.notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, MoreItemInfo t) {
		TextView txt_value=(TextView) holder.getView(R.id.tv_value);
		txt_value.setText(t.getValue());
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_spinner_textview;
	}
	
}
