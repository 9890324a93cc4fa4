/*
 * Lists order notices in a BaseListFragment. The adapter is built over five Notice objects that
 * getValue creates with fixed text. A tap opens NoticeDetailActivity with the tapped Notice as the
 * "notice" extra.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.view.View;

import com.obneno.xinjue.adapter.OrderNoticeAdapter;
import com.obneno.xinjue.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class OrderNoticeFragment extends BaseListFragment<Notice> {

	protected static final String TAG = OrderNoticeFragment.class.getSimpleName();

	/**
	 * Used both as each notice's type and as the prefix of its id, which gives ids "order1"
	 * through "order5".
	 */
	private static final String CACHE_KEY_PREFIX = "order";

	@Override
	protected OrderNoticeAdapter getListAdapter() {
		// getValue builds a new list on every call, so each adapter gets its own five notices.
		return new OrderNoticeAdapter(getActivity(), getValue());
	}

	/**
	 * Each entry has a different orderStatu, so the list holds one notice for each status value
	 * written here.
	 */
	private List<Notice> getValue() {
		List<Notice> notices = new ArrayList<>();
		Notice notice = new Notice();
		notice.id = CACHE_KEY_PREFIX + 1;
		notice.type = CACHE_KEY_PREFIX;
		notice.title = "寄仓已出仓";
		notice.content = "已经发货：德邦物流，单号2170827301，出货时间2016年8月18日 18:08";
		notice.orderStatu = "order_out";
		notice.companyName = "示例客户甲";
		notice.action = "积分礼项目商品";
		notices.add(notice);
		notice = new Notice();
		notice.id = CACHE_KEY_PREFIX + 2;
		notice.type = CACHE_KEY_PREFIX;
		notice.title = "寄仓即将过期";
		notice.content = "寄仓期限剩余12小，请安排发货";
		notice.orderStatu = "order_out_of_date";
		notice.companyName = "示例客户乙";
		notice.action = "银行积分兑换礼品项目";
		notices.add(notice);
		notice = new Notice();
		notice.id = CACHE_KEY_PREFIX + 3;
		notice.type = CACHE_KEY_PREFIX;
		notice.title = "寄仓商品已过期";
		notice.content = "已于2016年3月7日18:58过期，即将安排发货";
		notice.orderStatu = "order_overdue";
		notice.companyName = "示例客户丙";
		notice.action = "积分礼项目";
		notices.add(notice);
		notice = new Notice();
		notice.id = CACHE_KEY_PREFIX + 4;
		notice.type = CACHE_KEY_PREFIX;
		notice.title = "订单已确认";
		notice.content = "已于2016年2月7日确认通过，2款商品，即将安排发货";
		notice.orderStatu = "order_confirm";
		notice.companyName = "示例客户乙";
		notice.action = "银行积分兑换礼品项目";
		notices.add(notice);
		notice = new Notice();
		notice.id = CACHE_KEY_PREFIX + 5;
		notice.type = CACHE_KEY_PREFIX;
		notice.title = "订单已取消";
		notice.content = "已于2016年2月7日取消，2款商品";
		notice.orderStatu = "order_cancel";
		notice.companyName = "示例客户甲";
		notice.action = "积分礼项目";
		notices.add(notice);
		return notices;
	}

	@Override
	protected void itemClick(View view, int position) {
		// Reads from the adapter's own data so the position matches the rows shown, not a fresh
		// getValue list.
		Notice notice = mAdapter.getDatas().get(position);
		Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
		// NoticeDetailActivity reads this back with getSerializableExtra under the same "notice"
		// key.
		intent.putExtra("notice", notice);
		startActivity(intent);
	}
}
