/*
 * Collects the delivery and invoice details for an order, prefills them from the server, and
 * submits them. On creation it reads the proposal fields from the intent extras and calls
 * appRespOrder on a worker thread. The reply is posted to mHandler, which fills the company,
 * phone, address and receiver fields on the main thread. The invoice number comes back from
 * InvoiceCreatinfoActivity through onActivityResult, and the shipment mode and date come from a
 * popup and a date dialog. On confirm, isPrepareForSubmit copies every input into fields and
 * checks it before appAddOrder sends the order, and a successful reply broadcasts a finish action
 * and closes the screen.
 */
package com.obneno.xinjue.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.PopupMenuClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.DateUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.view.MyPopupPickShipmentMode;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CreatOrderActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CreatOrderActivity.class.getName();
	private EditText etAddress, etCompany, etContactPhone,
			etReceiverName;
	private TextView tvShipmentMode, tvInvoiceInfo, tvShipmentTime;
	private CommonWaitDialog waitingDlg = null;
	/**
	 * Message codes shared by both background requests and mHandler: SUCCESS carries the prefill
	 * map, ADD_SUCCESS the order reply, and FILE a failure text taken from the reply's msg entry.
	 */
	private static final int FILE = 1;
	private static final int SUCCESS = 0;
	private static final int ADD_SUCCESS = 2;
	/**
	 * Form values are copied here from the views by isPrepareForSubmit and onActivityResult just
	 * before submitting; the proposal fields come from the intent extras and keep these defaults
	 * only when no extras bundle is passed.
	 */
	private String address, companyName, contactPhone, receiverName, cardNo,
			shipmentMode, shipmentTime, identifyNo, issuingName,
			custId = "", posalId = "", proposalType = "com", proposalStatus = "", projectId, activeName,
					totalPrice,editCount = "",productId = "";
	
	/**
	 * Chosen delivery date as the number formed by its yyyyMMdd digits, so that date order matches
	 * numeric order; it is set only in the date dialog's callback and is 0 until then.
	 */
	private long time;
	/**
	 * Non-empty only when the caller passed a value under the HomeFragment.TAG extra key;
	 * appAddOrder compares it with HomeFragment.TAG to pick the endpoint.
	 */
	private String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_order);
		super.getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_creat_order));
		super.getTitleBar().enableBack();
		initViews();
		initData();
	}
	
	private void initViews() {
		etCompany = (EditText) findViewById(R.id.et_company);
		etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
		etAddress = (EditText) findViewById(R.id.et_address);
		etReceiverName = (EditText) findViewById(R.id.et_receiver_name);
		tvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice_info);
		tvShipmentMode = (TextView) findViewById(R.id.tv_shipment_mode);
		tvShipmentTime = (TextView) findViewById(R.id.tv_shipment_time);
		tvInvoiceInfo.setOnClickListener(CreatOrderActivity.this);
		tvShipmentMode.setOnClickListener(CreatOrderActivity.this);
		tvShipmentTime.setOnClickListener(CreatOrderActivity.this);
		findViewById(R.id.bt_co_confirm).setOnClickListener(
				CreatOrderActivity.this);
		// 公司名称监听
		etCompany.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Any edit to the company name clears the chosen invoice number, so
				// isPrepareForSubmit rejects the form until invoice info is picked again for the
				// new company.
				tvInvoiceInfo.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getString returns null for a missing key, so an absent extra replaces the field's
		// default with null.
		if (bundle != null) {
			custId = bundle.getString("custId");
			posalId = bundle.getString("posalId");
			proposalType = bundle.getString("proposalType");
			proposalStatus = bundle.getString("proposalStatus");
			projectId = bundle.getString("projectId");
			activeName = bundle.getString("activeName");
			totalPrice = bundle.getString("totalPrice");
			editCount = bundle.getString("editCount");
			productId = bundle.getString("productId");
		}
		// A missing extra becomes an empty string, so the endpoint choice in appAddOrder depends
		// only on whether this value equals HomeFragment.TAG.
		tag = getIntent().getStringExtra(HomeFragment.TAG);
		if(TextUtils.isEmpty(tag)){
			tag = "";
		}

		// The prefill request runs even without extras, and then sends custId as its empty
		// default.
		appRespOrder(custId);
		
	}

	/**
	 * 开票信息 , 交单详情
	 */
	private void appRespOrder(final String custId) {
		// A still-visible wait dialog is closed before the reference is replaced, so a repeated
		// call leaves only one dialog on screen.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// The network call runs off the main thread and reaches the UI only through mHandler
		// messages; a status of "1" counts as success, and any other value, including a missing
		// one, counts as failure.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(CreatOrderActivity.this);
				Map<String, Object> map = action.appRespOrder(custId);
				String status = (String) map.get("status");
				if ("1".equals(status)) {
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
		});
		thread.start();
	}
	
	/**
	 * 创建订单
	 * @param proposalId 提案ID
	 * @param companyName 公司名称
	 * @param address 收货地址
	 * @param mobile 联系号码
	 * @param taxCode 发票识别号
	 * @param bank 开户行
	 * @param bankNum 开户行行号
	 * @param deliWay 送货方式
	 * @param deliTime 到货时间
	 * @param receiveName 收件人
	 */
	private void appAddOrder(final String proposalId,final String companyName,final String address,final String mobile,final String taxCode,
			final String bank,final String bankNum,final String deliWay,final String deliTime,final String receiveName,
			final String proposalType,final String proposalStatus,final String projectId,final String activeName,final String totalPrice,
			final String editCount,final String productId){
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(CreatOrderActivity.this);
				Map<String, Object> map;
				// The second endpoint takes fewer fields; custId, the other proposal fields and the
				// user id go only to appAddOrder.
				if(HomeFragment.TAG.equals(tag)){
					map = action.appAddOrder(proposalId,companyName,
							address,mobile,taxCode,bank,bankNum,deliWay,deliTime,receiveName,
							proposalType,custId,proposalStatus,projectId,activeName,totalPrice,editCount,productId,
							CommonUtil.getUserId(CreatOrderActivity.this));
				}else{
					map = action.appProposalAndReserveOrder(companyName,taxCode,bank,bankNum,address,receiveName,deliWay,deliTime,proposalId,mobile,productId);
				}
				
				// Same status rule as the prefill request; success here sends ADD_SUCCESS so the
				// handler closes the screen instead of filling fields.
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
		});
		thread.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; it hides the
	 * wait dialog before acting on any code.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// The prefill map must hold non-null values for all four keys, since each one is
				// converted with toString.
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				etCompany.setText(map.get("companyName").toString());
				etContactPhone.setText(map.get("mobile").toString());
				etAddress.setText(map.get("address").toString());
				etReceiverName.setText(map.get("userName").toString());
				break;
				
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(CreatOrderActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
				
			case ADD_SUCCESS:
				Toast.makeText(CreatOrderActivity.this, "操作成功", Toast.LENGTH_LONG)
						.show();
				// The broadcast lets any receiver registered for this action react before this
				// screen finishes.
				Intent intent = new Intent("com.channelsoft.android.FINISH_ACTIVITY");
				
				sendBroadcast(intent);
				finish();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_invoice_info:
			
			// The invoice screen opens only with a non-empty company name, which it gets as an
			// extra; request code 1000 is matched again in onActivityResult.
			companyName = etCompany.getText().toString().trim();
			if(TextUtils.isEmpty(companyName)){
				Toast.makeText(CreatOrderActivity.this, "请输入付款公司", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(CreatOrderActivity.this,
						InvoiceCreatinfoActivity.class);
				intent.putExtra("companyName", companyName);
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.tv_shipment_mode:
			showPickPopupMenu();
			break;
		case R.id.tv_shipment_time:
			
			//收货时间
			datePick();
			break;
		case R.id.bt_co_confirm:
			
			submint();
			break;
		}
	}

	private void submint() {
		if(isPrepareForSubmit()){
			// Arguments come from the fields that isPrepareForSubmit has just refreshed, plus
			// identifyNo and issuingName stored by onActivityResult.
			appAddOrder(posalId, companyName, address, contactPhone, identifyNo, issuingName, cardNo, shipmentMode, shipmentTime, receiverName, proposalType, proposalStatus, projectId, activeName, totalPrice,editCount,productId);
			// The flag is set as soon as the request thread starts, before its outcome is known.
			Constant.setLoadProductList(true);
		}
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first empty one, showing a single
	 * prompt; each checked value is also stored in its field for appAddOrder.
	 */
	private boolean isPrepareForSubmit() {
		boolean result = false;
		companyName = etCompany.getText().toString().trim();
		if(TextUtils.isEmpty(companyName)){
			Toast.makeText(CreatOrderActivity.this, "请输入付款公司", Toast.LENGTH_SHORT).show();
			return result;
		}
		//获取发票创建信息
		cardNo = tvInvoiceInfo.getText().toString();
		// The invoice number is read back from its view, which the company watcher clears whenever
		// the name is edited.
		if(TextUtils.isEmpty(cardNo)){
			Toast.makeText(CreatOrderActivity.this, "请选择开票信息", Toast.LENGTH_SHORT).show();
			return result;
		}
		
		//获取联系号码
		contactPhone = etContactPhone.getText().toString().trim();
		if(TextUtils.isEmpty(contactPhone)){
			Toast.makeText(CreatOrderActivity.this, "请输入联系号码", Toast.LENGTH_SHORT).show();
			return result;
		}
		
		//收货地址
		address = etAddress.getText().toString().trim();
		if(TextUtils.isEmpty(address)){
			Toast.makeText(CreatOrderActivity.this, "请输入收货地址", Toast.LENGTH_SHORT).show();
			return result;
		}
		
		//收货人
		receiverName = etReceiverName.getText().toString().trim();
		if(TextUtils.isEmpty(receiverName)){
			Toast.makeText(CreatOrderActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			return result;
		}
		//收货方式
		shipmentMode = tvShipmentMode.getText().toString().trim();
		if(TextUtils.isEmpty(shipmentMode)){
			Toast.makeText(CreatOrderActivity.this, "请选择收货方式", Toast.LENGTH_SHORT).show();
			return result;
		}
		//时间
		shipmentTime = tvShipmentTime.getText().toString().trim();
		if(TextUtils.isEmpty(shipmentTime)){
			Toast.makeText(CreatOrderActivity.this, "请选择收货时间", Toast.LENGTH_SHORT).show();
			return result;
		}else{
			
			// Today as yyyyMMdd digits; both values have the same width, so comparing them as
			// longs orders them by date. A day before today gives a smaller number and is
			// rejected, while today itself passes.
			long nowTime = Long.parseLong(DateUtil.formatDate2String(new Date(), "yyyyMMdd"));
			
			if(time < nowTime){
				Toast.makeText(CreatOrderActivity.this, "请选择当天及其之后的时间做为收货时间", Toast.LENGTH_SHORT).show();
				return result;
			}
		}
		// Null, empty, or the literal text "null" are all sent as an empty product id.
		if (productId == null || "".equals(productId) || "null".equals(productId))
			productId = "";
		result = true;
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resutCode, Intent data) {
		
		if(resutCode == RESULT_OK){
			
			// Only request code 1000 is handled. The invoice number is shown in its view, and the
			// tax code and bank name are kept for submitting.
			if(data.getExtras() != null){
				if(requestCode == 1000){
					cardNo = data.getStringExtra("cardNo");
					tvInvoiceInfo.setText(cardNo);
					identifyNo = data.getStringExtra("identifyNo");
					issuingName = data.getStringExtra("issuingName");
					LogUtil.d(TAG, "cardNo:" + cardNo + ",identifyNo:" + identifyNo + ",issuingName" + issuingName);
				}
			}
		}
		
		super.onActivityResult(requestCode, resutCode, data);
	}
	
	
	/**
	 * Opens the picker preset to today's date.
	 */
	private void datePick(){
		Calendar calendar =Calendar.getInstance();  
		int year = calendar.get(Calendar.YEAR);  
		int monthOfYear = calendar.get(Calendar.MONTH);  
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);  
		DatePickerDialog dialog = new DatePickerDialog(CreatOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so one is added and single digits are
				// zero-padded: month index 2 and day 5 display as -03-05.
				tvShipmentTime.setText(year + "-"
						+ ((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
						+ "-" + (day < 10 ? "0" + day : day));
				Calendar calendar =Calendar.getInstance();
				calendar.set(year, month, day);
				// The same date as yyyyMMdd digits, used by the range check in isPrepareForSubmit.
				time = Long.parseLong(DateUtil.formatDate2String(calendar.getTime(), "yyyyMMdd"));
				
			}
		}, year, monthOfYear, dayOfMonth);
		dialog.show();
	}

	/**
	 * Shows the shipment-mode popup at the bottom. Each of the three items writes its label into
	 * the mode view, and every click dismisses the popup first.
	 */
	public void showPickPopupMenu() {
		final MyPopupPickShipmentMode popup = new MyPopupPickShipmentMode(
				CreatOrderActivity.this);
		popup.setListener(new PopupMenuClickListener() {
			@Override
			public void onPopueMenuItemClick(int viewID) {
				popup.dismiss();
				switch (viewID) {
				case R.id.tv_express:
					tvShipmentMode.setText("快递");
					break;
				case R.id.tv_logistics:
					tvShipmentMode.setText("物流");
					break;
				case R.id.tv_freight:
					tvShipmentMode.setText("货运");
					break;
				}
			}
		});
		popup.showAtLocation(tvShipmentMode, Gravity.BOTTOM, 0, 0);
	}

}
