/*
 * Lists project type options by name for the user to pick a combination from, with the layout and
 * the binding supplied to the CommonAdapter base.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.ProjectTypeInfo;

import java.util.List;

/**
 * 申购单-选择组合适配器
 */
public class PickProposalAdapter extends CommonAdapter<ProjectTypeInfo> {

    public PickProposalAdapter(Context context, List<ProjectTypeInfo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_pick_proposal;
    }

    @Override
    public void convert(ViewHolder holder, ProjectTypeInfo str) {
        TextView tv_combination = holder.getView(R.id.tv_combination);
        // Each row shows only the project name.
        tv_combination.setText(str.getProjectName());
    }

}
