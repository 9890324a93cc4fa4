/*
 * Shows the current user's orders in an expandable list, filtered by one of four status strings
 * and by optional search text. A fetch starts on each onStart, each status change and each search
 * submit: appResOrder shows a wait dialog, bumps loadNo and calls SyncAction.appResOrder on a
 * worker thread. The worker posts the reply to mHandler, which runs on the main thread. The
 * handler drops any success reply whose load number is no longer the latest, then builds a new
 * adapter and expands all groups. Tapping a child row opens OrderDetailActivity, and group taps
 * are swallowed so groups stay open.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.OrderExpandableListAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.OrderInfo;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.QExListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxing.activity.CaptureActivity;

/**
 * 订单状态查看
 */
public class OrderStatusActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = OrderStatusActivity.class.getName();

	private EditText edt_search;
	private RadioGroup rg_main;
	private RadioButton rb_wfk, rb_wfh, rb_yfh, rb_ywc;

	private CommonWaitDialog waitingDlg = null;

	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	private QExListView lv_os;

	private Button back_btn;

	private OrderExpandableListAdapter orderExpAdapter;
	private ImageView btn_scan;
	private List<OrderInfo> itemList = new ArrayList<OrderInfo>();
	List<List<OrderItemInfo>> childList = new ArrayList<List<OrderItemInfo>>();
	/**
	 * Filter sent to the server and handed to each new adapter; initData and the radio group set
	 * it.
	 */
	private String orderStatus = "未付款";
	/**
	 * Trimmed search text, empty until the user submits a search; it persists across status
	 * switches.
	 */
	private String limit = "";
	private int loadNo = 0; // 最近一次加载的序号，更早加载的结果晚到时不再显示

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// For example, if loads 1 and 2 are both running and reply 1 arrives after loadNo
			// became 2, then arg1 is 1, not 2, and the reply is dropped. The check comes before
			// the dismiss, so a stale reply does not close the dialog of the load still pending.
			// Failure messages carry no load number and are always shown.
			if (msg.what == SUCCESS && msg.arg1 != loadNo) {
				return;
			}
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// The lists come from the latest load's reply, so a fresh adapter always sees the
				// latest result.
				Map<String, Object> reply = (Map<String, Object>) msg.obj;
				itemList = (List<OrderInfo>) reply.get("orderList");
				childList = (List<List<OrderItemInfo>>) reply.get("childList");
				orderExpAdapter = new OrderExpandableListAdapter(
						OrderStatusActivity.this, itemList, childList,
						orderStatus);
				lv_os.setAdapter(orderExpAdapter);
				// Opens every group, and onGroupClick below keeps them from collapsing.
				for (int i = 0; i < itemList.size(); i++) {
					lv_os.expandGroup(i);
				}
				break;

			case FILE:

				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}

				String resultMsg = (String) msg.obj;
				// The "" prefix shows the text "null" when the reply had no "msg".
				Toast.makeText(OrderStatusActivity.this, "" + resultMsg, Toast.LENGTH_LONG)
						.show();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);

		initViews();
		initData();
	}

	private void initViews() {
		edt_search = (EditText) findViewById(R.id.edt_search);
		back_btn = (Button) findViewById(R.id.back_btn);
		btn_scan = (ImageView) findViewById(R.id.btn_scan);
		findViewById(R.id.right_btn).setOnClickListener(this);
		back_btn.setOnClickListener(this);
		btn_scan.setOnClickListener(this);
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		rb_wfk = (RadioButton) findViewById(R.id.rb_wfk);
		rb_wfh = (RadioButton) findViewById(R.id.rb_wfh);
		rb_yfh = (RadioButton) findViewById(R.id.rb_yfh);
		rb_ywc = (RadioButton) findViewById(R.id.rb_ywc);
		lv_os = (QExListView) findViewById(R.id.lv_os);
		lv_os.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				OrderItemInfo itemInfo = (OrderItemInfo) orderExpAdapter
						.getChild(groupPosition, childPosition);
				Intent intent = new Intent(OrderStatusActivity.this,
						OrderDetailActivity.class);
				// The detail screen gets the order by id and type, and the row itself for its header.
				intent.putExtra("itemInfo", itemInfo);
				intent.putExtra("orderId", itemInfo.getOrderId());
				intent.putExtra("type", itemInfo.getType());
				startActivity(intent);
				return false;
			}
		});
		lv_os.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap, so ExpandableListView never runs its own expand
				// or collapse.
				return true;
			}
		});

		// Every checked change triggers a fetch, including one caused by setChecked in initData,
		// which runs after this listener is set; onStart then fetches again and loadNo keeps only
		// the newer reply.
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside these four leaves orderStatus unchanged but still refetches.
				switch (checkedId) {
				case R.id.rb_wfk:
					orderStatus = "未付款";
					break;
				case R.id.rb_wfh:
					orderStatus = "待发货";
					break;
				case R.id.rb_yfh:
					orderStatus = "待收货";
					break;
				case R.id.rb_ywc:
					orderStatus = "已完成";
					break;
				}
				appResOrder();
			}
		});

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Accepts either the keyboard's send action or a hardware Enter key; event is null
				// for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					limit = v.getText().toString().trim();
					appResOrder();
					return true;

				}
				return false;
			}
		});
	}

	private void initData() {
		// The starting tab comes from the caller's "orderStatus" extra, and null or empty falls
		// back to 未付款. A non-empty value matching none of the four checks no button, yet it is
		// still sent as the filter.
		orderStatus = getIntent().getStringExtra("orderStatus");
		if (TextUtils.isEmpty(orderStatus)) {
			orderStatus = "未付款";
		}
		if ("未付款".equals(orderStatus)) {
			rb_wfk.setChecked(true);
		} else if ("待发货".equals(orderStatus)) {
			rb_wfh.setChecked(true);
		} else if ("待收货".equals(orderStatus)) {
			rb_yfh.setChecked(true);
		} else if ("已完成".equals(orderStatus)) {
			rb_ywc.setChecked(true);
		}
	}

	@Override
	protected void onStart() {
		// Refetches each time the screen becomes visible again, such as on return from the detail
		// screen.
		appResOrder();
		super.onStart();
	}

	private void appResOrder() {

		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// Incremented on the main thread and captured in a final local so the worker tags its
		// reply with its own load number.
		final int load = ++loadNo;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg;
				// A customer with an id above zero is queried by customer id; otherwise the query
				// goes by user id. orderStatus and limit are read when the worker runs, not when
				// the fetch was requested.
				CustomerInfo customer = CommonUtil.getDefaultCust(
						OrderStatusActivity.this, false);
				SyncAction action = new SyncAction(OrderStatusActivity.this);
				Map<String, Object> map;
				if (customer != null && customer.getCusId() > 0) {
					map = action.appResOrder("" + customer.getCusId(),
							orderStatus, "", limit);
				} else {
					map = action.appResOrder("", orderStatus,
							CommonUtil.getUserId(OrderStatusActivity.this),
							limit);
				}
				String status = (String) map.get("status");
				// Only status "1" counts as success. The handler replaces the lists from the reply.
				if ("1".equals(status)) {
					msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.arg1 = load;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					msg = mHandler.obtainMessage();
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
		// Closes any dialog still open so it does not outlive the activity.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_btn:
			Intent intent = new Intent(this, ArticleDetailActivity.class);
			// The "order" mark tells ArticleDetailActivity which article to show for this screen.
			intent.putExtra("mark", "order");
			startActivity(intent);
			break;
		case R.id.btn_scan:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		}
	}
}
