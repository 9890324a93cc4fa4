/*
 * Collects a tax identification number, a bank name and an account number in one of two modes,
 * chosen by the launching intent. If an OrderItemInfo arrives under "itemInfo", confirming submits
 * the values for that order through SyncAction.appAddReceipt on a worker thread. mHandler then
 * dismisses the wait dialog on the main thread, toasts the result and finishes on success. Without
 * that extra, the values go back to the caller as a RESULT_OK intent. The company name is only
 * displayed and is never sent.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

/**
 * 申请开票（开户行信息设置）
 * 
 */
public class InvoiceCreatinfoActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = InvoiceCreatinfoActivity.class.getName();

	private TextView txt_ic_company;

	private EditText et_ic_identify_id, et_ic_bank, et_ic_bank_no;

	private Button btn_ic_confirm;

	/**
	 * Set only in initData; a null value selects the mode that returns a result instead of calling
	 * the server.
	 */
	private OrderItemInfo orderInfo;

	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	private CommonWaitDialog waitingDlg = null;

	/**
	 * Overwritten from the inputs on every confirm click, before validation.
	 */
	private String taxCode = "", bankName = "", bankNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_creatinfo);

		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_invoice_creat));
		getTitleBar().enableBack();

		initViews();
		initData();
	}

	private void initViews() {
		txt_ic_company = (TextView) findViewById(R.id.txt_ic_company);
		et_ic_identify_id = (EditText) findViewById(R.id.et_ic_identify_id);
		et_ic_bank = (EditText) findViewById(R.id.et_ic_bank);
		et_ic_bank_no = (EditText) findViewById(R.id.et_ic_bank_no);
		btn_ic_confirm = (Button) findViewById(R.id.btn_ic_confirm);
		btn_ic_confirm.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// bundle.get tests that the key is present before the value is cast to OrderItemInfo.
		if(null != bundle && null != bundle.get("itemInfo")) {
			orderInfo = (OrderItemInfo) bundle.getSerializable("itemInfo");
			txt_ic_company.setText(orderInfo.getCompanyName());
		}
		// Applied after itemInfo, so when both extras are present the "companyName" string is what
		// the user sees.
		if(null != bundle && null != bundle.get("companyName")) {
			txt_ic_company.setText(bundle.getString("companyName"));
		}
	}

	/**
	 * Parameters are final so the anonymous Runnable can capture them.
	 */
	private void appAddReceipt(final String orderId, final String taxCode, final String bank, final String bankNum) {
		if(waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction scAction = new SyncAction(InvoiceCreatinfoActivity.this);
				Map<String, Object> map=scAction.appAddReceipt(orderId, taxCode, bank, bankNum);
				String status = (String) map.get("status");
				// Only the exact string "1" is success; anything else, including a missing status,
				// posts FILE with the map's "msg" text.
				if("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) map.get("msg");;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 页面加载跳转回掉方法
	 * **/
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(InvoiceCreatinfoActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				// Finishing after success returns the user to the previous screen.
				InvoiceCreatinfoActivity.this.finish();
				break;
			case FILE:
				if(waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(InvoiceCreatinfoActivity.this, resultMsg, 
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ic_confirm:

			taxCode = et_ic_identify_id.getText().toString();
			bankName = et_ic_bank.getText().toString();
			bankNo = et_ic_bank_no.getText().toString();

			// The checks run in order: the first empty field gets a toast and break leaves the
			// switch, so neither a request nor a result is sent.
			if(TextUtils.isEmpty(taxCode)) {
				Toast.makeText(InvoiceCreatinfoActivity.this, "请输入识别号", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(bankName)) {
				Toast.makeText(InvoiceCreatinfoActivity.this, "请输入开户行", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(bankNo)) {
				Toast.makeText(InvoiceCreatinfoActivity.this, "请输入银行帐号", Toast.LENGTH_LONG).show();
				break;
			}
			
			// The presence of orderInfo decides between a server submission and returning the
			// values to the caller.
			if(null != orderInfo) {
				// 保存申请开票信息
				appAddReceipt(orderInfo.getOrderId(), taxCode, bankName, bankNo);
			} else {
				Intent data = new Intent();
				// The caller must read these exact keys: "cardNo" holds the account number,
				// "identifyNo" the tax number and "issuingName" the bank name.
				data.putExtra("cardNo", bankNo);
				data.putExtra("identifyNo", taxCode);
				data.putExtra("issuingName", bankName);
				setResult(RESULT_OK, data);
				
				this.finish();
			}
			break;
		default:
			break;
		}
	}
}
