/*
 * Shows the receivable bills of one company. onCreate binds the views, then initData reads a
 * ReceivableCompany from the "receivableInfo" extra, fills the name and total header, and calls
 * appResCompanyReceive, which fetches that company's bills on a worker thread. On success the
 * worker replaces the dates and companyInvoiceBills fields and sends SUCCESS, and the handler
 * binds them to a new adapter; on failure the server's message is shown as a toast. Tapping a bill
 * opens its order detail.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CompanyInvoiceBillAdapter;
import com.obneno.xinjue.bean.CompanyInvoiceBill;
import com.obneno.xinjue.bean.ReceivableCompany;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应收款帐相关activity
 */
public class ReceiCompanyActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = ReceiCompanyActivity.class.getName();
	private static final int SUCCESS = 0;
	/**
	 * FILE is the failure code; its message object is the server's "msg" text.
	 */
	private static final int FILE = 1;

	private CommonWaitDialog waitingDlg = null;
	private ListView lv_rcp;
	private CompanyInvoiceBillAdapter adapter;
    private TextView tvMoneySum;
    private TextView tvCompanyName;
	private List<CompanyInvoiceBill> companyInvoiceBills = new ArrayList<CompanyInvoiceBill>();
	private List<String> dates = new ArrayList<String>();
	private ReceivableCompany receivableInfo = null;
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The wait dialog is closed on both outcomes before the result is handled.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				getValue();
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ReceiCompanyActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivable_company);
		getTitleBar().setTitle("应收款帐");
		getTitleBar().enableBack();
        getTitleBar().enableRightBtn("", R.drawable.ic_answer_or,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Toast.makeText(ReceiCompanyActivity.this, "帮助",
                                Toast.LENGTH_SHORT).show();
                    }
                });
		initViews();
		initData();
	}

	private void initViews() {
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvMoneySum = (TextView) findViewById(R.id.tv_rc_moneysum);
        
		lv_rcp = (ListView) findViewById(R.id.lv_rcp);
        lv_rcp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ReceiCompanyActivity.this,OrderDetailActivity.class);
                // The bill is read from the adapter, so the row maps to whatever list the last
                // getValue bound.
                CompanyInvoiceBill info = adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Order id and type both pass on to OrderDetailActivity; the type travels as the
                // bill's own value.
                bundle.putString("orderId", info.getOrderId());
                bundle.putString("type", info.getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The key is checked before deserializing; without the extra, receivableInfo stays
			// null and the header keeps its layout text.
			if (bundle.get("receivableInfo") != null) {
				receivableInfo = (ReceivableCompany) bundle.getSerializable("receivableInfo");
			}
		}
        if(receivableInfo != null){
            tvCompanyName.setText(receivableInfo.getCompanyName());
            // The total is appended after the "￥" sign exactly as getComTotalPrice returns it.
            tvMoneySum.setText("￥" + receivableInfo.getComTotalPrice());
        }
		// The request reads the customer id and company name from receivableInfo, so it relies on
		// the intent having carried that extra.
		appResCompanyReceive();
	}

	private void appResCompanyReceive() {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		// Any earlier dialog is closed first, so only one wait dialog shows.
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(ReceiCompanyActivity.this);
				Map<String, Object> map = action
						.appResCompanyReceive(
								"" + receivableInfo.getCusId(),
								receivableInfo.getCompanyName());
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// Both fields are replaced with the list objects from the response on the
					// worker thread. The adapter already shown keeps the old lists until getValue
					// builds a new one.
					dates = (List<String>) map.get("orderList");
					companyInvoiceBills = (List<CompanyInvoiceBill>) map.get("childList");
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

	private void getValue() {
		adapter = new CompanyInvoiceBillAdapter(this,
				companyInvoiceBills, dates);
		lv_rcp.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

}
