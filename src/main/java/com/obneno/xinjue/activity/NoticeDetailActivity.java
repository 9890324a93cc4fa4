/*
 * Shows one notice received in the "notice" intent extra: its title, company name and action go
 * into text views, and the list below is filled with two fixed ProductInfo entries through
 * NoticeDetailAdapter. initViews must run before initData, because initData writes to the views it
 * looks up.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.NoticeDetailAdapter;
import com.obneno.xinjue.bean.Notice;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.component.CommonWaitDialog;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = NoticeDetailActivity.class.getName();
	private CommonWaitDialog waitingDlg = null;
	private TextView tv_type, tv_company, tv_action, tv_amount;
	private ListView listview;
	private NoticeDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		getTitleBar().setTitle("消息详情");
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		listview = (ListView) findViewById(R.id.listview);
	}

	private void initData() {
		// Callers must supply a Notice under "notice", as OrderNoticeFragment.itemClick does,
		// because its fields are read with no null check.
		Notice notice = (Notice) getIntent().getSerializableExtra("notice");
		tv_type.setText(notice.title);
		tv_company.setText(notice.companyName);
		tv_action.setText(notice.action);
		// The rows come from these two fixed entries, each with count "1000", not from the notice.
		List<ProductInfo> ps = new ArrayList<>();
		ProductInfo p = new ProductInfo();
		p.setProductCode("DSM-AE032");
		p.setCount("1000");
		ps.add(p);
		p = new ProductInfo();
		p.setProductCode("DSM-AE027");
		p.setCount("1000");
		ps.add(p);
		adapter = new NoticeDetailAdapter(this, ps);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}
}
