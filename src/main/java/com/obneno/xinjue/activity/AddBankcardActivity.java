/*
 * Form screen that collects a card holder's name and a card number, checks that neither is empty,
 * and then submits them through SyncAction on a background thread. The reply map is turned into a
 * message for mHandler on the main thread. The handler dismisses the wait dialog, and then either
 * shows a success toast and closes the screen, or shows the server's "msg" text.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.Map;

public class AddBankcardActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = AddBankcardActivity.class.getName();
	
	/**
	 * Message codes: SUCCESS when the reply status is "1", FILE for any other reply, with the
	 * reply's message text in obj.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	
	private EditText etName;
	private EditText etCardNo;
	
	private CommonWaitDialog waitingDlg = null;
	private String name;
	private String cardNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_bankcard);
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_add_bankcard));
		getTitleBar().enableBack();
		
		initViews();
		initData();
	}
	
	private void initViews(){
		etName		=	(EditText) findViewById(R.id.et_holder_name);
		etCardNo	=	(EditText) findViewById(R.id.et_card_no);
		
		findViewById(R.id.bt_ab_confirm).setOnClickListener(this);
	}
	
	private void initData(){
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ab_confirm:
			addCard();
			break;
		default:
			break;
		}
	}
	
	private void addCard(){
		if (isPrepareForAddCard()) {
			appAddBankCard(CommonUtil.getUserId(this), name, cardNo);
		}
	}
	
	/**
	 * Checks the name first and reads the card number only when the name is present, so only the
	 * first missing field is reported. As a side effect it stores the trimmed values in name and
	 * cardNo for addCard.
	 */
	private boolean isPrepareForAddCard(){
		boolean result = false;
		name  = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
		} else {
			cardNo = etCardNo.getText().toString().trim();			
			if (TextUtils.isEmpty(cardNo)) {
				Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			} else {
				result = true;			
			}
		}
		return result;
	}
	
	private void appAddBankCard(final String userId, final String userName, final String bankCode) {
		
		// Closes any dialog left by an earlier tap before the reference is replaced, so it cannot
		// stay on screen with nothing able to dismiss it.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}

		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		
		// The network call runs off the main thread; results reach the UI only through mHandler.
		new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			public void run() {
				SyncAction action = new SyncAction(AddBankcardActivity.this);
				
				Map<String, Object> map = action.appAddBankCard(CommonUtil.getUserId(AddBankcardActivity.this), userName, bankCode);
				String status = (String) map.get("status");
				// Written as "1".equals(status), so a missing or null status is sent to the
				// failure branch rather than throwing.
				if("1".equals(status)){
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
			}
		}).start();
	}
	
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, where toasts and finish are allowed.
     */
    Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(waitingDlg != null && waitingDlg.isShowing()){
				waitingDlg.dismiss();
			}
			switch(msg.what){
			case SUCCESS:
				Toast.makeText(AddBankcardActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				AddBankcardActivity.this.finish();
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(AddBankcardActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
