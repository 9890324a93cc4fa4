/*
 * Lists invoice records grouped by order and filtered by a status chosen in a radio group. The
 * user can apply for an invoice on a listed order or open the pre-issue form. Each fetch goes
 * through appResConditionReceiptStatus, which calls SyncAction on a worker thread, stores the
 * returned orderList and childList in fields and posts SUCCESS. mHandler then builds a new
 * InvoiceExpandableListAdapter on the main thread, connects its button callbacks and expands every
 * group. An apply request posts KAIPIAO_SUCCESS or KAIPIAO_FILE, and success starts a new fetch.
 * receiptStatus is shared by the radio listener, the worker thread and the adapter.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.InvoiceExpandableListAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.OrderInfo;
import com.obneno.xinjue.bean.ReceiptItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.QExListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票管理
 * 
 */
public class InvoiceManageActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = InvoiceManageActivity.class.getName();

	/**
	 * Expandable list in which each group is an OrderInfo from itemList and its children come from
	 * childList.
	 */
	private QExListView lv_os;
	private InvoiceExpandableListAdapter orderExpAdapter;

	private RadioGroup rg;
	private Button btn_apply;

	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	/**
	 * Message codes for the apply request, kept separate from the list-fetch codes so the handler
	 * can tell the two kinds of reply apart.
	 */
	private static final int KAIPIAO_SUCCESS = 2;
	private static final int KAIPIAO_FILE = 3;

	private CommonWaitDialog waitingDlg = null;
	
	/**
	 * Replaced as a whole by the worker thread before SUCCESS is posted; mHandler reads it only
	 * after that message arrives.
	 */
	private List<OrderInfo> itemList = new ArrayList<OrderInfo>();
	
	List<List<ReceiptItemInfo>> childList = new ArrayList<List<ReceiptItemInfo>>();
	
	private String receiptStatus = "f";	// f 未开票   t 已开票  p 预开票

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_manage);
		
		getTitleBar().setTitle("发票管理");
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		initViews();
		initData();
	}

	private void initViews() {
		lv_os = (QExListView) findViewById(R.id.lv_os);
		rg = (RadioGroup) findViewById(R.id.rg_invoice);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		
		lv_os.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				return false;
			}
		});
		// Returning true consumes the group click, so tapping a group does not collapse it;
		// together with expandGroup this keeps every group open.
		lv_os.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				// Each choice sets the filter and shows the apply button only for pre-issued
				// invoices. A fetch follows in every case, including for an id not listed here,
				// which leaves receiptStatus unchanged.
				switch (checkedId) {
				case R.id.rb_invoice_undo:	// 未开票
					receiptStatus = "f";
					btn_apply.setVisibility(View.GONE);
					break;
				case R.id.rb_invoice_do:	// 已开票
					receiptStatus = "t";
					btn_apply.setVisibility(View.GONE);
					break;
				case R.id.rb_invoice_advance:	// 预开发票
					receiptStatus = "p";
					btn_apply.setVisibility(View.VISIBLE);
					break;
				}
				appResConditionReceiptStatus();
			}
		});
		
		btn_apply.setOnClickListener(this);	// 预开发票
	}

	private void initData() {
		// The screen starts on the first filter with the button hidden, matching what the radio
		// listener does for that choice.
		receiptStatus = "f";
		
		btn_apply.setVisibility(View.GONE);

		appResConditionReceiptStatus();
	}
	
	/**
	 * 获取发票列表
	 */
	private void appResConditionReceiptStatus() {
		// An earlier dialog is closed before the field is replaced, so repeated filter changes do
		// not stack dialogs with lost references.
		if(waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerInfo customer = CommonUtil.getDefaultCust(InvoiceManageActivity.this, false);
				
				SyncAction scAction = new SyncAction(InvoiceManageActivity.this);
				Map<String, Object> map = null;
				// With a customer id above zero, the query filters by customer and sends an empty
				// user id. Otherwise it sends an empty customer id and the stored user id.
				if (null != customer && customer.getCusId() > 0) {
					map = scAction.appResConditionReceiptStatus(customer.getCusId()+"", receiptStatus, "");
				} else {
					map = scAction.appResConditionReceiptStatus("", receiptStatus, CommonUtil.getUserId(InvoiceManageActivity.this));
				}
				String status = (String) map.get("status");
				// Only the exact string "1" updates the lists; any other status leaves the
				// previous data in place and posts FILE.
				if("1".equals(status)) {
					// The fields are assigned before the message is sent, so the handler always
					// sees the lists that belong to this reply.
					itemList = (List<OrderInfo>) map.get("orderList");
					childList = (List<List<ReceiptItemInfo>>) map.get("childList");
					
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

	private void heXiao() {
	}
	
	/**
	 * 页面加载跳转回掉方法
	 **/
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message code, so no reply leaves the dialog showing.
			if(waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// A new adapter is built on each successful fetch and takes the receiptStatus
				// current at that moment.
				orderExpAdapter = new InvoiceExpandableListAdapter(InvoiceManageActivity.this, 
						itemList, childList, receiptStatus);

				orderExpAdapter.setOnItemBtnClick(new InvoiceExpandableListAdapter.IOnItemBtnClick() {

					@Override
					public void cancellation() {
						heXiao();
					}

					@Override
					public void applyInvoice(final String orderId) {	// 申请开票
						// Any open dialog is dismissed, and no new dialog is shown while the apply
						// request runs.
						if(waitingDlg != null && waitingDlg.isShowing()) {
							waitingDlg.dismiss();
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								SyncAction scAction = new SyncAction(InvoiceManageActivity.this);
								// Only the order id is sent; the tax code, bank and account
								// arguments are empty strings.
								HashMap<String, Object> map = (HashMap<String, Object>) scAction.appAddReceipt(orderId, "", "", "");
								
								String status = (String) map.get("status");
								if("1".equals(status)) {
									Message msg = mHandler.obtainMessage();
									msg.what = KAIPIAO_SUCCESS;
									msg.obj = map;
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage();
									msg.what = KAIPIAO_FILE;
									msg.obj = (String) map.get("msg");;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
				});
				lv_os.setAdapter(orderExpAdapter);
				
				// 展开全部分组
				for(int i = 0; i < itemList.size(); i++ ){
					lv_os.expandGroup(i);
				}
				break;
			case FILE:
				// 隐藏/显示 加载
				if(waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				// The server's message is appended to a fixed prefix.
				Toast.makeText(InvoiceManageActivity.this, "获取发票数据失败"+resultMsg, 
						Toast.LENGTH_LONG).show();
				break;
			case KAIPIAO_SUCCESS:
				// 隐藏/显示 加载
				if(waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				Toast.makeText(InvoiceManageActivity.this, "申请开票成功", 
						Toast.LENGTH_LONG).show();
				// 刷新
				appResConditionReceiptStatus();
				break;
			case KAIPIAO_FILE:
				// 隐藏/显示 加载
				if(waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				Toast.makeText(InvoiceManageActivity.this, "申请开票失败", 
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_apply:	// 预约开票
			// The form is started with no extras; InvoiceAdvActivity looks up the default customer
			// itself when it submits.
			Intent intent = new Intent(InvoiceManageActivity.this, InvoiceAdvActivity.class);
			CommonUtil.getDefaultCust(InvoiceManageActivity.this, false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
