/*
 * Binds Help entries into item_help rows through CommonAdapter's convert and getLayoutID hooks,
 * showing title, detail text and an image, and splitting one timestamp into separate date and time
 * labels.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Help;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.util.DateUtil;

import java.util.List;

public class ProductsCraftAdapter extends CommonAdapter<Help> {

	public ProductsCraftAdapter(Context context, List<Help> datas) {
		super(context, datas);
	}

	@Override
	public void convert(ViewHolder holder, Help t) {
		TextView title = holder.getView(R.id.tv_help_title);
		TextView date = holder.getView(R.id.tv_help_date);
		TextView time = holder.getView(R.id.tv_help_time);
		TextView content = holder.getView(R.id.tv_help_detail);
        RemoteImageView image = holder.getView(R.id.iv_help_pic);
        title.setText(t.getTitle());
		// The time string is read as "yyyy-MM-dd HH:mm:ss" and formatted twice, once to its date
		// part for this label and once to its time-of-day part for the next.
		date.setText(DateUtil.getNewFormatDateString(t.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		time.setText(DateUtil.getNewFormatDateString(t.getTime(),"yyyy-MM-dd HH:mm:ss","HH:mm:ss"));
		content.setText(t.getDetail());
        image.setImageUrl1(t.getIpath());
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_help;
	}
}
