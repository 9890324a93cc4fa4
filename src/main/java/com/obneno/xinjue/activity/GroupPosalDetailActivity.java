/*
 * Shows one combination proposal and lets the user change its quantity before passing it on.
 * initData picks the data source. If the extras set posalManage, a background fetch by proposal id
 * fills every field. Otherwise a GroupGoodsDetail from the intent fills most fields locally, and a
 * background fetch supplies only the group name and description. Both fetches run on plain
 * threads, write shared fields, then post a message to mHandler, which dismisses the wait dialog
 * and copies those fields into views on the UI thread. The title-bar right button toggles an edit
 * mode that enables the quantity box and switches the bottom button from opening SaveSendActivity
 * to opening ReservedCustomizedActivity, whose result fills the fields later forwarded to
 * SaveSendActivity.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.GroupBoxInfo;
import com.obneno.xinjue.bean.GroupGoodsDetail;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

/**
 * 组合提案详情
 */
public class GroupPosalDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shared by both fetches: each dismisses a dialog that is still showing before replacing it,
	 * and mHandler dismisses it when any result arrives.
	 */
	private CommonWaitDialog waitingDlg = null;     //等待框
	
	private final static String TAG = GroupPosalDetailActivity.class.getName();
	
	/**
	 * Message codes posted from the worker threads to mHandler; FILE carries the server's error
	 * text in msg.obj, the other two carry the result map.
	 */
	private static final int SUCCESS = 0x00;
	private static final int FILE = 0x01;//异常
	private static final int MANAGESUCCESS = 0x02;
	
	private TextView txt_company;//公司名称
	private TextView txt_supplier_name;//人名
	private TextView txt_project_type;//项目类别
	private TextView txt_activity_name;//活动名称
	private EditText et_gpd_num;//数量
	private TextView txt_gpd_price;//价格
	private TextView txt_proposal_sum;//总价
	private TextView txt_gpd_groupName;//组合名称
	private TextView txt_gdp_groupdetail;//组合描述
	private TextView tv_box_size;//盒规
	private TextView tv_box_spec;//规格
	private TextView tv_box_detail;//盒规描述
	private TextView txt_gpd_status;//状态
	
	
	private Button btn_proposal_save;
	
	private TextWatcher textWatcher;
	
	/**
	 * Set only in the GroupGoodsDetail branch, so it stays "" when the screen was opened by
	 * proposal id, and is forwarded as such to SaveSendActivity.
	 */
	private String productIds = "";//id
	/**
	 * Set only in the proposal-id branch; stays "" otherwise.
	 */
	private String proposalId = "";//id
	private GroupGoodsDetail ggDetail = null;
	private String groupName = "";//组合名称
	/**
	 * Written by the worker threads and read by mHandler on the UI thread.
	 */
	private String comment = null;//组合描述
	private GroupBoxInfo groupBox = null;//盒规对象

	/**
	 * These four stay null until the reservation screen returns RESULT_OK, and are forwarded to
	 * SaveSendActivity whether or not they were filled.
	 */
	private String tCustomer = null;
	private String deliProductTime = null;
	private String defTime = null;
	private String projectSc = null;
	/**
	 * Kept as strings and parsed with Float.parseFloat whenever a total is computed, so they must
	 * hold numeric text at that point.
	 */
	private String count = "";//数量
	private String price = "";//价格
	private String totalPrice = "";//总价
	private String activeName = "";//活动名称
	private String projectType = "";//项目类别
	private String projectID = "";//项目ｉｄ
	private String boxDetail = "";//盒规描述
	private String boxSize = "";//盒规
	private String boxSpec = "";//盒规规格
	private String boxId = "";//盒规id
	private String reserveStatus = "";//组合预留状态
	
	/**
	 * True while the screen is in view mode; flipped together with savestatus when edit mode is
	 * entered or left.
	 */
	private boolean rightbtnstatus = true;
	
	/**
	 * Chooses the bottom button's target: true opens SaveSendActivity, false opens the reservation
	 * screen.
	 */
	private boolean savestatus = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_posal_detail);
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_group_posal_detail));
		getTitleBar().enableBack();
		// Any broadcast with this action closes the screen; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.channelsoft.android.FINISH_ACTIVITY");
		registerReceiver(finishRecive, filter);
		initViews();
		initData();
	}
	
	private void initViews(){
		txt_company = (TextView)findViewById(R.id.txt_company);
		txt_supplier_name = (TextView)findViewById(R.id.txt_supplier_name);
		txt_project_type = (TextView)findViewById(R.id.txt_project_type);
		txt_activity_name = (TextView)findViewById(R.id.txt_activity_name);
		et_gpd_num = (EditText)findViewById(R.id.et_gpd_num);
		txt_gpd_price = (TextView)findViewById(R.id.txt_gpd_price);
		txt_proposal_sum = (TextView)findViewById(R.id.txt_proposal_sum);
		txt_gpd_groupName = (TextView)findViewById(R.id.txt_gpd_groupName);
		txt_gdp_groupdetail = (TextView)findViewById(R.id.txt_gdp_groupdetail);
		tv_box_size = (TextView)findViewById(R.id.tv_box_size);
		tv_box_spec = (TextView)findViewById(R.id.tv_box_spec);
		tv_box_detail = (TextView)findViewById(R.id.tv_box_detail);
		txt_gpd_status = (TextView)findViewById(R.id.txt_gpd_status);
		
		btn_proposal_save = (Button)findViewById(R.id.btn_proposal_save);
		btn_proposal_save.setOnClickListener(this);
	}
	
	private void initData(){
		// With no default customer nothing below runs, so every view stays empty and no fetch
		// starts.
		CustomerInfo customer = CommonUtil.getDefaultCust(this, true);
		if(customer!=null){
			txt_company.setText(customer.getCompanyName());
			txt_supplier_name.setText(customer.getUserName());
			Bundle bundle = getIntent().getExtras();
			boolean isFromHis = false;
			if(bundle!=null&&bundle.get("isFromHis")!=null){
				isFromHis = bundle.getBoolean("isFromHis", false);
			}
			// Proposals opened with isFromHis get no save button and no edit button.
			if(isFromHis){				
				btn_proposal_save.setVisibility(View.GONE);
			}else{
				  // 可编辑的提案才具备编辑
				getTitleBar().enableRightBtn("编辑全部", 0, this);
			}
			
			// getBoolean returns false when the key is absent, which selects the GroupGoodsDetail
			// branch.
			if(bundle!=null&&bundle.getBoolean("posalManage")){
				proposalId = bundle.getString("posalId");
				appProManageDetail(proposalId, CommonUtil.getUserLevel(this),"group");
			}else{				
				// This branch needs a non-null "ggDetail" extra whose box info is also non-null.
				ggDetail = (GroupGoodsDetail) getIntent().getSerializableExtra("ggDetail");
				productIds = ggDetail.getProductIDs();
				// The fetch starts before the local fields are filled; its SUCCESS message only
				// updates the group name and description.
				appRespGroupProposalDetail(productIds);
				groupBox = ggDetail.getBoxInfo();
				projectType = ggDetail.getProjectType();
				activeName = ggDetail.getActionName();
				price = ggDetail.getTotalPrice();
				count = ggDetail.getNumber();
				boxSize = groupBox.getBoxCode();
				boxSpec = groupBox.getBoxSpec();
				boxDetail = groupBox.getBoxDetail();
				boxId = groupBox.getBoxId()+"";
				projectID = ggDetail.getProjectId();
				// Total is quantity times unit price, e.g. number "3" and price "12.5" give
				// "37.5", shown without a currency sign.
				totalPrice = Float.parseFloat(ggDetail.getNumber())*Float.parseFloat(ggDetail.getTotalPrice())+"";
				
				txt_project_type.setText(projectType);
				txt_activity_name.setText(activeName);
				txt_gpd_price.setText(price);
				et_gpd_num.setText(count);
				et_gpd_num.setEnabled(false);
				tv_box_size.setText(boxSize);
				tv_box_spec.setText(boxSpec);
				tv_box_detail.setText(boxDetail);
				txt_proposal_sum.setText(totalPrice);
			
				// These hold whatever the fetch thread has written so far; the SUCCESS message
				// sets them again once the fetch ends.
				txt_gdp_groupdetail.setText(comment);
				txt_gpd_groupName.setText(groupName);
				
			}
			
		}
	}
	
	/**
	 * Fetches the full proposal by id, user level and the type "group", then fills every display
	 * field on success.
	 */
	private void appProManageDetail(final String proposalId,String userLevel,String type){
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
		}
		waitingDlg  = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(GroupPosalDetailActivity.this);
				Map<String,Object> map =  action.appProManageDetail(proposalId, userLevel, type);
				// Only status "1" counts as success; any other value, including a missing one,
				// sends FILE with the map's "msg".
				String status = (String) map.get("status");
				if("1".equals(status)) {
					//获取成功
					groupName = (String)map.get("groupName");
					boxDetail = (String)map.get("boxDetail");
					boxSpec = (String)map.get("boxSpec");
					boxSize = (String)map.get("boxSize");
					count = (String)map.get("count");
					price = (String)map.get("price");
					totalPrice = (String)map.get("totalPrice");
					activeName = (String)map.get("activeName");
					projectType = (String)map.get("projectType");
					comment = (String)map.get("comment");
					reserveStatus = (String)map.get("reserveStatus");
					Log.d("啊啊啊*******************",comment+groupName);
					// The message is queued on the UI thread, where mHandler copies the fields
					// just written here into the views.
					Message msg = mHandler.obtainMessage();
					msg.what = MANAGESUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String)map.get("msg");
					mHandler.sendMessage(msg); 
				}
			}
		}).start();
	}
	
	/**
	 * 组合提案获取
	 * @param productIds
	 */
	private void appRespGroupProposalDetail(final String productIds){
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
		}
		waitingDlg  = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(GroupPosalDetailActivity.this);
				Map<String,Object> map =  action.appRespGroupProposalDetail(productIds);
				String status = (String) map.get("status");
				if("1".equals(status)) {
					groupName = (String)map.get("groupName");
					comment = (String)map.get("comment");
					Log.d("啊啊啊*******************",comment+groupName);
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String)map.get("msg");
					mHandler.sendMessage(msg); 
				}
			}
		}).start();
	}
	
	/**
	 * Created during construction, so it is bound to the UI thread's looper and its view updates
	 * run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				txt_gdp_groupdetail.setText(comment);
				txt_gpd_groupName.setText(groupName);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(GroupPosalDetailActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			case MANAGESUCCESS:
				txt_project_type.setText(projectType);
				txt_activity_name.setText(activeName);
				txt_gpd_price.setText(price);
				et_gpd_num.setText(count);
				et_gpd_num.setEnabled(false);
				tv_box_size.setText(boxSize);
				tv_box_spec.setText(boxSpec);
				tv_box_detail.setText(boxDetail);
				txt_proposal_sum.setText(totalPrice);
			
				txt_gdp_groupdetail.setText(comment);
				txt_gpd_groupName.setText(groupName);
				// Maps the reserve status code to display text; any other value, including null,
				// clears the status text.
				if("apply".equals(reserveStatus)){
					txt_gpd_status.setText("申请中");
				}else if("over".equals(reserveStatus)){
					txt_gpd_status.setText("过期");
				}else if("expire".equals(reserveStatus)){
					txt_gpd_status.setText("已预留");
				}else if("f".equals(reserveStatus)){
					txt_gpd_status.setText("未预留");
				}else{
					txt_gpd_status.setText("");
				}
				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * Closes this screen when it receives the finish action registered in onCreate.
	 */
	private BroadcastReceiver finishRecive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.channelsoft.android.FINISH_ACTIVITY".equals(intent.getAction())) {
				GroupPosalDetailActivity.this.finish();
			 }
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
		unregisterReceiver(finishRecive);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In view mode the stored fields go to SaveSendActivity, along with isNeedSend read from
		// this screen's own intent (false when absent).
		case R.id.btn_proposal_save:
			if(savestatus){
				Intent intent = new Intent(this,SaveSendActivity.class);
				intent.putExtra("posalId", proposalId);
				intent.putExtra("count",count);
				intent.putExtra("productIds",productIds);
				intent.putExtra("projectID",projectID);
				intent.putExtra("action", activeName);
				intent.putExtra("tCustomer", tCustomer);
				intent.putExtra("deliProductTime", deliProductTime);
				intent.putExtra("defTime", defTime);
				intent.putExtra("projectSc", projectSc);
				intent.putExtra("boxId", boxId);
				intent.putExtra("isNeedSend", getIntent().getBooleanExtra("isNeedSend", false));
				startActivity(intent);
			}else{
				// In edit mode the reservation screen opens with request code 0x03E8; its answer
				// arrives in onActivityResult.
				Intent intent = new Intent(getApplicationContext(),ReservedCustomizedActivity.class);
				intent.putExtra("actionName", activeName);
				startActivityForResult(intent,0x03E8);
			}
			
			break;
		case R.id.right_btn:
			// Entering edit mode: both flags go false, back is replaced by a handler that cancels
			// the edit, and the right button becomes "确认".
			if(rightbtnstatus){
				rightbtnstatus = false;
				savestatus = false;
				getTitleBar().setTitle("组合提案编辑");
				getTitleBar().setBack("", R.drawable.ic_back,new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Cancelling discards the typed quantity by restoring count and
						// recomputing the total as count times price, e.g. "2" and "10" give
						// "￥20.0".
						rightbtnstatus = true;
						savestatus = true;
						et_gpd_num.setText(count);
						et_gpd_num.setEnabled(false);
						et_gpd_num.setBackgroundResource(R.color.color_white);
						float proposalSum = Float.parseFloat(count)*Float.parseFloat(price);
						txt_proposal_sum.setText("￥"+proposalSum);
						getTitleBar().setTitle(getResources().getString(R.string.title_activity_group_posal_detail));
						getTitleBar().enableBack();
						getTitleBar().enableRightBtn("编辑全部", 0, GroupPosalDetailActivity.this);
						btn_proposal_save.setText("保存发送");
					}
				});
				getTitleBar().enableRightBtn("确认", 0, this);
				et_gpd_num.setEnabled(true);
				et_gpd_num.setBackgroundResource(R.color.gray_text_color_dcdc);
				et_gpd_num.setSelection(et_gpd_num.length());
				// Recomputes the total on each change of the quantity text; an empty box blanks
				// the total, e.g. "4" with price "2.5" shows "￥10.0".
				textWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						if(et_gpd_num.length()==0){
							txt_proposal_sum.setText("");
						}else{
							float proposalSum = Float.parseFloat(et_gpd_num.getText().toString())*Float.parseFloat(price);
							txt_proposal_sum.setText("￥"+proposalSum);
						}
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						
					}
				};
				et_gpd_num.addTextChangedListener(textWatcher);
				btn_proposal_save.setText("预留");
				btn_proposal_save.setOnClickListener(this);
			}else{
				// Confirming keeps the typed quantity in count, so a later SaveSendActivity launch
				// forwards the new value.
				rightbtnstatus = true;
				savestatus = true;
				getTitleBar().setTitle(getResources().getString(R.string.title_activity_group_posal_detail));
				getTitleBar().enableBack();
				getTitleBar().enableRightBtn("编辑全部", 0, this);
				et_gpd_num.setEnabled(false);
				et_gpd_num.setBackgroundResource(R.color.color_white);
				count = et_gpd_num.getText().toString();
				btn_proposal_save.setText("保存发送");
				
			}

			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		// Only a RESULT_OK answer to the reservation request is stored; a cancelled one leaves the
		// previous values in place.
		if(resultCode == Activity.RESULT_OK && requestCode == 0x03E8){
			tCustomer = intent.getStringExtra("clientName");
			deliProductTime = intent.getStringExtra("dealDate");
			defTime = intent.getStringExtra("reserveDate");
			projectSc = intent.getStringExtra("step");
			Log.d("***取得rc返回值****", tCustomer+"****"+deliProductTime+"****"+defTime+"****"+projectSc);
		}
	}

}
