/*
 * Binds a list of logistics detail entries into list rows drawn as a vertical timeline. Each row
 * shows the date and the hour:minute taken from one time string, the location text, optional extra
 * info in parentheses, and a marker icon with line segments above and below it. getView reuses
 * rows through a holder kept in the view's tag. updateListView swaps the whole list and redraws.
 * getCount, getItem and getView all read that same list, so it must be non-null.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.LogiticsDetailBean;
import com.obneno.xinjue.util.DateUtil;

import java.util.List;

// 存放物流相关信息
public class LogiticsInfoAdapter extends BaseAdapter {
    private Context     mContext = null;
    /**
     * Holds the caller's list by reference, not a copy; list.size() in getCount throws
     * NullPointerException if null was passed.
     */
    private List<LogiticsDetailBean> list    = null;

    // 存放控件
    static final class ViewHolder {
        TextView tv_date;
        TextView tv_time;
        TextView tv_status;
        TextView tv_info;
        ImageView rb_arrive;
        View view_up;
        View view_down;
    }

    public LogiticsInfoAdapter(Context mContext,List<LogiticsDetailBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<LogiticsDetailBean> list) {
        // Replaces the reference and asks the attached ListView to rebind every visible row.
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // 用于展示的控件缓存类
        ViewHolder viewHolder = null;
        // Only a freshly inflated row needs its child views looked up; recycled rows already carry
        // them in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            // 通过LayoutInflater实例化布局
            view = LayoutInflater.from(mContext).inflate(R.layout.item_logitics_info, null);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_logi_date);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_logi_time);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_logi_status);
            viewHolder.tv_info = (TextView) view.findViewById(R.id.tv_logi_info);
            viewHolder.rb_arrive = (ImageView) view.findViewById(R.id.rb_logi);
            viewHolder.view_up = view.findViewById(R.id.view_logi_up);
            viewHolder.view_down = view.findViewById(R.id.view_logi_down);
            // Storing the holder in the tag lets later binds skip findViewById.
            view.setTag(viewHolder);
        } else {
            // 通过缓存的View来获得每个item里真正的View控件实例
            viewHolder = (ViewHolder) view.getTag();
        }
        LogiticsDetailBean item = list.get(position);
        // The same time string is given the colon-separated source pattern twice: once for a
        // yyyy-MM-dd date and once (below) for an HH:mm time.
        String date = DateUtil.getNewFormatDateString(item.getTime(), "yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd");
        viewHolder.tv_date.setText(date);
        String time = DateUtil.getNewFormatDateString(item.getTime(), "yyyy:MM:dd HH:mm:ss", "HH:mm");
        viewHolder.tv_time.setText(time);
        viewHolder.tv_status.setText(item.getLocal());
        // Null or empty info clears the text explicitly, so a recycled row does not keep the
        // previous entry's parentheses.
        if (!TextUtils.isEmpty(item.getLocalInfo())) {
            viewHolder.tv_info.setText("(" + item.getLocalInfo()+ ")");
        }else {
            viewHolder.tv_info.setText("");
        }
        
        // 第一个item不展示上边的竖线
        if (position == 0) {
            viewHolder.view_up.setBackgroundResource(R.color.color_white);
            viewHolder.rb_arrive.setImageResource(R.drawable.ic_acct_checked);
        } else {
            viewHolder.view_up.setBackgroundResource(R.color.gray_text_color_dcdc);
            viewHolder.rb_arrive.setImageResource(R.drawable.ic_acct_unckecked);
        }
        // 最后一个item不展示下边的竖线
        if (position == (list.size() - 1)) {
            viewHolder.view_down.setBackgroundResource(R.color.color_white);
        } else {
            viewHolder.view_down.setBackgroundResource(R.color.gray_text_color_dcdc);
        }
        return view;
    }

}
