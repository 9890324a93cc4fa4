/*
 * Shows selectable value labels, marking each row by its item's selected flag. Once a CheckBox is
 * bound, an unchecked box collapses the list to its first three rows.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.MoreItemInfo;
import com.obneno.xinjue.interf.CommonAdapterClickListener;

import java.util.List;

public class ProAndLabelAdapter extends CommonAdapter<MoreItemInfo> {

    private CheckBox cb;
    private CommonAdapterClickListener listern;
    public ProAndLabelAdapter(Context context, List<MoreItemInfo> datas) {
        super(context, datas);
    }
    public void updateListView(List<MoreItemInfo> datas) {
        // Replaces the base class's data and rebinds.
        this.datas = datas;
        notifyDataSetChanged();
    }
    // 绑定了CheckBox且未选中时最多展示3项，否则展示全部
    @Override
    public int getCount() {
        // With a CheckBox bound and 10 items: unchecked gives 3, checked gives 10; with 2 items
        // unchecked gives 2. With no CheckBox bound all 10 show.
        int count = 0;
        if (cb != null) {
            count = 3;
            if (getCheck()) {
                count = super.getCount();
            } else {
                if (super.getCount() <= 3) {
                    count = super.getCount();
                }
            }
        } else {
            count = super.getCount();
        }
        return count;
    }

    private boolean getCheck() {
        return cb.isChecked();
    }

    /**
     * Toggling the box changes nothing by itself; the new count applies on the next
     * notifyDataSetChanged, for example through updateListView.
     */
    public void setCheckBox(CheckBox cb) {
        this.cb = cb;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_label_and_pro;
    }

    @Override
    public void convert(ViewHolder holder, MoreItemInfo t) {
        TextView txt_value = holder.getView(R.id.tv_value);
        txt_value.setText(t.getValue());
        // The selected state lets the label's selector resources mark the chosen values.
        txt_value.setSelected(t.isSelected());
    }

}
