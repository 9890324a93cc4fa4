/*
 * Lists the user's colleagues page by page and passes chat data from the NetEase IM SDK to the
 * adapter. Pages of pageSize rows are fetched on a worker thread via SyncAction.myContracts and
 * delivered to mHandler. The handler clears or appends workmates and refreshes WorkmateAdapter.
 * Reaching the bottom while idle requests the next page until a short page sets isLast. Recent
 * contacts are queried on each onResume, and an observer registered in onCreate and removed in
 * onDestroy pushes incoming messages to the adapter. Tapping a row opens a one-to-one chat, and a
 * "FINISH_ACTIVITY" broadcast closes the screen.
 */
package com.obneno.xinjue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.WorkmateAdapter;
import com.obneno.xinjue.bean.Workmate;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWorkmate extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	public static final String TAG = MyWorkmate.class.getSimpleName();

	// 响应请求返回状态
	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	private ListView lv_workmateListView;
	/**
	 * Set on the worker thread once a page comes back shorter than pageSize. After that, scrolling
	 * requests nothing more.
	 */
	private boolean isLast = false;
	/**
	 * One past the index of the last visible row, updated by onScroll and compared with the
	 * adapter count in onScrollStateChanged.
	 */
	private int lastVisibleIndex;
	private int pageSize = 20;
	/**
	 * Starts at 1 and only grows. It is sent as the page number, so a fresh load with isLoadMore
	 * false still requests whatever page this holds.
	 */
	private int pageNo = 1;
	private WorkmateAdapter workmateAdapter;
	private CommonWaitDialog waitingDlg = null;
	private List<Workmate> workmates = new ArrayList<Workmate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_workmate);
		// Registered here and unregistered in onDestroy. Any broadcast with this action finishes
		// the screen.
		IntentFilter filter = new IntentFilter("com.channelsoft.android.FINISH_ACTIVITY");  
	    registerReceiver(finishRecive, filter);

		getTitleBar().setTitle(
				getResources().getString(R.string.string_account_workmate));
		getTitleBar().enableBack();
		initView();
		initData();

		MsgServiceObserve service = NIMClient
				.getService(MsgServiceObserve.class);
		// Passing true registers the observer, and each batch of incoming messages goes to the
		// adapter until onDestroy unregisters it.
		service.observeReceiveMessage(incomingMessageObserver, true);

	}

	private void initView() {
		lv_workmateListView = (ListView) findViewById(R.id.lv_workmate);
		lv_workmateListView.setOnScrollListener(this);
		lv_workmateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's emloyeeCode is the contact passed to P2PMessageActivity.start. A
				// "msg_receiver" broadcast is then sent for receivers elsewhere in the app.
				P2PMessageActivity.start(MyWorkmate.this,
						workmates.get(position).emloyeeCode, null, null);
				workmateAdapter.onMessage(null);
				Intent intent = new Intent();
				intent.setAction("msg_receiver");
				sendBroadcast(intent);
			}
		});

	}

	private void initData() {
		workmateAdapter = new WorkmateAdapter(workmates, MyWorkmate.this);
		lv_workmateListView.setAdapter(workmateAdapter);
		myWorkmate(false);
	}

	/**
	 * 获取消息信息
	 */
	private void checkMsg() {
		// The query is asynchronous. The adapter gets the recent contacts only when the callback
		// reports code 200 with a non-null list.
		NIMClient.getService(MsgService.class).queryRecentContacts()
				.setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
					@Override
					public void onResult(int code,
							List<RecentContact> recents, Throwable e) {
						// recents参数即为最近联系人列表（最近会话列表）
						if (code == 200 && recents != null) {
							workmateAdapter.setMessages(recents);
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:

			break;

		default:
			break;
		}
	}

	/**
	 * isLoadMore is carried to the handler in msg.arg1, which decides whether to append to
	 * workmates or replace them.
	 */
	private void myWorkmate(final boolean isLoadMore) {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		// 创建提示框，并显示
		waitingDlg = new CommonWaitDialog(MyWorkmate.this, "请稍后...");

		waitingDlg.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(MyWorkmate.this);
				// pageNo and pageSize are read on the worker thread when the request is made,
				// after onScrollStateChanged has already advanced pageNo.
				Map<String, Object> map = action.myContracts(CommonUtil
						.getUserId(getApplicationContext()), String
						.valueOf(pageNo), String.valueOf(pageSize));

				String status = (String) map.get("status");

				if ("1".equals(status)) {
					@SuppressWarnings("unchecked")
					List<Workmate> list = (List<Workmate>) map.get("dataList");
					if (list == null) {
						list = new ArrayList<Workmate>();
					}

					// With pageSize 20 and 35 colleagues, page 1 returns 20 rows and page 2
					// returns 15, which sets isLast. With exactly 40, page 3 returns 0 rows and
					// sets it.
					if (list.size() == 0 || list.size() < pageSize) {
						isLast = true;
					}

					// 通知handler
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.arg1 = isLoadMore ? 1 : 0;
					// The whole map is passed on, and the handler reads "dataList" from it again.
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					// 通知handler
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}

			}
		}).start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			// 处理各自的业务逻辑
			switch (msg.what) {
			case SUCCESS:
				// workmates is changed only here, on the main thread, right before the adapter
				// is told: cleared unless a further page (arg1 1) is appended.
				List<Workmate> list = (List<Workmate>) ((Map<String, Object>) msg.obj).get("dataList");
				if (msg.arg1 == 0) {
					workmates.clear();
				}
				if (list != null) {
					workmates.addAll(list);
				}
				workmateAdapter.notifyDataSetChanged();

				break;
			case FILE:
				Toast.makeText(getApplicationContext(), "加载数据失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	private BroadcastReceiver finishRecive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.channelsoft.android.FINISH_ACTIVITY".equals(intent.getAction())) {
				finish();
			}
		}
	};

	// 监听消息接收服务
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			workmateAdapter.onMessage(messages);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		checkMsg();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops with the last row visible. With 20 rows loaded,
		// firstVisibleItem 12 plus 8 visible gives 20, which equals the count, so page 2 is
		// requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == workmateAdapter.getCount() && !isLast) {
			// pageNo is advanced before the call so the worker thread requests the new page.
			pageNo++;
			myWorkmate(true);
		}
	}

	@Override
	protected void onDestroy() {

		if (finishRecive != null) {
			unregisterReceiver(finishRecive);
		}
		// Passing false removes the observer registered in onCreate, so no further messages reach
		// the adapter.
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);

		super.onDestroy();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
}
