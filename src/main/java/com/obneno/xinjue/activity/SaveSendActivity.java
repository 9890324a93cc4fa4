/*
 * Lets the user choose how a proposal is delivered: to the default customer, or to an email
 * address typed into a box. When the title bar's confirm button is tapped, it submits the proposal
 * to the server. onCreate fills the fields from the intent extras before any tap can happen. The
 * presence of a "count" extra picks the request: a group proposal keeps count and boxId and goes
 * through appRespGroupProposalCreat, while a plain one keeps unchProduct and goes through
 * appPropPreSend. Both requests run SyncAction on a new thread and post the result to mHandler.
 * mHandler closes the wait dialog and shows a toast; on success it also broadcasts a finish intent
 * and closes this screen.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

/**
 * 确定保存发送
 */
public class SaveSendActivity extends BaseActivity implements View.OnClickListener {


	private static final String TAG = SaveSendActivity.class.getName();
	/**
	 * These are the codes for mHandler's msg.what. FILE means failure and carries a text in obj;
	 * CREAT_SUCCESS answers appPropPreSend and GROUP_CREAT_SUCCESS answers the group request.
	 */
	private static final int FILE = 1;
	private static final int CREAT_SUCCESS = 0;
	private static final int GROUP_CREAT_SUCCESS = 2;
	
	
	private CommonWaitDialog waitingDlg = null;// 等待提示框
	private String propId = "";//提案ID
	private String projectID = "";//项目ID
	private String activeName="";//保存发送 或 确定保存
	private String tCustomer="";//要接收系统消息的客户
	private String deliProductTime = "";//全部送达时间
	private String defTime = "";//全部兑付时间
	private String projectSc = "";//描述定制项目规格信息物品
	private String productIds = "";
	private String unchProduct = "";
	/**
	 * Set only when the extras carry "count". Together with boxId it is sent only by the group
	 * request.
	 */
	private String count="";
	private String boxId = "";
	/**
	 * True whenever the extras lack "count". It chooses appPropPreSend over the group request at
	 * confirm time.
	 */
	private boolean isPlainProposal=false;
	/**
	 * Starts empty and is overwritten from the email box only if the mailbox option is checked
	 * when confirm is tapped. Both requests pass it as their last argument.
	 */
	private String sendMethod = "";
	
	private CheckBox rb_sa_defaultaccount;//发送给默认客户的复选框
	private CheckBox rb_sa_mailbox;//输入邮箱复选框
	private TextView tv_select_account;//默认客户的手机号
	private EditText et_select_account;//输入的邮箱
	private CustomerInfo customer;//默认选择的客户
	/**
	 * Read from the "isNeedSend" extra and false when that extra is absent.
	 */
	private boolean isNeedSend = false; //产品设计页面的跳入
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_account);
		// 初始化标题栏
		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_select_account));
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("确认", 0, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(rb_sa_mailbox.isChecked()){
					sendMethod = et_select_account.getText().toString();
				}
				
				// The default customer is looked up again at tap time, and its numeric id is sent
				// as text by appending "".
				CustomerInfo info = CommonUtil.getDefaultCust(SaveSendActivity.this,true);
				// A plain proposal (no "count" extra), listed or new, is sent through appPropPreSend;
				// a group proposal, listed or new, through the group request with its count.
				if(isNeedSend && isPlainProposal){
					// 产品设计页面提交提案数据
					appPropPreSend(projectID,propId,activeName,
							CommonUtil.getUserLevel(SaveSendActivity.this),info.getCusId()+""
							,productIds,tCustomer,deliProductTime,defTime,projectSc,unchProduct,"",sendMethod);
					// This is set as soon as the request thread starts, so it holds whether or not
					// the server later accepts the proposal.
					Constant.setLoadProductList(true);
					
				}else{
					if(isPlainProposal){
						appPropPreSend(projectID,propId,activeName,
								CommonUtil.getUserLevel(SaveSendActivity.this),info.getCusId()+""
								,productIds,tCustomer,deliProductTime,defTime,projectSc,unchProduct,"",sendMethod);
						Constant.setLoadProductList(true);
					}else{
						//定制类用提案提交和发送
						appRespGroupProposalCreat();
					}
					
					
					
				}	
				
			}
		});
		// 初始化页面UI元素
		initViews();
		// 初始化数据
		initData();
	}


	/**
	 * 初始化UI View
	 */
	private void initViews() {
		// 初始化页面
		rb_sa_defaultaccount = (CheckBox) findViewById(R.id.rb_sa_defaultaccount);
		rb_sa_mailbox = (CheckBox) findViewById(R.id.rb_sa_mailbox);
		tv_select_account = (TextView) findViewById(R.id.tv_select_account);
		et_select_account = (EditText) findViewById(R.id.et_select_account);
		// This listener and the mailbox listener make the two boxes act like radio buttons. For
		// example, unchecking the default box checks the mailbox, and the mailbox listener then
		// enables the email field and unchecks the default box, which is already unchecked, so
		// nothing loops.
		rb_sa_defaultaccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					rb_sa_defaultaccount.setChecked(true);
					rb_sa_mailbox.setChecked(false);
				}else{
					rb_sa_mailbox.setChecked(true);
				}
			}
		});
		
		// Checking this box enables the email field. Unchecking it clears and disables the field
		// and re-checks the default box, so one of the two options stays selected.
		rb_sa_mailbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					et_select_account.setEnabled(true);
					rb_sa_defaultaccount.setChecked(false);
					rb_sa_mailbox.setChecked(true);
					
				}else{
					rb_sa_defaultaccount.setChecked(true);
					et_select_account.setText("");
					et_select_account.setEnabled(false);
				}
			}
		});
		
	}

	/**
	 * 初始化需要的数据
	 */
	private void initData() {
		//设置默认客户
        customer =CommonUtil.getDefaultCust(this,true);
        // The default option is labelled and pre-checked only for a customer with a positive id.
        // Otherwise neither box starts checked, but the mobile number is still shown when the
        // customer is not null.
        if (customer != null && customer.getCusId() > 0) {
        	rb_sa_defaultaccount.setText("发送给"+customer.getUserName());
        	rb_sa_defaultaccount.setChecked(true);
        }
        
        Bundle bundle = getIntent().getExtras();
        // For example, extras with "count" set to "5" take the group path and read boxId. Extras
        // without it take the plain path and read unchProduct.
        if (bundle != null && bundle.getString("count")!= null){
        	count = bundle.getString("count");
        	boxId = bundle.getString("boxId");
        }else{
        	isPlainProposal = true;
        	unchProduct = bundle.getString("unchProduct");
        }
        isNeedSend = getIntent().getBooleanExtra("isNeedSend", false);

		if (customer != null) {
			tv_select_account.setText(customer.getMobile());
		}
        
        // These extras are read for both proposal kinds. A key that is missing makes
        // Bundle.getString return null, which replaces the "" default.
        propId =  bundle.getString("posalId");
        productIds =  bundle.getString("productIds");
		projectID = bundle.getString("projectID");
		activeName = bundle.getString("action");
		tCustomer = bundle.getString("tCustomer");
		deliProductTime =bundle.getString("deliProductTime");
		defTime = bundle.getString("defTime");
		projectSc = bundle.getString("projectSc");
		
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


	// 点击事件分发处理
	public void onClick(final View v) {
		
	}

	/**
	 * Handler处理类
	 */
	Handler mHandler = new Handler() {
		// mHandler is created while the activity is built on the main thread, so this runs there.
		// That lets the worker threads' results safely touch the dialog, toasts and finish().
		public void handleMessage(Message msg) {
			// 关闭Dialog
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case CREAT_SUCCESS:
				
				Toast.makeText(SaveSendActivity.this,"保存成功",Toast.LENGTH_LONG).show();
				// Sent to any receiver registered for this action string before this screen closes
				// itself.
				sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
				finish();
				
				break;
			case FILE:
				
				// 关闭Dialog
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				// obj holds either the server's "msg" value or the local "请先选择客户" prompt from the
				// group request.
				String resultMsg = (String)msg.obj;
				Toast.makeText(SaveSendActivity.this,resultMsg,Toast.LENGTH_LONG).show();
				
				break;
				case GROUP_CREAT_SUCCESS:
				Toast.makeText(SaveSendActivity.this,"操作成功",Toast.LENGTH_LONG).show();
				sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
				finish();
					break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 保存发送与确定保存
	 * 
	 * @param	projectId 项目id
	 * @param	propId 提案id
	 * @param	activeName 保存发送,确定保存
	 * @param	userLevel 创建人级别
	 * @param	id 客户ID
	 * @param	productIds 产品Id
	 * @param	tCustomer 要接收系统消息的客户
	 * @param	deliProductTime 全部送达时间
	 * @param	defTime 全部兑付时间
	 * @param	projectSc 规格信息
	 * @param	unchProduct 数据类型
	 * @param	msg 消息内容
	 * @param	email 收件人的邮箱
	 */
	
	private void appPropPreSend(final String projectId,final String propId,final String activeName,final String userLevel,
			final String id,final String productIds,final String tCustomer,final String deliProductTime,final String defTime,
			final String projectSc,final String unchProduct,final String msg,final String email) {
		// Any dialog still showing is closed first, so only one wait dialog is visible at a time.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "正在发送，请稍后...");
		waitingDlg.show();

		// The blocking SyncAction call runs off the main thread. Its outcome goes back only
		// through mHandler messages.
		new Thread(new Runnable() {
			public void run() {
				SyncAction act = new SyncAction(SaveSendActivity.this);
				Map<String, Object> map = act.appPropPreSend(CommonUtil.getUserId(SaveSendActivity.this),
						projectId,propId,activeName,userLevel,
						 id, productIds, tCustomer, deliProductTime,
						defTime, projectSc, unchProduct, msg, email);
				String status = (String) map.get("status");
				// Only a status of exactly "1" counts as success. Any other value, including a
				// missing one, is reported as FILE with the server's message.
				if ("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = CREAT_SUCCESS;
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
	 * 定制类的提案提交和发送
	 * 
	 */
	private void appRespGroupProposalCreat(){
		
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(
				new Runnable(){
					
					@Override
					public void run(){
						// 获取默认客户
						CustomerInfo info =CommonUtil.getDefaultCust(SaveSendActivity.this,true);
						// With no default customer, or one whose id is 0 or below, no request is
						// sent and the user is prompted to choose one.
						if (info == null || info.getCusId() <= 0) {
							Message msg = mHandler.obtainMessage();
							msg.what = FILE;
							msg.obj = "请先选择客户";
							mHandler.sendMessage(msg);
							finish();
							
						} else {
							SyncAction act = new SyncAction(SaveSendActivity.this);
							// 提交提案数据
							Map<String, Object> map = act.appAddGroupProposal(CommonUtil.getUserId(SaveSendActivity.this),
									productIds,info.getCusId()+"",count,projectID,CommonUtil.getUserLevel(SaveSendActivity.this),
									boxId+"",tCustomer,deliProductTime,defTime,projectSc,propId,activeName,"",sendMethod);
							String status = (String) map.get("status");
							if ("1".equals(status)) {
								// The server's new proposal id replaces propId. Here it is only
								// written to the log.
								propId = (String) map.get("proposalId");
								Log.d(TAG, "提案ID："+" propId：" + propId + "，status:"
										+ status);
								Message msg = mHandler.obtainMessage();
								msg.what = GROUP_CREAT_SUCCESS;
								msg.obj = map;
								mHandler.sendMessage(msg);
								
							} else {
								Message msg = mHandler.obtainMessage();
								msg.what = FILE;
								msg.obj = (String) map.get("msg");
								mHandler.sendMessage(msg);
							}
							
						}
					}
				}
				).start();
	}
	
}
