/*
 * Shows the signed-in user's bank cards in a list and lets a long press delete one. Each load or
 * delete shows a wait dialog, runs the network call on a new thread, and posts a result code to
 * mHandler. On the main thread, mHandler closes the dialog and then rebuilds the adapter, shows
 * the server's message, or reloads the list after a delete. The list is requested from initData in
 * onCreate and again in every onStart, and the title bar's add button opens the add-card screen.
 */
package com.obneno.xinjue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.IssuingBankAdapter;
import com.obneno.xinjue.bean.MyBankCardBean;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.dialog.CommonDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankcardManageActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private static final String TAG = BankcardManageActivity.class.getName();
	/**
	 * Message codes posted by the worker threads; with FILE, msg.obj holds the server's text to
	 * show.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final int DEL_SUCCESS = 2;
	private ListView lv_bankcard_manage;
	private CommonWaitDialog waitingDlg = null;
	private IssuingBankAdapter adapter;
	/**
	 * Replaced wholesale by the loading thread on success and read by the handler only after the
	 * SUCCESS message arrives, so the adapter is built from the newly fetched list.
	 */
	private List<MyBankCardBean> myBankCardBeans = new ArrayList<MyBankCardBean>();

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message ends a request, so the wait dialog is closed before any case runs.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// A new adapter is built on each load instead of refreshing the old one, because
				// myBankCardBeans now refers to a different list object.
				adapter = new IssuingBankAdapter(BankcardManageActivity.this, myBankCardBeans);
				lv_bankcard_manage.setAdapter(adapter);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(BankcardManageActivity.this, resultMsg, Toast.LENGTH_LONG)
						.show();
				break;
			case DEL_SUCCESS:
				Toast.makeText(BankcardManageActivity.this, "操作成功", Toast.LENGTH_LONG)
				.show();
				// After a delete the whole list is fetched again so the removed card disappears;
				// this opens a new wait dialog.
				appManageBankCard();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_manage);
		
		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_bankcard_manage));
		getTitleBar().enableRightBtn("", R.drawable.ic_add_cross,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BankcardManageActivity.this, AddBankcardActivity.class);
						// The list is refreshed by onStart when this screen comes back to the
						// front, not by a result handler for request code 1000.
						startActivityForResult(intent, 1000);
					}
				});
		getTitleBar().enableBack();
		
		initViews();
		initData();
		
	}

	private void initViews() {
		lv_bankcard_manage = (ListView) findViewById(R.id.lv_bankcard_manage);
		
		lv_bankcard_manage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// The long press only asks for confirmation; the delete starts only from the
				// positive button.
				final CommonDialog dialog = new CommonDialog(BankcardManageActivity.this);
				dialog.setMessage("删除此银行卡?");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.dismiss();
						// position is the row index captured at long-press time; adapter is set by
						// then, because rows exist only after a SUCCESS message built it.
						MyBankCardBean cardBean = adapter.getItem(position);
						appDeleteBankCard(cardBean.getCardId());
					}
				});
				dialog.show();
				
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
	}
	
	private void initData() {
		appManageBankCard();
		
	}

	/**
	 * Closes any open wait dialog first, so only one is visible, then fetches the cards for the
	 * stored user id on a background thread. Status "1" means success; any other status posts FILE
	 * with the map's "msg" text.
	 */
	private void appManageBankCard() {
		
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(BankcardManageActivity.this, "请稍后...");
		waitingDlg.show();
		
		new Thread(new Runnable() {

			public void run() {
				// 加载银行卡列表
				SyncAction action = new SyncAction(BankcardManageActivity.this);
				Map<String, Object> map = action.appManageBankCard(CommonUtil
						.getUserId(BankcardManageActivity.this));
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					
					// Assigned off the main thread; it is safe to read in the handler because the
					// SUCCESS message is sent only after this assignment.
					myBankCardBeans = (List<MyBankCardBean>) map.get("itemList");
					
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					// The map travels with the message, but the SUCCESS case reads
					// myBankCardBeans, not msg.obj.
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
	 * 删除银行卡
	 * @param cardId
	 */
	private void appDeleteBankCard(final String cardId) {

		// Same pattern as appManageBankCard: status "1" posts DEL_SUCCESS, which triggers a
		// reload; anything else posts the server's message as FILE.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(BankcardManageActivity.this, "请稍后...");
		waitingDlg.show();
		
		new Thread(new Runnable() {

			public void run() {
				SyncAction action = new SyncAction(BankcardManageActivity.this);
				Map<String, Object> map = action.appDeleteBankCard(cardId);
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					Message msg = mHandler.obtainMessage();
					msg.what = DEL_SUCCESS;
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
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onStart() {
		// On first launch this follows initData from onCreate, so two loads start; each one
		// replaces the previous wait dialog.
		appManageBankCard();
		super.onStart();
	}

}
