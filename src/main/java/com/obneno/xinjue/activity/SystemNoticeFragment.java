/*
 * Feeds a list fragment with system notices built in memory rather than loaded from anywhere.
 * getListAdapter wraps two fixed Notice entries in a SystemNoticeAdapter. itemClick opens
 * NoticeDetailActivity with the tapped notice passed as the "notice" extra.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.view.View;

import com.obneno.xinjue.adapter.SystemNoticeAdapter;
import com.obneno.xinjue.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeFragment extends BaseListFragment<Notice> {
    protected static final String TAG = SystemNoticeFragment.class.getSimpleName();

    private final static String CACHE_KEY_PREFIX = "system";

    @Override
    protected SystemNoticeAdapter getListAdapter() {
        return new SystemNoticeAdapter(getActivity(), getValue());
    }

    private List<Notice> getValue() {
        List<Notice> list = new ArrayList<>();

        Notice n0 = new Notice();
        // The prefix serves as both id stem and type, giving ids "system1" and "system2".
        n0.id = CACHE_KEY_PREFIX + "1";
        n0.type = CACHE_KEY_PREFIX;
        n0.title = "预留即将到期";
        n0.content = "预留期限剩余3小时，请进行后续操作";
        n0.orderStatu = "reserve_out_of_date";
        n0.companyName = "示范天地贸易商行";
        n0.action = "积分礼项目";
        list.add(n0);

        Notice n1 = new Notice();
        n1.id = CACHE_KEY_PREFIX + "2";
        n1.type = CACHE_KEY_PREFIX;
        n1.title = "预留已过期";
        n1.content = "已于2016年3月7日18:58过期，库存已释放";
        n1.orderStatu = "reserve_overdu";
        n1.companyName = "样板百货商店";
        n1.action = "积分礼项目";
        list.add(n1);
        return list;
    }

    @Override
    protected void itemClick(View view, int position) {
        // The position indexes the adapter's own data list, so it must follow the row order the
        // adapter shows.
        Notice notice = mAdapter.getDatas().get(position);
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        // putExtra with an object requires Notice to be Serializable or Parcelable.
        intent.putExtra("notice", notice);
        startActivity(intent);
    }
}
