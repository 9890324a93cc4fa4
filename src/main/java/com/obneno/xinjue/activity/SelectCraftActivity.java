/*
 * Shows a grid of technics fetched from the server and lets the user tick any number of them. A
 * background thread loads the list and posts it to mHandler. mHandler pre-ticks the items whose
 * ids appear in the comma-separated "technicsId" extra and refreshes the adapter. Taps toggle the
 * checked flag, and the confirm button returns the ticked items to the caller as the "selectTech"
 * result. itemList is shared by all these steps: the worker thread replaces it, then the handler,
 * the grid listener and onClick read and change it.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.SelectCarftAdapter;
import com.obneno.xinjue.bean.TechnicsInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工艺选择
 */
public class SelectCraftActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = SelectCraftActivity.class.getName();
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private CommonWaitDialog waitingDlg = null;// 等待提示框
	
	private GridView gv_cs;//工艺列表
	private Button bt_cs_confirm;//工艺确认按钮
	/**
	 * Starts empty for the adapter's first display. It is swapped for the server list on the
	 * worker thread and handed back to the adapter in mHandler.
	 */
	private List<TechnicsInfo> itemList = new ArrayList<TechnicsInfo>();//工艺列表
	private SelectCarftAdapter selectCarftAdapter;
	/**
	 * Comma-separated ids the caller wants pre-selected. It stays "" when the extra is absent.
	 */
	private String technicsId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_craft_select);
		// 初始化标题栏
		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_craft_select));
		getTitleBar().enableBack();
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
		gv_cs = (GridView) findViewById(R.id.gv_cs);
		bt_cs_confirm = (Button) findViewById(R.id.bt_cs_confirm);
		bt_cs_confirm.setOnClickListener(this);
		gv_cs.setOnItemClickListener(new AdapterView.OnItemClickListener(){//单击工艺条目事件
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read from the adapter, but the flag is flipped on itemList at the
				// same position. Both refer to the same objects once updateListView has handed
				// itemList to the adapter.
				TechnicsInfo techInfo = selectCarftAdapter.getItem(position);
				if (techInfo.isChecked()) {
					itemList.get(position).setChecked(false);
				}else{
					itemList.get(position).setChecked(true);
				}
				selectCarftAdapter.updateListView(itemList);
			}
		});
		
		selectCarftAdapter = new SelectCarftAdapter(this, itemList);
		gv_cs.setAdapter(selectCarftAdapter);
		
	}

	/**
	 * 初始化需要的数据
	 */
	private void initData() {
		// 拿取数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.get("technicsId") != null) {
			technicsId = bundle.getString("technicsId");
		}
		appRespTechnics();
	}

	/**
	 * 工艺数据请求
	 */
	private void appRespTechnics() {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {
			public void run() {
				SyncAction act = new SyncAction(SelectCraftActivity.this);
				// 得到工艺数据请求反馈回来的数据
				Map<String, Object> map = act.appRespTechnics();
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// Assigned before the message is sent, so mHandler on the main thread sees the
					// new list when it handles SUCCESS.
					itemList = (List<TechnicsInfo>) map.get("technicsList");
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
		switch (v.getId()) {
		case R.id.bt_cs_confirm:
			List<TechnicsInfo> selectTech = new ArrayList<TechnicsInfo>();
			// Confirming with nothing ticked returns an empty list rather than no extra.
			for (TechnicsInfo item:itemList) {
				if (item.isChecked()) {
					selectTech.add(item);
				}
			}
			Intent intent = new Intent();
			// The list is an ArrayList, which implements Serializable, so the cast holds and the
			// caller reads the list back under "selectTech".
			intent.putExtra("selectTech", (Serializable) selectTech);
			setResult(RESULT_OK,intent);
			finish();
			break;
			

		default:
			break;
		}
	}

	/**
	 * Handler处理类
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 关闭Dialog
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				//选中已选工艺，多个以逗号分隔
				String[] selectIds = technicsId.split(",");
				if (selectIds != null && selectIds.length > 0) {
					for (int i = 0; i < selectIds.length; i++) {
						for (TechnicsInfo item:itemList) {
							// Ids are compared as text, so a value such as "03" in the extra does
							// not match id 3.
							if (String.valueOf(item.getId()).equals(selectIds[i])) {
								item.setChecked(true);
							}
						}
					}
				}
				//改变数据源，刷新视图
				selectCarftAdapter.updateListView(itemList);
				
				break;
			case FILE:
				
				// 关闭Dialog
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String)msg.obj;
				Toast.makeText(SelectCraftActivity.this,resultMsg,Toast.LENGTH_LONG).show();
				
				break;
			default:
				break;
			}
		}
	};

}
