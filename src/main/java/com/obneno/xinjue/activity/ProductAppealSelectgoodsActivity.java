/*
 * Lets the user pick products from one order for an appeal. Extras give the order id, appeal
 * reason and any products already chosen. A worker thread loads the products that can be appealed
 * through SyncAction while a wait dialog shows, then posts to mHandler, which refreshes the grid
 * or shows the server's message. Tapping a cell toggles its checked flag. The confirm button
 * collects the checked items and either returns them to the caller or opens ProductAppealActivity.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ComplainProductAdapter;
import com.obneno.xinjue.bean.AppealProInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductAppealSelectgoodsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ProductAppealSelectgoodsActivity.class.getName();

	/**
	 * Message codes from the loader thread to mHandler: SUCCESS means the list loaded, FILE means
	 * the server refused and msg.obj holds its text.
	 */
	private static final int SUCCESS = 0;

	private static final int FILE = 1;

	private GridView gv_cs;

	private ComplainProductAdapter selectCarftAdapter;

	private CommonWaitDialog waitingDlg = null;

	/**
	 * Backs the grid adapter. The loader thread swaps in a new list object, so the adapter only
	 * sees it after updateListView is called.
	 */
	private List<AppealProInfo> itemList = new ArrayList<AppealProInfo>();

	private String orderId = "";// 订单ID

	private String appealReason = ""; // 申诉原因

	/**
	 * Non-null and non-empty means the caller already chose products; that switches the confirm
	 * button to returning a result.
	 */
	private List<AppealProInfo> selectPros = null; // 选中的产品
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_appeal_selectgoods);
		this.getTitleBar().setTitle(getResources().getString(R.string.title_fragment_product_appeal_pro));
		this.getTitleBar().enableBack();
		this.getTitleBar().enableRightBtn("", R.drawable.ic_sell_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collects checked items in list order. If none are checked the empty list is
				// still sent on.
				List<AppealProInfo> selectList = new ArrayList<AppealProInfo>();
				for(AppealProInfo item:itemList){
					if(item.isChecked())
						selectList.add(item);
				}
				// 已传入选中产品时，只传回选择结果，不作操作
				if(selectPros!=null && selectPros.size() > 0){
					Intent intent = new Intent();
					intent.putExtra("selectProduct", (Serializable) selectList);
					// The selection goes back with RESULT_CANCELED, so the caller reads
					// selectProduct from the data intent whatever the result code.
					setResult(RESULT_CANCELED, intent);
					finish();
				}else{// 否则打开申诉页面
					Intent intent = new Intent(ProductAppealSelectgoodsActivity.this, ProductAppealActivity.class);
					intent.putExtra("appealReason", appealReason);
					intent.putExtra("selectProduct", (Serializable) selectList);
					// With ProductAppealActivity in the back stack, CLEAR_TOP removes the activities above
					// it and SINGLE_TOP hands this intent to its onNewIntent, so it keeps its order info.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		initViews();
		initData();
	}

	private void initViews() {

		gv_cs = (GridView) findViewById(R.id.gv_pas);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the tapped item's flag, then hands the whole list to the adapter so the
				// cell redraws.
				if(itemList.get(position).isChecked())
					itemList.get(position).setChecked(false);
				else
					itemList.get(position).setChecked(true);
				selectCarftAdapter.updateListView(itemList);	
			}
		};
		gv_cs.setOnItemClickListener(onItemClickListener);

		// The adapter starts on the empty initial list; the loaded list reaches it later through
		// updateListView.
		selectCarftAdapter = new ComplainProductAdapter(this, itemList);
		gv_cs.setAdapter(selectCarftAdapter);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Extras are read only when orderId is present; otherwise orderId and appealReason stay ""
		// and selectPros stays null, and the request still runs with the empty id.
		if (bundle != null && bundle.get("orderId") != null) {
			this.orderId = bundle.getString("orderId");
			this.appealReason = bundle.getString("appealReason");
			this.selectPros = (List<AppealProInfo>) bundle.getSerializable("selectProduct");
		}
		appResComplainProduct();
	}

	/**
	 * 获得可申述的产品列表
	 */
	private void appResComplainProduct() {

		// Dismisses any earlier dialog before creating a new one, so at most one wait dialog is on
		// screen.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				SyncAction action = new SyncAction(ProductAppealSelectgoodsActivity.this);
				Map<String, Object> map = action.appResComplainProduct(orderId);

				// Only the string "1" counts as success; any other value, including a missing
				// status, takes the FILE branch with the map's msg.
				String status = (String) map.get("status");

				if ("1".equals(status)) {
					// The loaded list replaces itemList wholesale; the products passed in are checked
					// again, so confirming unchanged returns them.
					itemList = (List<AppealProInfo>) map.get("technicsList");
					if (selectPros != null) {
						for (AppealProInfo pro : selectPros) {
							for (AppealProInfo item : itemList) {
								// Each passed product is compared by id with each loaded item; for
								// example, 2 passed and 10 loaded gives 20 comparisons, and every
								// match is checked.
								if (item.getId().equals(pro.getId()))
									item.setChecked(true);
							}
						}
					}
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

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// Reads the itemList field that the loader thread set, not msg.obj.
				selectCarftAdapter.updateListView(itemList);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ProductAppealSelectgoodsActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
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
		// Closes a wait dialog still open when the activity goes away.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {

	}

}
