/*
 * Lets the user submit a pre-issue invoice request for the current default customer. The title-bar
 * confirm button calls applyReceipt, which checks the required fields and passes their text to
 * appResPreOpenReceipt. That method shows a wait dialog and runs the SyncAction call on a new
 * thread. The worker posts SUCCESS or FILE to mHandler on the main thread, which dismisses the
 * dialog and then either toasts and closes the screen or toasts the returned message. The date is
 * not typed; it is filled in by a DatePickerDialog.
 */
package com.obneno.xinjue.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * 预开发票
 * 
 */
public class InvoiceAdvActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag used by the lifecycle log calls in onResume and onDestroy.
	 */
	private static final String TAG = InvoiceAdvActivity.class.getName();

	/**
	 * A read-only TextView whose text is set only by datePick, so its value is always in the
	 * picker's yyyy-MM-dd form.
	 */
	private TextView et_ia_date;
	private EditText et_ia_company, et_ia_amount, et_ia_tax, et_ia_phone, et_ia_remarks;

	/**
	 * Message codes the worker thread sends to mHandler; FILE is sent for any status other than
	 * "1".
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	/**
	 * Holds the single tracked dialog; each new request replaces it.
	 */
	private CommonWaitDialog waitingDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_advance);
		
		getTitleBar().setTitle("预开发票");
		getTitleBar().enableBack();
		// Confirm icon with empty text; it is the only way to start a submission on this screen.
		getTitleBar().enableRightBtn("", R.drawable.ic_sell_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				applyReceipt();
			}
		});
		
		// initViews must run before any click can arrive, because applyReceipt and onClick read
		// the fields it assigns.
		initViews();
		initData();
	}

	private void initViews() {
		et_ia_company = (EditText) findViewById(R.id.et_ia_company);
		et_ia_date = (TextView) findViewById(R.id.et_ia_date);
		et_ia_amount = (EditText) findViewById(R.id.et_ia_amount);
		et_ia_tax = (EditText) findViewById(R.id.et_ia_tax);
		et_ia_phone = (EditText) findViewById(R.id.et_ia_phone);
		et_ia_remarks = (EditText) findViewById(R.id.et_ia_remarks);

		// Only the date field is routed to this activity's onClick, which dispatches on view id.
		et_ia_date.setOnClickListener(this);
	}

	private void initData() {
	}

	/**
	 保存预约开票信息
	 */
	private void applyReceipt() {
		CustomerInfo customer = CommonUtil.getDefaultCust(InvoiceAdvActivity.this, true);

		// Without a customer whose id is positive, the method does nothing: no toast is shown and
		// no request is sent.
		if (null != customer && customer.getCusId() > 0) {
			// The checks run in order and only the first empty field gets a toast. Remarks is the
			// one optional field. Whitespace-only text passes, because isEmpty tests only for
			// length zero.
			if (TextUtils.isEmpty(et_ia_company.getText().toString())) {
				Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_ia_date.getText().toString())) {
				Toast.makeText(this, "请选择日期", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_ia_amount.getText().toString())) {
				Toast.makeText(this, "请输入发票金额", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_ia_tax.getText().toString())) {
				Toast.makeText(this, "请输入税号", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_ia_phone.getText().toString())) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			} else {
				// The numeric customer id becomes a string by concatenation, for example 42
				// becomes "42".
				appResPreOpenReceipt(customer.getCusId()+"", et_ia_company.getText().toString(), 
						et_ia_date.getText().toString(), et_ia_amount.getText().toString(), 
						et_ia_tax.getText().toString(), et_ia_phone.getText().toString(), 
						et_ia_remarks.getText().toString());
			}
		}
	}

	private void appResPreOpenReceipt(final String cusId, final String companyName, final String delTime, 
			final String receiptMoney, final String taxCode, final String mobile, final String remark) {
		// An earlier dialog is dismissed before the field is overwritten, so it does not stay on
		// screen with no reference left to close it.
		if(waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// The network call runs off the main thread, and its result reaches the UI only through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction scAction = new SyncAction(InvoiceAdvActivity.this);
				Map<String, Object> map = scAction.appResPreOpenReceipt(cusId, companyName, delTime, receiptMoney, taxCode, mobile, remark);
				String status = (String) map.get("status");
				// Only the exact string "1" counts as success; a missing status is null and takes
				// the failure branch.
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
	 **/
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message code, so the dialog is closed whatever the outcome.
			if(waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(InvoiceAdvActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				// Closing the form after success keeps the same request from being sent again from
				// this screen.
				InvoiceAdvActivity.this.finish();
				break;
			case FILE:
				if(waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(InvoiceAdvActivity.this, resultMsg, Toast.LENGTH_LONG).show();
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
		// A request still running must not leave its wait dialog on the closed screen.
		if(waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_ia_date:
			datePick(et_ia_date);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择日期
	 */
	private void datePick(final  TextView tv) {
		// The picker opens on the current date each time, not on a date chosen earlier.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// 日期选择
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// The picker's month is zero-based, so 1 is added, and month and day are padded to
				// two digits. Month index 2 with day 5 gives "-03-05", and month index 10 with day
				// 21 gives "-11-21"; this string is later sent as delTime.
				tv.setText(year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
						+ "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
			}
		}, year, monthOfYear, dayOfMonth).show();
	}
}
