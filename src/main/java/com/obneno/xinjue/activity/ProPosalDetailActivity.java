/*
 * Shows the products in one proposal, which a background thread loads from the server through
 * SyncAction and a list adapter renders. Worker threads post a message to mHandler, which closes
 * the wait dialog and updates the list, total, company and supplier text on the main thread. The
 * right title button toggles an edit mode that changes what the save and create buttons do. In
 * edit mode those buttons open a reservation screen or select or clear all products. Otherwise
 * they open a save-and-send screen or order creation, passing products as comma-separated
 * "productId productNum" pairs, and a finish broadcast closes the screen.
 */
package com.obneno.xinjue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ProPosalAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.PosalDetailInfo;
import com.obneno.xinjue.bean.ProjectTypeInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.MyListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 方案详情
 * */
public class ProPosalDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Used as the log tag and also as the intent extra key that initData reads the caller's tag
	 * from.
	 */
	public final static String TAG = ProPosalDetailActivity.class.getName();

	/**
	 * Message codes handled by mHandler; FILE is posted whenever a server call's status is not
	 * "1", with the server's msg text as obj.
	 */
	private final static int SUCCESS = 0;
	private final static int FILE = 1;
	private final static int CREAT_SUCCESS = 2;
	private final static int DEL_SUCCESS = 3;

	private TextView txt_company; // 公司
	private TextView txt_supplier_name; // 供货名
	private TextView txt_project_type; // 项目类型
	private TextView txt_activity_name;// 活动名称
	private TextView txt_proposal_sum; // 金额

	private Button btn_proposal_save; // 保存按钮
	private Button btn_proposal_creat; // 生成订单按钮
	private Button btn_proposal_delete; // 删除按钮
	private Button btn_product_add; // 增加商品按钮

	private MyListView lvPosalPro;
	private ProPosalAdapter posalAdapter;

	private CommonWaitDialog waitingDlg = null;
	/**
	 * Shared by the adapter and the worker thread; a successful load replaces the whole list, and
	 * the handler then passes it to the adapter.
	 */
	private List<PosalDetailInfo> itemList = new ArrayList<PosalDetailInfo>();

	private String posalId = "";
	private String action = "";
	private String projectName = "";
	private String projectID = "";
	private ProjectTypeInfo categoryInfo;
	private boolean editStatus = false;
	private CustomerInfo customer;
	private String proposalType = "";
	private String cusName, companyName;

	/**
	 * Filled only by onActivityResult from the reservation screen and null until then; a null
	 * defTime changes how the edit-mode confirm splits products.
	 */
	private String tCustomer = null;
	private String deliProductTime = null;
	private String defTime = null;
	private String projectSc = null;
	/**
	 * Built when edit mode is confirmed: productIds holds selected items and unchProduct holds
	 * unselected ones, each as comma-separated "productId productNum" pairs.
	 */
	private String productIds = "";
	private String unchProduct = "";
	/**
	 * Same pair format over every item, rebuilt each time an order is created.
	 */
	private String editCount = "";
	private String tag;
	/**
	 * Set when the product search screen is opened, so the next onResume reloads the proposal.
	 */
	private boolean update = false;
	/**
	 * Stays true until edit mode is confirmed once; while true, save rebuilds unchProduct from all
	 * items.
	 */
	private boolean noEdit = true;

	/**
	 * Sent to the server as strings; pageNo is never changed here, so only the first page of 20 is
	 * requested.
	 */
	private int pageSize = 20;
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_proposal_detail);

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter = new IntentFilter(
				"com.channelsoft.android.FINISH_ACTIVITY");
		registerReceiver(finishRecive, filter);

		// 设置title
		getTitleBar().setTitle(
				getResources().getString(
						R.string.title_activity_proposal_detail));
		getTitleBar().enableBack();

		// initViews must run first because initData reads lvPosalPro and btn_product_add.
		initViews();
		initData();

	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed for every message, so both success and failure end the wait.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// Reads the itemList field that the worker thread replaced, not msg.obj.
				posalAdapter.updateListView(itemList);
				txt_proposal_sum.setText("￥" + posalAdapter.getSumPrice());
				txt_company.setText(companyName);
				txt_supplier_name.setText(cusName);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ProPosalDetailActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			case CREAT_SUCCESS:
				Toast.makeText(ProPosalDetailActivity.this, "保存成功",
						Toast.LENGTH_LONG).show();
				break;
			case DEL_SUCCESS:
				// Drops the selected items locally after a server delete succeeds; i-- rechecks
				// the index that the next item shifted into, e.g. with [A selected, B selected,
				// C], A and B are both removed and C is kept.
				for (int i = 0; i < itemList.size(); i++) {
					if (itemList.get(i).isSelected) {
						itemList.remove(i);
						i--;
					}
				}
				posalAdapter.updateListView(itemList);
				break;

			default:
				break;
			}

		}
	};

	private void initViews() {
		lvPosalPro = (MyListView) findViewById(R.id.proposal_list);
		txt_company = (TextView) findViewById(R.id.txt_company);
		txt_supplier_name = (TextView) findViewById(R.id.txt_supplier_name);
		txt_project_type = (TextView) findViewById(R.id.txt_project_type);
		txt_activity_name = (TextView) findViewById(R.id.txt_activity_name);
		txt_proposal_sum = (TextView) findViewById(R.id.txt_proposal_sum);

		btn_proposal_save = (Button) findViewById(R.id.btn_proposal_save);
		btn_proposal_creat = (Button) findViewById(R.id.btn_proposal_creat);
		btn_proposal_delete = (Button) findViewById(R.id.btn_proposal_delete);
		btn_product_add = (Button) findViewById(R.id.btn_product_add);

		btn_proposal_save.setOnClickListener(this);
		btn_proposal_creat.setOnClickListener(this);
		btn_proposal_delete.setOnClickListener(this);
		btn_product_add.setOnClickListener(this);

	}

	private void initData() {
		// When the caller tag equals HomeFragment.TAG, adding products is hidden; the tag is also
		// forwarded to order creation.
		tag = getIntent().getStringExtra(ProPosalDetailActivity.TAG);
		
		if(HomeFragment.TAG.equals(tag)){
			btn_product_add.setVisibility(View.GONE);
		}
		
		posalAdapter = new ProPosalAdapter(this, itemList);
		lvPosalPro.setAdapter(posalAdapter);

		lvPosalPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Concatenating with "" turns the id into a String whatever its type.
				String productId = itemList.get(position).getProductId() + "";

				Intent itemdtlIntent = new Intent(ProPosalDetailActivity.this,
						ProductDetailActivity.class);
				itemdtlIntent.putExtra("productId",
						productId);

			}
		});

		// Pre-fills the header only for a customer with cusId > 0; a successful load later
		// overwrites it with server values.
		customer = CommonUtil.getDefaultCust(this, false);
		if (customer != null && customer.getCusId() > 0) {
			txt_company.setText(customer.getCompanyName());
			txt_supplier_name.setText(customer.getUserName());
		}

		Bundle bundle = this.getIntent().getExtras();
		boolean isFromHis = false;
		// Checks that the key exists before reading it; without the key, the value stays false.
		if (bundle != null && bundle.get("isFromHis") != null) {
			isFromHis = bundle.getBoolean("isFromHis", false);
		}
		if (isFromHis) {

			btn_proposal_save.setVisibility(View.GONE);
			btn_proposal_creat.setVisibility(View.GONE);
			btn_product_add.setVisibility(View.GONE);

		} else {
			getTitleBar().enableRightBtn("编辑", 0, this);
		}

		// Two bundle shapes are accepted; if both are present, the projectName block runs second
		// and its posalId, action (from "activeName") and type win.
		if (bundle != null && bundle.get("categoryInfo") != null) {
			posalId = bundle.getString("posalId");
			categoryInfo = (ProjectTypeInfo) bundle.getSerializable("categoryInfo");
			projectName = categoryInfo.getProjectName();
			projectID = categoryInfo.getProjectId();
			action = bundle.getString("action");
			proposalType = bundle.getString("type");

		}

		if (bundle != null && bundle.get("projectName") != null) {
			posalId = bundle.getString("posalId");
			action = bundle.getString("activeName");
			projectName = bundle.getString("projectName");
			proposalType = bundle.getString("type");
			Log.d("%%%%%%正常", posalId + action + projectName);
		}

		txt_project_type.setText(projectName);
		txt_activity_name.setText(action);

		appRespProposalDetail(posalId);

	}
	
	

	/**
	 * Any open dialog is dismissed before a new one is shown, so only one is ever visible; the
	 * blocking request runs off the main thread and status "1" counts as success.
	 */
	private void appRespProposalDetail(final String posalId) {

		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {

			@Override
			public void run() {

				// This local action shadows the activity's action field inside run().
				SyncAction action = new SyncAction(ProPosalDetailActivity.this);
				Map<String, Object> map = action.appRespProposalDetail(posalId,
						String.valueOf(pageSize), String.valueOf(pageNo),
						proposalType);

				String status = (String) map.get("status");
				if ("1".equals(status)) {
					itemList = (List<PosalDetailInfo>) map
							.get("posalDetailList");
					// String concatenation turns a missing value into the text "null".
					cusName = map.get("cusName")+"";
					companyName = map.get("companyName")+"";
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
	 * 删除改方案中的商品
	 * 
	 * @param cusId
	 * @param proposalId
	 * @param productId
	 * */
	private void appDeleteProduct(final String cusId, final String proposalId,
			final String productId) {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		// productId arrives as comma-separated ids with a trailing comma, e.g. "5,7,", and is sent
		// unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {

				SyncAction action = new SyncAction(ProPosalDetailActivity.this);
				Map<String, Object> map = action.appDeleteProduct(cusId,
						proposalId, productId, "");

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
	protected void onResume() {
		super.onResume();

		// Reloads only after a return from the product search screen.
		if (update) {
			appRespProposalDetail(posalId);
			posalAdapter.updateListView(itemList);
		}
		
		LogUtil.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.d(TAG, "onDestroy");

		unregisterReceiver(finishRecive);
	}

	private BroadcastReceiver finishRecive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any broadcast with this action finishes the screen.
			if ("com.channelsoft.android.FINISH_ACTIVITY".equals(action)) {

				finish();
			}

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_proposal_save:

			// In edit mode, save opens the reservation screen (request 1000) only when at least
			// one item is selected.
			if (editStatus) {
				boolean selected = false;
				for (int i = 0; i < itemList.size(); i++) {
					if (itemList.get(i).isSelected) {
						selected = true;
						break;
					}
				}
				if (!selected) {
					Toast.makeText(getApplicationContext(), "请选择商品",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							ReservedCustomizedActivity.class);

					intent.putExtra("actionName", action);
					startActivityForResult(intent, 1000);
					// Cleared so that returning from the reservation screen does not trigger a
					// reload in onResume.
					update = false;
					
				}
			} else {
				
				// Items with id 5 and quantity 2 and id 7 and quantity 1 yield "5 2,7 1".
				if(noEdit){
					unchProduct = "";
					for (int i = 0; i < itemList.size(); i++) {
						if("".equals(unchProduct)){
							unchProduct = itemList.get(i).getProductId() + " "
									+ itemList.get(i).getProductNum();
						}else{
						unchProduct = unchProduct + ","
								+ itemList.get(i).getProductId() + " "
								+ itemList.get(i).getProductNum();
						}
					}
				}

				Intent intent = new Intent(getApplicationContext(),
						SaveSendActivity.class);
				intent.putExtra("posalId", posalId);
				intent.putExtra("projectID", projectID);
				intent.putExtra("action", action);
				intent.putExtra("tCustomer", tCustomer);
				intent.putExtra("deliProductTime", deliProductTime);
				intent.putExtra("defTime", defTime);
				intent.putExtra("projectSc", projectSc);
				intent.putExtra("productIds", productIds);
				intent.putExtra("unchProduct", unchProduct);
				// Passes the caller's isNeedSend flag through, defaulting to false.
				intent.putExtra("isNeedSend", getIntent().getBooleanExtra("isNeedSend",false));
				startActivity(intent);

			}

			break;

		case R.id.btn_product_add:

			Intent proIntent = new Intent(this, ProSearchActivity.class);
			proIntent.putExtra("posalId", posalId);
			proIntent.putExtra("count", itemList.size());
			startActivity(proIntent);
			update = true;
			break;

		case R.id.btn_proposal_creat:

			if (editStatus) {
				// "反选"或"全选"
				// 保存反选状态，重新刷新界面
				String selectTxt = btn_proposal_creat.getText().toString();
				for (int i = 0; i < itemList.size(); i++) {
					if ("反选".equals(selectTxt)) {
						itemList.get(i).isSelected = false;
					} else {
						itemList.get(i).isSelected = true;
					}
				}
				if ("反选".equals(selectTxt)) {
					btn_proposal_creat.setText("全选");
				} else {
					btn_proposal_creat.setText("反选");
				}
				posalAdapter.updateListView(itemList);
			} else {
				// 生成订单
				editCount = "";
				// Includes every item, selected or not, in the same pair format as unchProduct.
				for (int i = 0; i < itemList.size(); i++) {
					if ("".equals(editCount)) {
						editCount = itemList.get(i).getProductId() + " "
								+ itemList.get(i).getProductNum();
					} else {
						editCount = editCount + ","
								+ itemList.get(i).getProductId() + " "
								+ itemList.get(i).getProductNum();
					}
				}
				
				Intent intent = new Intent(getApplicationContext(), CreatOrderActivity.class);
				// Uses the customer loaded in initData; it must be non-null here.
				intent.putExtra("custId", customer.getCusId() + "");
				intent.putExtra("posalId", posalId);
				intent.putExtra("proposalType", "com");
				intent.putExtra("proposalStatus", "t");
				intent.putExtra("projectId", projectID);
				intent.putExtra("activeName",
						action);
				intent.putExtra("editCount", editCount);
				// The total comes from the adapter's sum over the current list.
				intent.putExtra("totalPrice", String.valueOf(posalAdapter.getSumPrice()));
				intent.putExtra(HomeFragment.TAG, tag);
				startActivity(intent);

			}
			break;

		case R.id.btn_proposal_delete:

			String productId = "";
			int count = 0;
			// Collects the selected ids and counts them; zero selected shows a prompt, and
			// selecting every item is refused so that at least one product remains.
			for (int i = 0; i < itemList.size(); i++) {
				if (itemList.get(i).isSelected) {
					productId = productId + itemList.get(i).getProductId()
							+ ",";
					count++;
				}
			}
			if (count == 0) {
				Toast.makeText(getApplicationContext(), "请选择要删除的商品", Toast.LENGTH_LONG).show();
			} else if (count == itemList.size()) {
				Toast.makeText(getApplicationContext(), "不能删除全部商品", Toast.LENGTH_LONG).show();
			} else {
				appDeleteProduct(customer.getCusId() + "", posalId, productId);
				
			}

			break;

		case R.id.right_btn:

			// Confirming splits the items into the selected list (productIds) and the unselected
			// list (unchProduct), then leaves edit mode.
			if (editStatus) {
				productIds = "";
				unchProduct = "";
			
				noEdit = false;
				for (int i = 0; i < itemList.size(); i++) {
					if (itemList.get(i).isSelected) {
						if ("".equals(productIds)) {
							productIds = itemList.get(i).getProductId() + " "
									+ itemList.get(i).getProductNum();
						} else {
							productIds = productIds + ","
									+ itemList.get(i).getProductId() + " "
									+ itemList.get(i).getProductNum();
						}
					} else {
						if ("".equals(unchProduct)) {
							unchProduct = itemList.get(i).getProductId() + " "
									+ itemList.get(i).getProductNum();
						} else {
							unchProduct = unchProduct + ","
									+ itemList.get(i).getProductId() + " "
									+ itemList.get(i).getProductNum();
						}
					}
				}
				
				// Without a reservation date, selected items are folded into unchProduct, e.g.
				// selected "5 2" and unselected "7 1" give unchProduct "5 2,7 1" and an empty
				// productIds.
				if (defTime == null && !"".equals(productIds)) {
					unchProduct = productIds + "," + unchProduct;
					productIds = "";
				}

				Log.d("神马情况jkadjls", productIds + "##########" + unchProduct);
				// 退出编辑模式
				editStatus = false;

				// 设置（保存/预留）（生成订单/全选）
				btn_proposal_save.setText("保存发送");
				btn_proposal_creat.setText("生成订单");
				btn_proposal_delete.setVisibility(View.GONE);
				posalAdapter.setEditStatus(editStatus);
				posalAdapter.notifyDataSetChanged();
				txt_proposal_sum.setText("￥" + posalAdapter.getSumPrice());

				// 刷新列表
				posalAdapter.updateListView(itemList);

				// 设置标题栏
				getTitleBar().setTitle(
						getResources().getString(
								R.string.title_activity_proposal_detail));
				getTitleBar().enableBack();
				getTitleBar().enableRightBtn("编辑", 0, this);

			} else {
				// Entering edit mode relabels the buttons, shows delete and blanks the total until
				// edit mode ends.
				editStatus = true;

				// 设置（保存/预留）（生成订单/全选）
				btn_proposal_save.setText("预留");
				btn_proposal_creat.setText("全选");
				btn_proposal_delete.setVisibility(View.VISIBLE);
				posalAdapter.setEditStatus(editStatus);
				posalAdapter.notifyDataSetChanged();
				txt_proposal_sum.setText("");

				// 设置标题栏
				getTitleBar().setTitle("提案商品编辑");
				// The back arrow leaves edit mode without rebuilding productIds or unchProduct,
				// unlike the confirm button.
				getTitleBar().setBack("", R.drawable.ic_back,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// 退出编辑模式
								editStatus = false;

								// 设置（保存/预留）（生成订单/反选全选）
								btn_proposal_save.setText("保存发送");
								btn_proposal_creat.setText("生成订单");
								btn_proposal_delete.setVisibility(View.GONE);
								posalAdapter.setEditStatus(editStatus);

								// 刷新列表
								posalAdapter.updateListView(itemList);
								txt_proposal_sum.setText("￥"
										+ posalAdapter.getSumPrice());

								// 设置标题栏
								getTitleBar().setTitle(
										getResources()
												.getString(
														R.string.title_activity_proposal_detail));
								getTitleBar().enableBack();
								getTitleBar().enableRightBtn("编辑", 0,
										ProPosalDetailActivity.this);

							}
						});
				getTitleBar().enableRightBtn("确认", 0, this);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only a successful result for request 1000 is used; the values wait for the next
		// save-and-send, which forwards them.
		if (resultCode == RESULT_OK && requestCode == 1000) {

			tCustomer = intent.getStringExtra("clientName");
			deliProductTime = intent.getStringExtra("dealDate");
			defTime = intent.getStringExtra("reserveDate");
			projectSc = intent.getStringExtra("step");

			Log.d("***取得rc返回值****", tCustomer + "****" + deliProductTime + "****"
					+ defTime + "****" + projectSc);
		}
	}

}
