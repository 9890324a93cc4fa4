/*
 * Lists the current user's bank cards from the server and hands the picked card back to the
 * calling screen. Each onStart shows a wait dialog and runs appManageBankCard on a worker thread.
 * When the reply has status "1", the worker replaces myBankCardBeans and posts SUCCESS, and the
 * handler then builds a new adapter over that list on the main thread. Tapping a row returns
 * cardName, cardNo and cardId with RESULT_OK and closes the screen.
 */
package com.obneno.xinjue.activity;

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
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择开户行页面
 */
public class PickIssuingBankActivity extends BaseActivity {

	private CommonWaitDialog waitingDlg = null;

	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	private ListView lvSelectList;

	private List<MyBankCardBean> myBankCardBeans = new ArrayList<MyBankCardBean>();
	private IssuingBankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_issuing_bank);
		this.getTitleBar().setTitle("选择开户行");
		this.getTitleBar().enableBack();
		// The right title button only shows a help toast.
		this.getTitleBar().enableRightBtn("", R.drawable.ic_answer_or,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(PickIssuingBankActivity.this, "帮助",
								Toast.LENGTH_SHORT).show();
					}
				});
		initViews();
		initData();
	}

	private void initData() {
	}

	@Override
	protected void onStart() {
		// The card list is fetched again each time the screen becomes visible.
		appManageBankCard();
		super.onStart();
	}

	public void initViews() {
		lvSelectList = (ListView) this.findViewById(R.id.select_list);
		lvSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the handler gave the current adapter.
				MyBankCardBean bank = myBankCardBeans.get(position);
				Intent intent = new Intent();
				intent.putExtra("cardName", bank.getCardName());
				intent.putExtra("cardNo", bank.getCardNo());
				intent.putExtra("cardId", bank.getCardId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	public void onClick(View v) {
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// A fresh adapter is made on each success, since the worker swapped in a new list
				// object rather than filling the old one.
				adapter = new IssuingBankAdapter(PickIssuingBankActivity.this, myBankCardBeans);
				lvSelectList.setAdapter(adapter);
				break;

			case FILE:

				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}

				String resultMsg = (String) msg.obj;
				// On failure the server's "msg" text is shown and the previous list, if any, stays
				// on screen.
				Toast.makeText(PickIssuingBankActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	private void appManageBankCard() {

		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		// Any earlier dialog is closed first, so only one wait dialog shows per fetch.
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg;
				SyncAction action = new SyncAction(PickIssuingBankActivity.this);

				// Cards are queried by the logged-in user's id only.
				Map<String, Object> map = action.appManageBankCard(CommonUtil.getUserId(PickIssuingBankActivity.this));
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// The list is assigned before sendMessage, so the handler reads the new list
					// when it builds the adapter.
					myBankCardBeans = (List<MyBankCardBean>) map.get("itemList");
					msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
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
}
