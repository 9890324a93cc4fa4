/*
 * Lists custom proposals of kind "made", filtered by a status tab: exa, pass or reject. Every
 * resume and every tab change reloads one page on a worker thread. The query is by the default
 * customer when one has a positive id, otherwise by the current user. mHandler then stores the
 * dates and proposals and builds a new adapter. A row tap opens a detail or goods screen depending
 * on the status, and the adapter's callback starts an order for the default customer.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ProposalCustomAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 定制提案(exa\pass\reject)
 **/
public class ProposalCustomizedActivity extends BaseActivity implements
		View.OnClickListener, CommonAdapterClickListener {

	private static final String TAG = ProposalCustomizedActivity.class
			.getName();

	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private ProposalCustomAdapter adapter;
	private List<ProposalManage> proposalManages = new ArrayList<ProposalManage>();
	private CommonWaitDialog waitingDlg = null;
	private RadioGroup rg;
	private ListView lvProposal;
	/**
	 * Current tab's status key; it is sent with each request and also decides where row taps go.
	 */
	private String type = "exa";
	/**
	 * pageSize and pageNo are never changed here, so each request asks for page 1 of 20.
	 */
	private int pageSize = 20; // 每页数量
	private int pageNo = 1; // 当前页码，从1开始
	/**
	 * Taken from the response's orderList and passed to the adapter along with the proposals.
	 */
	private List<String> dates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal_customized);

		this.getTitleBar().enableBack();
		this.getTitleBar().setTitle("定制提案");
		this.getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(ProposalCustomizedActivity.this, "帮助", Toast.LENGTH_SHORT).show();
			}
		});

		initViews();
		initData();
	}

	private void initViews() {

		rg = (RadioGroup) findViewById(R.id.rg_pc);
		lvProposal = (ListView) findViewById(R.id.lv_pc);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// An unknown id leaves type unchanged, but the list still reloads below.
				switch (checkedId) {
				case R.id.rb_pc_check:
					type = "exa";
					break;
				case R.id.rb_pc_pass:
					type = "pass";
					break;
				case R.id.rb_pc_reject:
					type = "reject";
					break;

				default:
					break;
				}
				appResProposalList();
			}
		});

		lvProposal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				ProposalManage pm = proposalManages.get(position);
				Intent intent = null;
				// Rejected proposals open CustomizedGoodsActivity; pass and exa open
				// MyCustomRecodeDetailActivity. Both get the proposal id under the key orderId.
				if ("reject".equals(type)) { // 拒绝
					intent = new Intent(ProposalCustomizedActivity.this,
							CustomizedGoodsActivity.class);
				} else if ("pass".equals(type) || "exa".equals(type)) {
					intent = new Intent(ProposalCustomizedActivity.this,
							MyCustomRecodeDetailActivity.class);
				}
				intent.putExtra("orderId", pm.getPropsalId());
				startActivity(intent);
				
			}
		});
	}

	private void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load also happens here because initData does nothing, and the list refreshes
		// on return from any opened screen.
		appResProposalList();

	}

	/**
	 * 查询提案列表
	 */
	private void appResProposalList() {

		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				Map<String, Object> map = null;
				CustomerInfo customer = CommonUtil.getDefaultCust(ProposalCustomizedActivity.this, false);
				SyncAction action = new SyncAction(ProposalCustomizedActivity.this);

				// A default customer counts only with a positive id. With id 0 or no customer, the
				// query sends an empty customer id plus the user id instead.
				if (customer != null && customer.getCusId() > 0) { // 按默认客户查询提案
					map = action.appResProposalList("" + customer.getCusId(), "made", type, String.valueOf(pageSize),
							String.valueOf(pageNo),	"");
				}else{ // 按当前用户查询提案
					map = action.appResProposalList("", "made", type, String.valueOf(pageSize),
							String.valueOf(pageNo),	CommonUtil.getUserId(ProposalCustomizedActivity.this));	
				}

				// Only "1" is success; any other status shows the returned msg as a toast.
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// Dates and proposals come from the same response; proposals are sorted by
					// their natural ordering, and both are taken on the main thread in SUCCESS.
					Collections.sort((List<ProposalManage>) map.get("childList"));
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				Map<String, Object> reply = (Map<String, Object>) msg.obj;
				// Both lists are replaced only on success, so after a failure, positions still
				// index the previous list.
				dates = (List<String>) reply.get("orderList");
				proposalManages = (List<ProposalManage>) reply.get("childList");
				getValue();
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ProposalCustomizedActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	private void getValue() {

		// A fresh adapter is built on each load, and this activity receives its onAdapterClick
		// callbacks.
		adapter = new ProposalCustomAdapter(this, proposalManages, type, dates);
		adapter.setListener(this);
		lvProposal.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAdapterClick(int position, int viewID) {
		ProposalManage pm = proposalManages.get(position);
		CustomerInfo info = CommonUtil.getDefaultCust(this, false);
		// Without a default customer that has a positive id, the tap does nothing.
		if (info != null && info.getCusId() > 0) {
			Intent intent = new Intent(this, CreatOrderActivity.class);
			intent.putExtra("custId", "" + info.getCusId());
			intent.putExtra("posalId", pm.getPropsalId());
			// The type "made" matches the kind used when the list was queried.
			intent.putExtra("proposalType", "made");
			intent.putExtra("proposalStatus", pm.getPropsalStatus());
			startActivity(intent);
		}
	}
}
