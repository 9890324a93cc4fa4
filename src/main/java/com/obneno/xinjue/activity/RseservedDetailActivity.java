/*
 * Shows one reservation proposal, passed in under "reserveInfo", with its header fields and a list
 * of its product lines fetched from the server. initData reads the extra, and getValue fills the
 * header and starts appResReserveDetail. On a worker thread that method requires a default
 * customer, loads the detail through SyncAction into itemList and proposalType, and posts to
 * mHandler. The handler builds the list adapter and shows the send button only for "group"
 * proposals. The send button opens order creation for the whole proposal, and a row tap opens it
 * for that row's product.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ReservedDetailAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ReserveItemInfo;
import com.obneno.xinjue.bean.ReservedItem;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RseservedDetailActivity extends BaseActivity implements View.OnClickListener, CommonAdapterClickListener {

	private static final String TAG = RseservedDetailActivity.class.getName();
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private CommonWaitDialog waitingDlg = null;
	/**
	 * tvsend is made visible and enabled by the handler only when the proposal type is "group".
	 */
	private TextView tvStatus, tvDate, tvCode, tvAmount,tvsend;
	private ListView lvReserve;
	private ReservedDetailAdapter adapter;
	private ReserveItemInfo reserveInfo = null;
	/**
	 * Filled by the worker before SUCCESS is posted; the handler and onAdapterClick read it, the
	 * latter by row position.
	 */
	private List<ReservedItem> itemList = new ArrayList<ReservedItem>();
	private String proposalType="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reserved_detail);
		getTitleBar().setTitle("预留明细");
		getTitleBar().enableBack();
		
		initViews();
		initData();
	}

	private void initViews() {
		tvStatus = (TextView) findViewById(R.id.txt_reserved_status);
		tvDate = (TextView) findViewById(R.id.txt_reserved_date);
		tvCode = (TextView) findViewById(R.id.txt_res_proposalID);
		tvAmount = (TextView) findViewById(R.id.txt_res_sum);
		lvReserve = (ListView) findViewById(R.id.lv_res_detail);
		tvsend= (TextView) findViewById(R.id.tv_send);
		tvsend.setOnClickListener(this);
	}

	private void initData() {

		Bundle bundle = getIntent().getExtras();
		// If the extra is missing, reserveInfo stays null.
		if (bundle != null) {
			if (bundle.get("reserveInfo") != null) {
				reserveInfo = (ReserveItemInfo) bundle.getSerializable("reserveInfo");// 根据key取出value
			}
		}
		getValue();
	}
	
	private void getValue(){
		// 提案状态
		if("apply".equals(reserveInfo.getPropsalStatus())){
			tvStatus.setText("申请中");
		} else if("reject".equals(reserveInfo.getPropsalStatus())){
			tvStatus.setText("驳回");
		} else if("over".equals(reserveInfo.getPropsalStatus())){
			tvStatus.setText("过期");
		} else if("t".equals(reserveInfo.getPropsalStatus())){
			tvStatus.setText("已预留");
		}
		// 日期
		tvDate.setText(reserveInfo.getDate());
		// 提案号
		tvCode.setText(reserveInfo.getProposalCode());
		// 合计金额
		tvAmount.setText("合计："+reserveInfo.getTotalPrice());
		
		appResReserveDetail();
	}

	// 预留明细
	private void appResReserveDetail() {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerInfo	info = CommonUtil.getDefaultCust(RseservedDetailActivity.this, true);
				// Without a default customer whose id is positive, the detail is not requested: a
				// prompt to pick a customer is posted and the activity finishes.
				if(info != null && info.getCusId() > 0){
					SyncAction action = new SyncAction(RseservedDetailActivity.this);
					// The request carries the proposal id and the current user's level.
					Map<String, Object> map = action.appResReserveDetail(reserveInfo.getProposalId(),CommonUtil.getUserLevel(RseservedDetailActivity.this));
					String status = (String) map.get("status");
					if ("1".equals(status)) {
						// 成功
						itemList = (List<ReservedItem>) map.get("reservedList");
						proposalType=(String) map.get("proposalType");
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						msg.obj = map;
						mHandler.sendMessage(msg);
					} else {
						// 失败
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = (String) map.get("msg");
						mHandler.sendMessage(msg);
					}
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = "请先选择客户";
					mHandler.sendMessage(msg);
					finish();
				}
				
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				adapter = new ReservedDetailAdapter(RseservedDetailActivity.this, itemList);
				adapter.setListener(RseservedDetailActivity.this);
				// Only "group" proposals get the whole-proposal send button.
				if("group".equals(proposalType)){
					tvsend.setVisibility(View.VISIBLE);
					tvsend.setEnabled(true);
				}
				lvReserve.setAdapter(adapter);
				break;

			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				// The message is shown as is, with no prefix.
				Toast.makeText(RseservedDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		
		case R.id.tv_send:
			CustomerInfo	info = CommonUtil.getDefaultCust(RseservedDetailActivity.this, true);
			if(info != null && info.getCusId() > 0){
				Intent intent = new Intent(RseservedDetailActivity.this, CreatOrderActivity.class);
				intent.putExtra("custId", "" + info.getCusId());
				intent.putExtra("posalId", reserveInfo.getProposalId());
				// The whole proposal goes to order creation as "group", with no product id.
				intent.putExtra("proposalType", "group");
				intent.putExtra("proposalStatus", reserveInfo.getPropsalStatus());
				startActivity(intent);
			}
			break;
		
		}
	}

	// 转订单
	@Override
	public void onAdapterClick(int position, int viewID) {
		// Each row turns into an order for a single product, sent as type "com" together with that
		// row's product id.
		CustomerInfo	info = CommonUtil.getDefaultCust(RseservedDetailActivity.this, true);
		if(info != null && info.getCusId() > 0){
			Intent intent = new Intent(RseservedDetailActivity.this, CreatOrderActivity.class);
			intent.putExtra("custId", "" + info.getCusId());
			intent.putExtra("posalId", reserveInfo.getProposalId());
			intent.putExtra("proposalType", "com");
			intent.putExtra("proposalStatus", reserveInfo.getPropsalStatus());
			// The position indexes itemList, the same list the adapter was built from.
			intent.putExtra("productId", itemList.get(position).getProductId());
			startActivity(intent);
		}
	}
}
