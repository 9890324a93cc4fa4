/*
 * Shows a finance summary (monthly deal amount, commission and points) and opens the withdrawal,
 * receivables, sales, invoice and credit screens. initData starts a single background request. On
 * status "1" the worker thread stores the reply strings in fields and posts SUCCESS, and the
 * handler then writes them into the three text views through getValue. The count field is passed
 * to WithdrawActivity and replaced by the value that screen returns.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.Map;

public class FinanceManagerActivity extends BaseActivity implements View.OnClickListener{

	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final String TAG = FinanceManagerActivity.class.getName();
	/**等待框 */
	private CommonWaitDialog waitingDlg = null;
	private TextView tv_month,tv_ticheng,tv_score;
	/**
	 * Raw reply strings, written on the worker thread and read on the main thread after SUCCESS.
	 * They stay null until a successful reply arrives.
	 */
	private String benyue,jifen,ticheng,count;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread. Any reply closes the wait dialog first, then fills the
			// views or shows the server message.
			if (waitingDlg != null) {
				if (waitingDlg.isShowing()){
					waitingDlg.dismiss();
				}
			}
			switch (msg.what) {
			case SUCCESS:
				getValue();
				break;
			case FILE:
				if (waitingDlg != null) {
					if (waitingDlg.isShowing()){
						waitingDlg.dismiss();
					}
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(FinanceManagerActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_manager);
		getTitleBar().setTitle("财务管理");
		getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(FinanceManagerActivity.this, "帮助", Toast.LENGTH_SHORT).show();
				
			}
		});
		getTitleBar().enableBack();
		initViews();
		initData();
	}
	private void initViews() {
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_ticheng = (TextView) findViewById(R.id.tv_ticheng);
		tv_score = (TextView) findViewById(R.id.tv_score);
		findViewById(R.id.tv_tixian).setOnClickListener(this);
		findViewById(R.id.tv_receivable).setOnClickListener(this);
		findViewById(R.id.tv_sale).setOnClickListener(this);
		findViewById(R.id.tv_invoice).setOnClickListener(this);
		findViewById(R.id.tv_credit).setOnClickListener(this);
	}
	private void initData() {
		appResManageFinancial();
	}
	private void appResManageFinancial() {
		if (waitingDlg != null) {
			if (waitingDlg.isShowing()){
				waitingDlg.dismiss();
			}
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerInfo customer = CommonUtil.getDefaultCust(FinanceManagerActivity.this, false);
				SyncAction action = new SyncAction(FinanceManagerActivity.this);
				Map<String, Object> map;
				// The customer id is sent only when a default customer with a positive id exists.
				// The user id is sent in both cases.
				if(customer!=null&&customer.getCusId()>0){
					map = action.appResManageFinancial(customer.getCusId()+"", CommonUtil.getUserId(FinanceManagerActivity.this));
				}else {
					map = action.appResManageFinancial("", CommonUtil.getUserId(FinanceManagerActivity.this));
				}

				String status = (String) map.get("status");
				if ("1".equals(status)) {
					
					// The fields are assigned before the message is sent, so getValue in the
					// handler sees them.
					benyue = (String) map.get("benyue");
					jifen = (String) map.get("jifen");
					ticheng = (String) map.get("ticheng");
					count = (String) map.get("count");
					Log.d("hdkhksjks没有count", count+"????");

					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	private void getValue(){
		// Missing or empty values are shown as "0.00", or as "0" for points. For example, a null
		// benyue gives the label followed by ￥0.00.
		tv_month.setText("本月成交金额\n￥"+(TextUtils.isEmpty(benyue)?"0.00":benyue));
		tv_ticheng.setText("提成\n￥"+(TextUtils.isEmpty(ticheng)?"0.00":ticheng));
		tv_score.setText("积分\n"+(TextUtils.isEmpty(jifen)?"0":jifen));
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_tixian) {
			//提现
			Intent intent = new Intent(this,WithdrawActivity.class);
			// Commission is passed with the same "0.00" default, while count is passed as it is
			// and may be null.
			intent.putExtra("ticheng", TextUtils.isEmpty(ticheng)?"0.00":ticheng);
			intent.putExtra("count", count);
			// Request code 1000 is matched in onActivityResult to read the returned count.
			startActivityForResult(intent, 1000);
		} else if (v.getId() == R.id.tv_receivable) {//应收活期
			startActivity(new Intent(this, ReceiCurrentActivity.class));
		} else if (v.getId() == R.id.tv_sale) {//销售统计
			startActivity(new Intent(this, SalesStatisticsActivity.class));
		} else if (v.getId() == R.id.tv_invoice) {//发票管理
			startActivity(new Intent(this, InvoiceManageActivity.class));
		} else if (v.getId() == R.id.tv_credit) {//信用额度
			startActivity(new Intent(this, CreditQuotaActivity.class));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request 1000 changes state, and it replaces only count. The text
		// views keep their values until another load.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				count = data.getStringExtra("count");
				break;

			default:
				break;
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
