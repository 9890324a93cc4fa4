/*
 * Lists the user's reservation proposals filtered by status and lets each row be turned into an
 * order, extended, applied for again, or cancelled. Searches and cancellations run on a background
 * thread through SyncAction and post their outcome to mHandler, which works on the UI thread and
 * rebuilds the ReservedAdapter. A counter in searchNo tags each search so the handler can drop
 * success replies from searches that a newer one has replaced. The radio group, the search field,
 * onResume and a successful cancel all start a fresh search; the worker reads reserveType and
 * limit from the fields when it runs, not when the search is started.
 */
package com.obneno.xinjue.activity;

import android.content.DialogInterface;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ReservedAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ReserveItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.dialog.CommonDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReservedManageActivity extends BaseActivity implements View.OnClickListener, CommonAdapterClickListener {

	private static final String TAG = ReservedManageActivity.class.getName();
	/**
	 * Message codes for mHandler: SUCCESS carries the result map in obj and its search number in
	 * arg1, FILE carries the server's error text, and CANCEL_SUCCESS makes the handler reload the
	 * list.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final int CANCEL_SUCCESS = 2;
	private CommonWaitDialog waitingDlg = null;
	private EditText etSearch;
	private RadioGroup rg;
	private ListView lv_reserved;
	private ReservedAdapter adapter;
	/**
	 * Both lists are replaced wholesale by each successful search, from "orderList" and
	 * "childList"; onAdapterClick looks up rows in reserveds by position.
	 */
	private List<String> dates = new ArrayList<String>();
	private List<ReserveItemInfo> reserveds = new ArrayList<ReserveItemInfo>();
	/**
	 * Status filter sent to the server; it starts as "apply", the value the rb_process button also
	 * selects.
	 */
	private String reserveType = "apply";
	/**
	 * Last text submitted from the search field; switching tabs keeps it until the next submit.
	 */
	private String limit = "";
	/**
	 * Every search asks for page 1 with 20 rows, since nothing in this class changes pageSize or
	 * pageNo.
	 */
	private int pageSize = 20;
	private int pageNo = 1;
	private int searchNo = 0; // 最近一次查询的序号，更早查询的结果晚到时不再显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reserved_manage);

		initViews();
		initData();
	}
	

	private void initViews() {
		etSearch = (EditText) findViewById(R.id.edt_search);
		etSearch.setHint("请输入提案号、活动名称、商品类型");
		rg = (RadioGroup) findViewById(R.id.rg_reserved);
		lv_reserved = (ListView) findViewById(R.id.lv_reserved);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves reserveType unchanged, but a search still runs.
				switch (checkedId) {
				case R.id.rb_process:
					reserveType = "apply";
					break;

				case R.id.rb_reserved:
					reserveType = "expire";
					break;

				case R.id.rb_reject:
					reserveType = "reject";
					break;

				case R.id.rb_overdue:
					reserveType = "over";
					break;

				default:
					break;
				}
				appSearchReserve();
			}

		});

		lv_reserved.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item is passed whole under "reserveInfo", the key
				// RseservedDetailActivity reads its header data from.
				ReserveItemInfo info = adapter.getItem(position);
				Intent intent = new Intent(ReservedManageActivity.this, RseservedDetailActivity.class);
				intent.putExtra("reserveInfo", info);
				startActivity(intent);
			}
		});
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Because && binds tighter than ||, this accepts the IME send action by itself, or
				// any non-null Enter key event.
				if (actionId == EditorInfo.IME_ACTION_SEND || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// A hardware Enter arrives as both a down and an up event, so only the down
					// event (or an IME action with no event) starts a search, which keeps it to
					// one per press.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						limit = v.getText().toString();
						// 检索
						appSearchReserve();
					}
				}
				// Returning false leaves the default editor handling in place.
				return false;
			}
		});
	}

	private void initData() {
	}

	// 预留（默认）查询
	private void appSearchReserve() {
		// The old dialog is dismissed before the field is replaced, so it is not left on screen
		// with no reference to it.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// Example: with searchNo at 3 this search becomes 4; if the user switches tab before it
		// returns, searchNo becomes 5, and the reply tagged 4 is dropped by the handler.
		final int search = ++searchNo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				String customerId = "";
				CustomerInfo info = CommonUtil.getDefaultCust(ReservedManageActivity.this, false);
				SyncAction action = new SyncAction(ReservedManageActivity.this);
				Map<String, Object> map;
				// With a default customer whose id is positive, the search is filtered by that id
				// and the user id is left empty; otherwise the customer id is empty and the
				// logged-in user's id is sent.
				if(info != null && info.getCusId() > 0) {
					customerId = "" + info.getCusId();
					map = action.appSearchReserve(customerId, reserveType, String.valueOf(pageSize), String.valueOf(pageNo), limit, "");
				} else {
					map = action.appSearchReserve("", reserveType, String.valueOf(pageSize), String.valueOf(pageNo), limit, CommonUtil.getUserId(ReservedManageActivity.this));
				}
				String status = (String) map.get("status");
				// Any status other than "1", including a missing one, is treated as a failure and
				// shows the server's "msg".
				if ("1".equals(status)) {
					// 成功
					// The handler takes the results from msg.obj, for the latest search only.
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.arg1 = search;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					// 失败
					Message msg = mHandler.obtainMessage();
					// Failure messages carry no search number, so the handler never drops them as
					// stale.
					msg.what = FILE;
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 撤销
	private void appReserveCancel(final String proposalId, final String cancleStatus) {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(ReservedManageActivity.this);
				// Callers pass an empty status to withdraw an application and "t" to cancel a
				// reservation.
				Map<String, Object> map = action.appReserveCancel(proposalId, cancleStatus);
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// 成功
					Message msg = mHandler.obtainMessage();
					// On success the handler starts a new search so that the list shows the
					// change.
					msg.what = CANCEL_SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					// 失败
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only SUCCESS replies are checked; a stale reply returns before touching the dialog,
			// so the newer search's dialog stays up.
			if (msg.what == SUCCESS && msg.arg1 != searchNo) {
				return;
			}
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				Map<String, Object> reply = (Map<String, Object>) msg.obj;
				// The lists and the adapter are replaced together, so positions reported to
				// onAdapterClick match reserveds.
				dates = (List<String>) reply.get("orderList");
				reserveds = (List<ReserveItemInfo>) reply.get("childList");
				// The adapter gets the reserveType in effect when the reply is handled.
				adapter = new ReservedAdapter(ReservedManageActivity.this, reserveds, reserveType, dates);
				adapter.setListerner(ReservedManageActivity.this);
				lv_reserved.setAdapter(adapter);
				break;

			case CANCEL_SUCCESS:
				appSearchReserve();
				break;

			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				// The server text is appended to a fixed load-failure prefix.
				Toast.makeText(ReservedManageActivity.this, "数据加载失败" + resultMsg, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.right_btn:
			Toast.makeText(ReservedManageActivity.this, "帮助", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAdapterClick(int position, int viewID) {
		// The position comes from the adapter built on this same list.
		final ReserveItemInfo reserved = reserveds.get(position);
		switch (viewID) {
		// 转订单
		case R.id.tv_create_order:
			CustomerInfo	info = CommonUtil.getDefaultCust(ReservedManageActivity.this, true);
			// An order is started only when there is a default customer with a positive id;
			// otherwise the tap does nothing further, and the proposal is sent as type "com".
			if(info != null && info.getCusId() > 0){
				Intent intent = new Intent(ReservedManageActivity.this, CreatOrderActivity.class);
				intent.putExtra("custId", "" + info.getCusId());
				intent.putExtra("posalId", reserved.getProposalId());
				intent.putExtra("proposalType", "com");
				intent.putExtra("proposalStatus", reserved.getPropsalStatus());
				startActivity(intent);
			}
			
			break;

		// 申请展期
		case R.id.tv_extension:
			// 客户
			CommonUtil.getDefaultCust(ReservedManageActivity.this, true);
			Intent intent = new Intent(ReservedManageActivity.this, ReservedCustomizedActivity.class);
			intent.putExtra("posalId", reserved.getProposalId());
			intent.putExtra("actionName", reserved.getActiveName());
			intent.putExtra("type", "exp");
			startActivity(intent);
			break;

		// 撤销申请
		case R.id.tv_cancel_apply:
			CommonUtil.getDefaultCust(ReservedManageActivity.this, true);
			CommonDialog dialog = new CommonDialog(ReservedManageActivity.this);
			dialog.setMessage("确认撤销申请？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Withdrawing an application sends an empty cancel status.
					appReserveCancel(reserved.getProposalId(), "");
				}
			});
			dialog.show();
			break;

		// 重新申请
		case R.id.tv_apply_again:
			// 客户
			CommonUtil.getDefaultCust(ReservedManageActivity.this, true);
			Intent intent2 = new Intent(ReservedManageActivity.this, ReservedCustomizedActivity.class);
			intent2.putExtra("posalId", reserved.getProposalId());
			intent2.putExtra("actionName", reserved.getActiveName());
			intent2.putExtra("type", "apply");
			startActivity(intent2);
			break;

		// 取消预留
		case R.id.tv_cancel_reserve:
			CommonUtil.getDefaultCust(ReservedManageActivity.this, true);
			final CommonDialog dialog1 = new CommonDialog(ReservedManageActivity.this);
			dialog1.setMessage("确认取消预留？");
			dialog1.setNegativeButton("取消", null);
			dialog1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancelling a reservation sends cancel status "t".
					appReserveCancel(reserved.getProposalId(), "t");
				}
			});
			dialog1.show();

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
		// Because the search runs here, the list also loads on first start after onCreate and
		// refreshes whenever the user returns from the detail or order screens.
		appSearchReserve();
	}
}
