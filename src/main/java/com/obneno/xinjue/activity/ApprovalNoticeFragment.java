/*
 * Feeds the base list fragment a fixed list of four approval notices and opens
 * NoticeDetailActivity for the one tapped.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.view.View;

import com.obneno.xinjue.adapter.ApprovalNoticeAdapter;
import com.obneno.xinjue.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class ApprovalNoticeFragment extends BaseListFragment<Notice> {

	protected static final String TAG = ApprovalNoticeFragment.class
			.getSimpleName();

	private static final String CACHE_KEY_PREFIX = "approval";

	@Override
	protected ApprovalNoticeAdapter getListAdapter() {
		// The adapter receives a freshly built list each time the base class asks for one.
		return new ApprovalNoticeAdapter(getActivity(), getValue());
	}
	
	/**
	 * Builds four Notice objects in memory, all of type approval, one for each orderStatu value:
	 * reserve_pass, reserve_fail, customized_pass and customized_fail. Nothing is loaded from
	 * storage or the network.
	 */
	private List<Notice> getValue(){
		List<Notice> list = new ArrayList<Notice>();
		Notice n1 = new Notice();
		n1.id = "approval1";
		n1.type = "approval";
		n1.title = "预留已通过";
		n1.content = "预留2天，截止时间2016年3月7日18:58";
		n1.orderStatu = "reserve_pass";
		n1.companyName = "测试单位甲";
		n1.action = "积分礼项目商品";
		list.add(n1);
		
		Notice n2 = new Notice();
		n2.id = "approval2";
		n2.type = "approval";
		n2.title = "预留未通过";
		n2.content = "信息不齐 ，请重新申请";
		n2.orderStatu = "reserve_fail";
		n2.companyName = "测试单位乙";
		n2.action = "积分礼项目商品";
		list.add(n2);
		
		Notice n3 = new Notice();
		n3.id = "approval3";
		n3.type = "approval";
		n3.title = "定制提案已通过";
		n3.content = "定制提案已经通过，我们会尽快和你取得联系";
		n3.orderStatu = "customized_pass";
		n3.companyName = "测试单位丙";
		n3.action = "积分礼项目商品";
		list.add(n3);
		
		Notice n4 = new Notice();
		n4.id = "approval4";
		n4.type = "approval";
		n4.title = "定制提案未通过";
		n4.content = "信息不齐 ，请重新申请";
		n4.orderStatu = "customized_fail";
		n4.companyName = "测试单位乙";
		n4.action = "积分礼项目商品";
		list.add(n4);
		
		return list;
	}

	@Override
	protected void itemClick(View view, int position) {
		// The position indexes the adapter's current data list, and the selected Notice travels to
		// the detail screen under the extra key notice.
		Notice item = mAdapter.getDatas().get(position);
		Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
		intent.putExtra("notice", item);
		startActivity(intent);
	}

}
