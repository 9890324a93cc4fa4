/*
 * Shows the current user's notices for one category, chosen with a radio group. onCreate sets up
 * the views and adapter, then initData reads the user id and calls appMessage. appMessage shows a
 * wait dialog and runs the SyncAction request on a worker thread. On a successful status the
 * thread replaces notices and posts SUCCESS to mHandler; otherwise it posts FILE with the server
 * message. The handler dismisses the dialog and then either refreshes the adapter or shows a
 * toast. helpStatus is shared between the radio listener, which sets it, and the worker thread,
 * which reads it.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.NoticteAdapter;
import com.obneno.xinjue.bean.Notice;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = NoticeActivity.class.getName();
	private CommonWaitDialog waitingDlg = null;
	private ListView lv_os;
	public List<Notice> notices = new ArrayList<>();
	private RadioGroup rg_main;
	private RadioButton rb_wfk, rb_wfh, rb_yfh;
	/**
	 * Category code sent with each request. It starts as "order", the same value the rb_wfk case
	 * sets, and the radio listener overwrites it before every reload.
	 */
	private String helpStatus = "order";
	/**
	 * Filled once in initData and reused for every reload when the category changes.
	 */
	private String id = "";
	private static final int SUCCESS = 0;// 成功
	private static final int FILE = 1;// 失败
	private NoticteAdapter noticeAdapter;

	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's Looper and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// The message obj is the whole response map, which is not read here; the list
				// comes from the notices field that the worker thread replaced.
				noticeAdapter.updateListView(notices);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(NoticeActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		getTitleBar().setTitle("消息");
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		rb_wfk = (RadioButton) findViewById(R.id.rb_wfk);
		rb_wfh = (RadioButton) findViewById(R.id.rb_wfh);
		rb_yfh = (RadioButton) findViewById(R.id.rb_yfh);
		lv_os = (ListView) findViewById(R.id.listview);
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_wfk:
					helpStatus = "order";
					break;
				case R.id.rb_wfh:
					helpStatus = "exa";
					break;
				case R.id.rb_yfh:
					helpStatus = "sys";
					break;
				default:
					break;
				}
				// Any check change reloads the list; an unknown id keeps the previous category but
				// still reloads.
				appMessage(id);
			}
		});
		// The adapter starts on the initial empty list; later results reach it only through
		// updateListView.
		noticeAdapter = new NoticteAdapter(NoticeActivity.this, notices);
		lv_os.setAdapter(noticeAdapter);
	}

	private void initData() {
		id = CommonUtil.getUserId(NoticeActivity.this);
		appMessage(id);
	}

	private void appMessage(final String custId) {
		// Closing the old dialog before replacing the reference keeps a quick second request from
		// leaving the first dialog open with nothing able to dismiss it.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(NoticeActivity.this);
				// helpStatus is read here, on the worker thread, when the request starts.
				Map<String, Object> map = action.appMessage(custId, helpStatus);
				String status = (String) map.get("status");
				// Only the string "1" counts as success; any other value, or a missing status,
				// takes the FILE path.
				if ("1".equals(status)) {
					// Replaces the field's list reference rather than filling the adapter's list,
					// which is why the handler calls updateListView.
					notices = (List<Notice>) map.get("itemList");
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

	@Override
	public void onClick(View v) {
	}
}
