/*
 * Android screen for entering a custom reservation: client name, activity name, deal date, a
 * reserve time chosen from a server-supplied spinner, and a progress stage from 1 to 4 set with
 * four chained checkboxes. On creation it starts a background fetch of the reserve-time options.
 * When launched with a proposal id and type "exp", it also fetches the existing record to prefill
 * the form. Worker threads post their outcomes to mHandler, which runs on the main thread, closes
 * the wait dialog and updates the UI. Confirm validates the form, then either returns the values
 * to the caller or submits them through one of two server calls.
 */
package com.obneno.xinjue.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ProAndLabelAdapter;
import com.obneno.xinjue.bean.MoreItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "deprecation" })
public class ReservedCustomizedActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = ReservedCustomizedActivity.class.getName();
	// Message codes that worker threads post and mHandler switches on. FILE carries the server's
	// error text as a String; the other codes carry the whole result map.
	private static final int SUCCESS = 0;// 下拉列表请求成功
	private static final int FILE = 1;// 请求失败
	private static final int ADD_SUCCESS = 2;// 提交成功
	private static final int GET_SUCCESS = 3;// 再次申请或失效重申数据请求成功
	private CommonWaitDialog waitingDlg = null;

	private EditText etClientName;
	private EditText tvItemName;
	private TextView tvDealDate;
	private Spinner tvReserveDate;
	private CheckBox cbFirst;
	private CheckBox cbSecond;
	private CheckBox cbThird;
	private CheckBox cbFourth;
	private TextView tvSecond;
	private TextView tvThird;
	private TextView tvFourth;
	// Stage count from 1 to 4, defaulting to 1. The prefill overwrites it from projectSch, and
	// isPrepareForSubmit recomputes it from the highest checked box.
	private int step = 1;
	// Filled from the "posalId" extra in initData; getStringExtra returns null when that extra is
	// absent.
	private String proposalId = "";
	private String clientName;
	private String itemName;
	private String dealDate;
	// The "type" extra. When it is non-empty and a proposal id exists, submission goes through
	// appApplayAgainComfirm instead of appDefiGroupProposal.
	private String mType = "";

	// Spinner selection captured during validation; its getValue() is what gets returned or
	// submitted.
	private MoreItemInfo reserveDate;
	
	// Starts empty and is replaced by the server's receiveList on the worker thread; the SUCCESS
	// case hands this field, not msg.obj, to the adapter.
	private List<MoreItemInfo> itemList = new ArrayList<MoreItemInfo>();
	private ProAndLabelAdapter serviceAdapter = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserved_customized);
		getTitleBar().setTitle("自定义预留");
		getTitleBar().enableBack();
		initViews();
		initData();
	}



	/**
	 * 初始化组件
	 */
	private void initViews() {
		etClientName = (EditText) findViewById(R.id.et_rc_termclient);
		tvItemName = (EditText) findViewById(R.id.tv_item_name);
		tvDealDate = (TextView) findViewById(R.id.tv_deal_date);
		tvReserveDate = (Spinner) findViewById(R.id.tv_reserve_date);
		cbFirst = (CheckBox) findViewById(R.id.cb_first);
		cbSecond = (CheckBox) findViewById(R.id.cb_second);
		cbThird = (CheckBox) findViewById(R.id.cb_third);
		cbFourth = (CheckBox) findViewById(R.id.cb_fourth);
		tvSecond = (TextView) findViewById(R.id.tv_second);
		tvThird = (TextView) findViewById(R.id.tv_third);
		tvFourth = (TextView) findViewById(R.id.tv_fourth);
		tvSecond.setSelected(true);
		// The adapter starts with the empty list and only shows options after the SUCCESS message
		// calls updateListView.
		serviceAdapter = new ProAndLabelAdapter(this, itemList);
		tvReserveDate.setAdapter(serviceAdapter);
		tvDealDate.setOnClickListener(this);
		findViewById(R.id.bt_rc_confirm).setOnClickListener(this);
		// The four boxes form a chain. Checking box n also checks every earlier box and clears the
		// later ones, while unchecking box n clears it and the later ones. tvSecond to tvFourth
		// are selected to highlight the links between boxes. Because setChecked notifies a
		// listener only on a real state change, these listeners can trigger one another.
		cbFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Whatever the new state, the first box is forced back to checked and the other
				// three are cleared, so tapping it resets progress to stage one.
				cbFirst.setChecked(true);
				cbSecond.setChecked(false);
				cbThird.setChecked(false);
				cbFourth.setChecked(false);
				tvSecond.setSelected(true);
				tvThird.setSelected(false);
				tvFourth.setSelected(false);
			}
		});
		cbSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Checking the second box yields stage two (first and second checked); unchecking
				// it falls back to stage one.
				if(isChecked){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(false);
					cbFourth.setChecked(false);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(false);
				}else{
					cbSecond.setChecked(false);
					cbThird.setChecked(false);
					cbFourth.setChecked(false);
					tvSecond.setSelected(true);
					tvThird.setSelected(false);
					tvFourth.setSelected(false);
				}
			}
		});
		cbThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(true);
					cbFourth.setChecked(false);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(true);
				}else{
					cbThird.setChecked(false);
					cbFourth.setChecked(false);
					tvThird.setSelected(true);
					tvFourth.setSelected(false);
				}
			}
		});
		cbFourth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(true);
					cbFourth.setChecked(true);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(true);
				}else{
					cbFourth.setChecked(false);
					tvFourth.setSelected(true);
				}
			}
		});
	}



	/**
	 * 初始化数据
	 */
	private void initData() {
		proposalId = getIntent().getStringExtra("posalId");
		// Shows a placeholder name when the caller passed no "actionName". Because the placeholder
		// is non-empty text, the activity-name check in validation passes.
		tvItemName.setText(TextUtils.isEmpty(getIntent().getStringExtra("actionName")) ? "尚未确定活动名称" : getIntent().getStringExtra("actionName"));
		mType = getIntent().getStringExtra("type");
		// The existing record is fetched only when both an id and type "exp" are present; any
		// other type just starts with a blank form.
		if(!TextUtils.isEmpty(proposalId) && "exp".equals(mType)){
			appApplayAgainOrExpire(mType);
		}
		// Always runs. After an "exp" fetch it dismisses that call's dialog and shows its own, so
		// whichever response arrives first closes the single visible dialog.
		appResReserveTime();
		
	}


	
	/**
	 * 再次申请失效重申
	 */
	private void appApplayAgainOrExpire(final String type) {
		// Shared request pattern: close any earlier wait dialog, show a new one, make the blocking
		// SyncAction call off the main thread, then post the outcome to mHandler.
		if (null != waitingDlg && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(ReservedCustomizedActivity.this);
				Map<String, Object> map = action.appExpire(proposalId);
				String status = (String) map.get("status");
				// Only status "1" counts as success. Any other value, including a missing status,
				// posts FILE with the map's "msg" text.
				if ("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = GET_SUCCESS;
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
	
	
	/**
	 * 交易预留时间
	 */
	private void appResReserveTime() {
		if (null != waitingDlg && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(ReservedCustomizedActivity.this);
				Map<String, Object> map = action.appResReserveTime();
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// The cast trusts that "receiveList" holds MoreItemInfo items; the handler
					// then reads this field.
					itemList = (List<MoreItemInfo>)map.get("receiveList");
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
	
	
	/**
	 * 团队客户自定义提交
	 */
	private void appDefiGroupProposal(final String proposalId,final String terminalCus,final String delTime,final String reserveTime,final String projectSch) {
		if (null != waitingDlg && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(ReservedCustomizedActivity.this);
				// The arguments come from submint: trimmed client name, the picked deal date, the
				// spinner item's value and the stage as a decimal string.
				Map<String, Object> map = action.appDefiGroupProposal(proposalId,terminalCus,delTime,reserveTime,projectSch);
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = ADD_SUCCESS;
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
	

	
	/**
	 * 再次申请
	 */
	private void appApplayAgainComfirm(final String proposalId,final String terminalCus,final String delTime,final String reserveTime,final String projectSch,final String status) {
		if (null != waitingDlg && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(ReservedCustomizedActivity.this);
				// The trailing status argument is mType, the type extra this screen was opened
				// with.
				Map<String, Object> map = action.appApplayAgainComfirm(proposalId, terminalCus, delTime, reserveTime, projectSch, status);
				String resultStatus = (String) map.get("status");
				if ("1".equals(resultStatus)) {
					Message msg = mHandler.obtainMessage();
					msg.what = ADD_SUCCESS;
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
	
	
	
	
	
	// Created while the activity is being constructed on the main thread, so handleMessage runs
	// there and may touch views.
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, whether success or failure, first closes the wait dialog.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				serviceAdapter.updateListView(itemList);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ReservedCustomizedActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			case ADD_SUCCESS:
				Toast.makeText(ReservedCustomizedActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				// The server paths finish with RESULT_OK and no data, unlike the local path in
				// submint, which attaches the entered values.
				setResult(RESULT_OK);
				finish();
				break;
			case GET_SUCCESS:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Prefill reads cusName, activeName, delTime and projectSch from the fetched map;
				// an empty activeName gets the same placeholder as initData.
				etClientName.setText(map.get("cusName").toString());
				tvItemName.setText(TextUtils.isEmpty(map.get("activeName").toString()) ? "尚未确定活动名称" : map.get("activeName").toString());
				tvDealDate.setText(map.get("delTime").toString());
				// A missing or empty projectSch leaves step at its current value; otherwise it is
				// parsed as an integer.
				if(map.get("projectSch") == null  || TextUtils.isEmpty(map.get("projectSch").toString())){
				}else{
					step = Integer.parseInt(map.get("projectSch").toString());
				}
				// For example, projectSch "3" checks the first three boxes and selects all three
				// link views. Step 1 or any other value leaves the boxes as they are.
				if(step == 2){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(false);
					cbFourth.setChecked(false);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(false);
				}else if(step == 3){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(true);
					cbFourth.setChecked(false);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(true);
				}else if(step == 4){
					cbFirst.setChecked(true);
					cbSecond.setChecked(true);
					cbThird.setChecked(true);
					cbFourth.setChecked(true);
					tvSecond.setSelected(true);
					tvThird.setSelected(true);
					tvFourth.setSelected(true);
				}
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
		// Closes a dialog that is still showing so it does not outlive the activity.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "onDestroy");
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deal_date:
			datePick(tvDealDate);
			break;
		case R.id.bt_rc_confirm:
			submint();
			break;
		
		default:
			break;
		}
	}

	// With no "posalId" extra, the values go back to the caller as extras: clientName, dealDate,
	// reserveDate (the item's value) and step as a string. Otherwise they are sent to the server.
	private void submint() {
		if(isPrepareForSubmit()){
			Bundle bundle = this.getIntent().getExtras();
			if(bundle == null || bundle.get("posalId") == null ){
				Intent intent = new Intent();
				intent.putExtra("clientName", clientName);
				intent.putExtra("dealDate", dealDate);
				intent.putExtra("reserveDate", reserveDate.getValue());
				intent.putExtra("step", "" + step);
				Log.d("***输入返回值****", clientName + "****" + dealDate + "****" + reserveDate.getValue()  + "****" + step);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				if(!TextUtils.isEmpty(mType)){
					appApplayAgainComfirm(proposalId, clientName, dealDate, reserveDate.getValue(), ""+step, mType);
				}else{
					appDefiGroupProposal(proposalId, clientName, dealDate, reserveDate.getValue(), ""+step);
				}
			}
		}
	}

	// Checks the fields in order: client name, activity name, deal date, then reserve time. The
	// first empty one shows a toast and returns false. As a side effect it stores clientName,
	// itemName, dealDate, reserveDate and step for submint.
	private boolean isPrepareForSubmit(){
		clientName = etClientName.getText().toString().trim();
		if(TextUtils.isEmpty(clientName)){
			Toast.makeText(this, "请输入客户名称", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			itemName = tvItemName.getText().toString();
			if(TextUtils.isEmpty(itemName)){
				Toast.makeText(this, "请输入活动名称", Toast.LENGTH_SHORT).show();
				return false;
			}else{
				dealDate = tvDealDate.getText().toString();
				if(TextUtils.isEmpty(dealDate)){
					Toast.makeText(this, "请选择交易时间", Toast.LENGTH_SHORT).show();
					return false;
				}else{
					reserveDate = (MoreItemInfo) tvReserveDate.getSelectedItem();
					if(reserveDate == null){
						Toast.makeText(this, "请选择预留时间", Toast.LENGTH_SHORT).show();
						return false;
					}else{
						// The highest checked box decides the stage. For example, first and second
						// checked with third and fourth clear gives step 2.
						if(cbFourth.isChecked()){
							step = 4;
						}else if(cbThird.isChecked()){
							step = 3;
						}else if(cbSecond.isChecked()){
							step = 2;
						}else{
							step = 1;
						}
						return true;
					}
				}
			}
		}
	}
	/**
	 * 选择日期
	 */
	private void datePick(final TextView tv){
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at zero, so one is added. Month and day are zero-padded,
				// so month index 8 with day 7 gives "-09-07" after the year.
				tv.setText(new StringBuilder().append(year).append("-").append((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)).append("-").append((day < 10) ? ("0" + day) : day));
			}
		}, year, monthOfYear, dayOfMonth).show();
	}

}
