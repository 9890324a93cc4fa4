/*
 * Lists the current customer's deposited-storage items, filtered by an ongoing/overdue tab and a
 * search text, and lets the user ship one item or a whole group order from a row. Every load goes
 * through appProductManage: it shows a wait dialog, queries the server on a worker thread with
 * mStatus and limit, and posts the reply to mHandler, which rebuilds the adapter on the main
 * thread. Shipping goes through appUpdateProduct, and its success message starts another load.
 * Loads are numbered through loadNo so that only the newest SUCCESS reply replaces the list.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.DepositWarehouseAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.DepositWarehouse;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：寄存仓管理
 */
public class DepositWarehouseManagerActivity extends BaseActivity implements
		View.OnClickListener, CommonAdapterClickListener {

	private static final String TAG = DepositWarehouseManagerActivity.class.getName();
	/**
	 * Message codes for mHandler: SUCCESS carries the list map, FILE carries a server message
	 * string shown as a toast, and UPDATE_SUCCESS starts a reload.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final int UPDATE_SUCCESS = 2;
	/**等待框 */
	private CommonWaitDialog waitingDlg = null;
	private DepositWarehouseAdapter adapter;
	private List<DepositWarehouse> depositWarehouses = new ArrayList<DepositWarehouse>();
	/**
	 * Status filter sent with every load. The radio group listener sets it to "now" for the
	 * ongoing tab and "over" for the overdue tab.
	 */
	private String mStatus = "now";
	/**
	 * Search text sent with every load. It stays empty until a search is submitted and is kept
	 * afterwards, so later tab switches remain filtered by it.
	 */
	private String limit = "";
	private int loadNo = 0; // 最近一次加载的序号，更早加载的结果晚到时不再显示
	private List<String> dates;
	private ListView lvWarehouse;
	private RadioGroup rg_depositWarehouse;
	private EditText etSearch;
	private RadioButton rb_depositing,rb_deposit_overdue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_warehouse_manager);
		getTitleBar().setTitle("寄存仓管理");
		getTitleBar().enableBack();
		initViews();
		initData();
	}
	private void initViews(){
		etSearch = (EditText) findViewById(R.id.et_deposit_search);
		lvWarehouse = (ListView) findViewById(R.id.lv_warehouse);
		rg_depositWarehouse = (RadioGroup) findViewById(R.id.rg_deposit_warehouse);
		rb_depositing = (RadioButton) findViewById(R.id.rb_depositing);
		rb_deposit_overdue = (RadioButton) findViewById(R.id.rb_deposit_overdue);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		// Opens the detail screen for the tapped row. The adapter is only set after a successful
		// load, and rows exist only from then on.
		lvWarehouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DepositWarehouse info = adapter.getItem(position);
				Intent intent = new Intent(DepositWarehouseManagerActivity.this,  DepositWarehouseDetailActivity.class);
				intent.putExtra("depositInfo", info);
				startActivity(intent);
			}
		});
		rg_depositWarehouse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every branch falls through to a reload. An unknown id keeps the previous mStatus
				// and still reloads.
				switch (checkedId) {
				case R.id.rb_depositing://进行中
					mStatus = "now";
					break;
				case R.id.rb_deposit_overdue:
					mStatus = "over";
					break;
				
				default:
					break;
				}
				appProductManage();
			}
		});
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME send action or on an Enter key event. The event is null for
				// plain IME actions, hence the null check. Returning false leaves the default
				// editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEND || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String text = v.getText().toString();
					search(text);
				}
				return false;
			}
		});
	}
	protected void search(String text) {
		limit = text;
		appProductManage();
	}
	private void initData() {
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart refreshes the list each time the screen becomes visible again, for
		// example after returning from the detail screen.
		appProductManage();
	}

	private void appProductManage() {
		// Dismisses a dialog left by an earlier request before the field is replaced, so the old
		// one does not stay on screen with no reference to it.
		if (waitingDlg != null) {
			if (waitingDlg.isShowing()){
				waitingDlg.dismiss();
			}
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// Stamps this load with a number. For example, a tab switch makes loadNo 3 and a search
		// then makes it 4, so the handler drops the reply tagged 3 even if it arrives after the
		// reply tagged 4.
		final int load = ++loadNo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerInfo customer = CommonUtil.getDefaultCust(DepositWarehouseManagerActivity.this, false);
				SyncAction action = new SyncAction(DepositWarehouseManagerActivity.this);
				Map<String, Object> map;
				// With a default customer whose id is positive, the query goes by customer id with
				// an empty user id. Otherwise it sends an empty customer id and the logged-in user
				// id.
				if(customer!=null&&customer.getCusId()>0){
					map = action.appSearchProdManage(customer.getCusId()+"", mStatus, limit,"");
				}else {
					
					map = action.appSearchProdManage("", mStatus, limit, CommonUtil.getUserId(DepositWarehouseManagerActivity.this));
				}
				String status = (String) map.get("status");
				// Any status other than "1", including a missing key, takes the FILE path with the
				// server's "msg" text.
				if ("1".equals(status)) {
					// SUCCESS takes the lists from msg.obj on the main thread, for the latest load only.
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.arg1 = load;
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
	
	/**
	 * Ships the row's product, or the whole order when product is "" (a group order). On success,
	 * UPDATE_SUCCESS triggers a fresh list load.
	 */
	private void appUpdateProduct(final String orderId,final String product){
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
				SyncAction action = new SyncAction(DepositWarehouseManagerActivity.this);
				Map<String, Object> map = "".equals(product) ? action.appAllStorageDeliver(orderId) : action.oneStorageSend(orderId, product);
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = UPDATE_SUCCESS;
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
	
	/**
	 * Handles messages on the main thread, so the list and the dialog can be touched here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stale list replies return before touching the dialog, so the newer load's dialog
			// stays up until its own reply arrives. FILE replies carry no load number and are
			// never skipped.
			if (msg.what == SUCCESS && msg.arg1 != loadNo) {
				return;
			}
			if (waitingDlg != null) {
				if (waitingDlg.isShowing()){
					waitingDlg.dismiss();
				}
			}
			switch (msg.what) {
			case SUCCESS:
				// "orderList" and "childList" are handed together to a new adapter. The click
				// listener is registered on each new adapter so that row button taps reach
				// onAdapterClick.
				Map<String, Object> reply = (Map<String, Object>) msg.obj;
				dates = (List<String>) reply.get("orderList");
				depositWarehouses = (List<DepositWarehouse>) reply.get("childList");
				adapter = new DepositWarehouseAdapter(DepositWarehouseManagerActivity.this, depositWarehouses, dates);
				adapter.setListener(DepositWarehouseManagerActivity.this);
				lvWarehouse.setAdapter(adapter);
				break;
			case FILE:
				if (waitingDlg != null) {
					if (waitingDlg.isShowing()){
						waitingDlg.dismiss();
					}
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(DepositWarehouseManagerActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			case UPDATE_SUCCESS:
				// Reloads after a successful shipment. The new load shows its own wait dialog in
				// place of the one just dismissed.
				appProductManage();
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
		// Dismissing here keeps the dialog from staying attached to the finished activity.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			onBackPressed();
		} else if (v.getId() == R.id.right_btn) {
			Toast.makeText(DepositWarehouseManagerActivity.this, "帮助", Toast.LENGTH_SHORT).show();
		} 
	}
	@Override
	public void onAdapterClick(int position, int viewID) {
		// Marks the row as shipped locally before the request is sent. A "group" row sends an
		// empty product so the whole order ships; any other type sends its product id. The viewID
		// argument is not used.
		DepositWarehouse item = adapter.getItem(position);
		item.setProductStatus("1");
		String product="";
		if("group".equals(item.getType())){
		}else{
			product = item.getProductId();
		}
		appUpdateProduct(item.getOrderId(),product);
	}
}
