/*
 * Displays one order. initData fills the code, sum and date from the serialized "itemInfo" extra.
 * When "orderId" is present, initData also calls appResOrderDetail with that id, the user level
 * and "type". That method shows a wait dialog and runs the SyncAction request on a worker thread.
 * The thread stores the product list and the company, receiver and status strings in fields, then
 * posts SUCCESS or FILE to mHandler. Tapping a product opens its detail screen, and the two
 * buttons open the logistics and contract screens for the same order id.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.OrderProAdapter;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.MyListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = OrderDetailActivity.class.getName();
	private CommonWaitDialog waitingDlg = null;
	private OrderProAdapter orderProAdapter;// 自定义Adapter
	private TextView tv_od_company, tv_od_address, tv_od_receiver, tv_od_phone, tv_od_order_id, tv_od_sum, tv_od_date,
			tv_od_status;
	private Button bt_od_logistics, bt_od_contract;
	private MyListView lv_od;
	/**
	 * Set only when the "orderId" extra is present; onClick forwards it whether or not it was set.
	 */
	private String orderId;
	/**
	 * The adapter is created on this initial empty list; the worker replaces the reference on
	 * success, and onItemClick indexes the current reference.
	 */
	private List<ProductInfo> itemList = new ArrayList<>();
	/**
	 * Each field starts as an empty string, so all are non-null before a response arrives; type is
	 * later taken from the extra.
	 */
	private String companyName = "", receiver = "", mobile = "", address = "", orderStatus = "", type = "";
	private static final int SUCCESS = 0;// 成功
	private static final int FILE = 1;// 失败

	/**
	 * Dismisses the wait dialog, then copies into the views the fields the worker thread stored
	 * before sending SUCCESS. The order id, sum and date views are filled in initData from the
	 * "itemInfo" extra.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				orderProAdapter.updateListView(itemList);
				tv_od_company.setText(companyName);
				tv_od_receiver.setText("收货人：" + receiver);
				tv_od_phone.setText("手机号码：" + mobile);
				tv_od_address.setText("收货地址：" + address);
				tv_od_status.setText(orderStatus);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				// Holds the response's "msg" value, put there by the worker's FILE branch.
				String resultMsg = (String) msg.obj;
				Toast.makeText(OrderDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_order_detail));
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		tv_od_company = (TextView) findViewById(R.id.tv_od_company);
		tv_od_receiver = (TextView) findViewById(R.id.tv_od_receiver);
		tv_od_phone = (TextView) findViewById(R.id.tv_od_phone);
		tv_od_address = (TextView) findViewById(R.id.tv_od_address);
		tv_od_status = (TextView) findViewById(R.id.tv_od_status);
		tv_od_order_id = (TextView) findViewById(R.id.tv_od_order_id);
		tv_od_sum = (TextView) findViewById(R.id.tv_od_sum);
		tv_od_date = (TextView) findViewById(R.id.tv_od_date);
		bt_od_logistics = (Button) findViewById(R.id.bt_od_logistics);
		bt_od_contract = (Button) findViewById(R.id.bt_od_contract);
		lv_od = (MyListView) findViewById(R.id.lv_od);
		orderProAdapter = new OrderProAdapter(OrderDetailActivity.this, itemList);
		lv_od.setAdapter(orderProAdapter);
		bt_od_logistics.setOnClickListener(this);
		bt_od_contract.setOnClickListener(this);
		lv_od.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProductInfo itemInfo = itemList.get(position);
				Intent intent = new Intent(OrderDetailActivity.this, ProductDetailActivity.class);
				// Appending "" turns getProductId into the string extra that ProductDetailActivity
				// is given.
				intent.putExtra("productId", itemInfo.getProductId() + "");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The two extras are independent. "itemInfo" fills only the header fields, and
			// "orderId" alone triggers the network load; with neither, the views stay empty.
			if (bundle.get("itemInfo") != null) {
				OrderItemInfo itemInfo = (OrderItemInfo) bundle.getSerializable("itemInfo");
				tv_od_order_id.setText(itemInfo.getOrderCode());
				tv_od_sum.setText("合计：￥" + itemInfo.getPrice());
				tv_od_date.setText(itemInfo.getOrderDate());
			}
			if (bundle.get("orderId") != null) {
				orderId = bundle.getString("orderId");
				// getString gives null when "type" is absent, and that value is passed on as is to
				// the request and to the logistics screen.
				type = bundle.getString("type");
				appResOrderDetail(orderId, CommonUtil.getUserLevel(OrderDetailActivity.this), type);
			}
		}

	}

	private void appResOrderDetail(final String orderId, final String userLevel, final String type) {
		// Dismissing before the reference is replaced keeps an earlier dialog from staying open
		// and unreachable.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(OrderDetailActivity.this);
				Map<String, Object> map = action.appResOrderDetail(orderId, userLevel, type);
				String status = (String) map.get("status");
				// Only the string "1" counts as success; anything else, including a missing
				// status, posts FILE.
				if ("1".equals(status)) {
					itemList = (List<ProductInfo>) map.get("productList");
					// Each of these keys must be present in a successful response, since toString
					// is called directly on the value.
					companyName = map.get("companyName").toString();
					receiver = map.get("receiver").toString();
					mobile = map.get("mobile").toString();
					address = map.get("address").toString();
					orderStatus = map.get("orderStatus").toString();
					// The fields are assigned before the message is sent, so the handler reads the
					// new values.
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
	public void onClick(View v) {
		// Only the two buttons are registered with this listener in initViews.
		switch (v.getId()) {
		case R.id.bt_od_logistics:
			Intent intent = new Intent(OrderDetailActivity.this, LogiticsInfoActivity.class);
			// Passes the same order id and type that were used for the detail request.
			intent.putExtra("orderId", orderId);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.bt_od_contract:
			Intent intentContract = new Intent(OrderDetailActivity.this, ViewContractActivity.class);
			intentContract.putExtra("orderId", orderId);
			startActivity(intentContract);
			break;
		}
	}
}
