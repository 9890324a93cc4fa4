/*
 * Lists the current customer's after-sales service records, filtered by a status tab. The radio
 * group sets reserveType to "apply", "handle" or "complete" and reloads the list. Each load shows
 * a wait dialog and runs on a worker thread. That thread gets the default customer from
 * CommonUtil.getDefaultCust and calls SyncAction.appMyCustomerService with the customer id, the
 * type and the page values. On status "1" it stores itemList in customerServices and sends
 * SUCCESS, and the handler then binds a new adapter. Tapping a row opens CustomerServiceActivity
 * with that record.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CustomerServiceAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.CustomerService;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的售后
 */
public class MyCustomServiceManagerActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = MyCustomServiceManagerActivity.class.getName();
	
	/**
	 * These are the msg.what codes for mHandler: SUCCESS means customerServices has already been
	 * replaced, and FILE comes with a String to show as a toast.
	 */
	private static final int SUCCESS = 0x000000;
	private static final int FILE = 0x000001;
	
	private RadioGroup rg;
	private ListView lvService;
	
	private CommonWaitDialog waitingDlg=null;
	/**
	 * The worker thread replaces this list with the server's itemList; the handler then binds it.
	 */
	private List<CustomerService> customerServices =new ArrayList<CustomerService>();
	private CustomerServiceAdapter adapter;
	
	/**
	 * The status filter sent with each request. It starts as "apply" and is changed by the radio
	 * group before each reload.
	 */
	private String reserveType = "apply";
	/**
	 * The shown code does not change pageSize or pageNo, so each load asks for page 1 with 20
	 * records.
	 */
	private int pageSize = 20;
	private int pageNo = 1;
	
	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if((waitingDlg!=null)&&(waitingDlg.isShowing())){
				waitingDlg.dismiss();
			}
			switch(msg.what){
			case SUCCESS:
				// A new adapter is needed because the worker thread replaced the list object, and
				// the earlier adapter still wraps the old list.
				adapter = new CustomerServiceAdapter(MyCustomServiceManagerActivity.this, customerServices);
				lvService.setAdapter(adapter);
				break;
			case FILE:
				if((waitingDlg!=null)&&(waitingDlg.isShowing())){
					waitingDlg.dismiss();
				}
				String resultMsg = (String)msg.obj;
				Toast.makeText(MyCustomServiceManagerActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_custom_service_manager);
		getTitleBar().setTitle("我的售后");
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MyCustomServiceManagerActivity.this, "帮助", Toast.LENGTH_SHORT).show();
			}
		});
		initViews();
		initData();
	}
	
	private void initViews() {
		rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// An unknown checkedId leaves reserveType as it was but still triggers a reload.
				switch (checkedId) {
				case R.id.rb_check:// 待审核
					reserveType = "apply";
					break;
				case R.id.rb_process:// 处理中
					reserveType = "handle";
					break;
				case R.id.rb_finish:// 已完成
					reserveType = "complete";
					break;
				default:
					break;
				}
				appMyCustomerService();
			}
		});
		lvService = (ListView) findViewById(R.id.lv_service);
		lvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MyCustomServiceManagerActivity.this,CustomerServiceActivity.class);
				// The position indexes the list the adapter shows, and the entry must be
				// Serializable to travel in the Intent.
				intent.putExtra("customerService", adapter.getItem(arg2));
				startActivity(intent);
			}
		});
		// This starting adapter wraps the empty list, so clicks and the list view have an adapter
		// before the first load finishes.
		adapter = new CustomerServiceAdapter(this, customerServices);
		lvService.setAdapter(adapter);
	}
	
	private void initData() {
		appMyCustomerService();
	}

	/**
	 * 我的定制  -- 我的售后
	 */
	private void appMyCustomerService() {
		// Any dialog that is still showing is dismissed before a new one replaces it, so quick tab
		// switches do not stack dialogs.
		if((waitingDlg!=null)&&(waitingDlg.isShowing())){
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(MyCustomServiceManagerActivity.this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				CustomerInfo customer = CommonUtil.getDefaultCust(MyCustomServiceManagerActivity.this,true);
				// A null customer or an id of 0 or less takes the else branch: the toast asks the
				// user to pick a customer, and the screen closes.
				if(customer!=null&&customer.getCusId()>0){
					SyncAction action = new SyncAction(MyCustomServiceManagerActivity.this);
					// All values are sent as strings, e.g. customer id 57 with the defaults gives
					// "57", reserveType, "20", "1".
					Map<String, Object> map = action.appMyCustomerService(""+customer.getCusId(),reserveType,String.valueOf(pageSize),String.valueOf(pageNo));
					String status = (String)map.get("status");
					if("1".equals(status)){
						// The list is assigned before sendMessage, so the handler sees the new
						// list when it builds the adapter.
						customerServices = (List<CustomerService>)map.get("itemList");
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						msg.obj = map;
						mHandler.sendMessage(msg);
					}else{
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = (String)map.get("msg");
						mHandler.sendMessage(msg);
					}
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = "请先选择客户";
					mHandler.sendMessage(msg);
					// The screen closes right after the toast message is queued, which returns the
					// user to the previous screen.
					finish();
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
	}

}
