/*
 * Lists product brands for building product groups and lets the user filter them and open one.
 * initData first requires a default customer with a positive id; without one it posts a toast text
 * and finishes. Brand loading runs SyncAction on a worker thread, which stores the result in
 * productBrandList and posts SUCCESS or FILE to mHandler. The handler then dismisses the wait
 * dialog and either refreshes the adapter or shows the error. Three drop-down filters fill the
 * select fields, and tapping a brand opens CombinationDialog, whose values, once confirmed, go
 * with the brand id to RecommendGroupActivity.
 */
package com.obneno.xinjue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ProBrandAdapter;
import com.obneno.xinjue.adapter.StringsAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ProductBrandInfo;
import com.obneno.xinjue.bean.SearchCriteriaInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.OrderStatusSpinner;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.CombinationDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxing.activity.CaptureActivity;

public class GoodsGroupActivity extends BaseActivity implements View.OnClickListener {

	private CommonWaitDialog waitingDlg = null;
	private static final String TAG = GoodsGroupActivity.class.getName();
	private Button back_btn;
	private LinearLayout title_right;
	private LinearLayout lt_classify_price, lt_classify_stock,
			lt_classify_delivery_time,lt_classify_more;
	private TextView txt_classify_price, txt_classify_stock,
			txt_classify_delivery_time;
	private EditText edt_search;
	private ImageView btn_scan;
	private ListView lvSearchPro;
	StringsAdapter priceAdapter,stockAdapter,deliveryAdapter;
	private OrderStatusSpinner menuWindow;
	private ProBrandAdapter proBrandAdapter;

	private List<ProductBrandInfo> productBrandList = new ArrayList<ProductBrandInfo>();
	private String keyWords = "";
	private int pageSize = 20;
	private int pageNo = 1;
	/**
	 * Selected filter keys stay 0 until an item is picked, then hold the chosen entry's key, 1 to
	 * 10.
	 */
	private int selectPrice = 0;
	private int selectStock = 0;
	private int selectDeliveryTime = 0;
	/**
	 * brandId comes from the tapped row; lowPrice, highPrice and type are copied from
	 * CombinationDialog when it closes confirmed.
	 */
	private String brandId = "";
	private String lowPrice = "";
	private String highPrice = "";

	private String type = "";
	private CombinationDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_group);
		initViews();
		initData();
	}

	private void initViews() {
		back_btn = (Button) findViewById(R.id.back_btn);
		title_right = (LinearLayout) findViewById(R.id.title_right);
		edt_search = (EditText) findViewById(R.id.edt_search);
		edt_search.setHint("搜索品牌");
		btn_scan = (ImageView) findViewById(R.id.btn_scan);
		lt_classify_price = (LinearLayout) findViewById(R.id.lt_classify_price);
		lt_classify_stock = (LinearLayout) findViewById(R.id.lt_classify_stock);
		lt_classify_delivery_time = (LinearLayout) findViewById(R.id.lt_classify_delivery_time);
		lt_classify_more = (LinearLayout) findViewById(R.id.lt_classify_more);
		txt_classify_price = (TextView) findViewById(R.id.txt_classify_price);
		txt_classify_stock = (TextView) findViewById(R.id.txt_classify_stock);
		txt_classify_delivery_time = (TextView) findViewById(R.id.txt_classify_delivery_time);
		lvSearchPro = (ListView) findViewById(R.id.lv_goods_group);
		lvSearchPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The brand id is turned into a string with +"" so it travels as a text extra.
				brandId = ((ProductBrandInfo) proBrandAdapter.getItem(position)).getBrandId() +"";

				// A new dialog is made for each tap; the field keeps the latest one so the dismiss
				// listener can read its values.
				dialog = new CombinationDialog(GoodsGroupActivity.this);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The listener's parameter shadows the field, so the field is reached
						// through GoodsGroupActivity.this. Only when isDialog() is true are the
						// values taken and the next screen started; otherwise dismissing does
						// nothing.
						if (GoodsGroupActivity.this.dialog.isDialog()) {
							type = GoodsGroupActivity.this.dialog.getType();
							lowPrice = GoodsGroupActivity.this.dialog.getLowPrice();
							highPrice = GoodsGroupActivity.this.dialog.getHighPrice();
							
							Log.d("******没有获取dialog的值", lowPrice +"$$$$"+ highPrice);
							Intent intent = new Intent(GoodsGroupActivity.this,RecommendGroupActivity.class);
							intent.putExtra("lowPrice", lowPrice);
							intent.putExtra("highPrice", highPrice);
							
							intent.putExtra("brandId", brandId);
							intent.putExtra("type", type);
							startActivity(intent);
						}
						
					}
				});
				
			}
		});
		

		back_btn.setOnClickListener(this);
		title_right.setOnClickListener(this);
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's send action or Enter starts the brand search with the current text.
				// Returning false leaves the editor's default handling, so Enter comes here once, on down.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					keyWords = v.getText().toString();
					appGroupProductBrand();
				}
				return false;
			}
		});
		lt_classify_more.setOnClickListener(this);
		lt_classify_price.setOnClickListener(this);
		lt_classify_stock.setOnClickListener(this);
		lt_classify_delivery_time.setOnClickListener(this);
		btn_scan.setOnClickListener(this);
		proBrandAdapter = new ProBrandAdapter(this,productBrandList);
		lvSearchPro.setAdapter(proBrandAdapter);
		
	}
	
	private void initData() {
		
		// A null customer or an id of 0 or less counts as no customer selected.
		CustomerInfo customer = CommonUtil.getDefaultCust(this, true);
		if (customer != null && customer.getCusId() > 0) {
			initSearchData();
			appGroupProductBrand();
		} else {
			// The handler shows this text as a Toast while the activity is finishing.
			Message msg = mHandler.obtainMessage();
			msg.what = FILE;
			msg.obj = "请先选择客户";
			mHandler.sendMessage(msg);
			finish();
		}
	}
	
	private void initSearchData() {
		// The static lists in Constant are refilled, so they hold ten entries each on every visit.
		Constant.priceList.clear();
		Constant.stockList.clear();
		Constant.deliveryList.clear();
		for (int i = 0; i < 10; i++) {
			SearchCriteriaInfo searchCriteriaInfo = new SearchCriteriaInfo();
			// Price ranges step by ten: i=0 gives "￥10~￥20" and i=9 gives "￥100~￥110", each with
			// key i+1.
			searchCriteriaInfo.setValue("￥" + (i+1)  +"0~" + "￥" + (i+2)+"0");
			searchCriteriaInfo.setKey(i+1);
			Constant.priceList.add(searchCriteriaInfo);
		}
		
		for (int i = 0; i < 10; i++) {
			SearchCriteriaInfo searchCriteriaInfo = new SearchCriteriaInfo();
			// Stock values run 10, 20 … 100 with keys 1 to 10.
			searchCriteriaInfo.setValue((i+1) * 10 +"");
			searchCriteriaInfo.setKey(i+1);
			Constant.stockList.add(searchCriteriaInfo);
		}
		
		for (int i = 0; i < 10; i++) {
			SearchCriteriaInfo searchCriteriaInfo = new SearchCriteriaInfo();
			// Delivery values run from one to ten months with keys 1 to 10.
			searchCriteriaInfo.setValue((i+1) +"个月");
			searchCriteriaInfo.setKey(i+1);
			Constant.deliveryList.add(searchCriteriaInfo);
		}
		// The adapters wrap the shared lists that were just filled, so the drop-downs show these
		// entries.
		priceAdapter = new StringsAdapter(this, Constant.priceList);
		stockAdapter = new StringsAdapter(this, Constant.stockList);
		deliveryAdapter = new StringsAdapter(this, Constant.deliveryList);
		
	}
	

	/** 显示全部下拉菜单 */
	private void showDropDownMenu(StringsAdapter spinnerAdapter,AdapterView.OnItemClickListener itemOnClick) {
		// Each call makes a new popup and replaces menuWindow, so the item listeners dismiss the
		// most recent one.
		menuWindow = new OrderStatusSpinner(this, spinnerAdapter,
				itemOnClick);
		// All three menus anchor under the price tab, shifted 2 pixels down.
		menuWindow.showAsDropDown(lt_classify_price, 0, 2);
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private AdapterView.OnItemClickListener priceItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The picked entry's text replaces the tab label and its key is kept for the filter.
			SearchCriteriaInfo searchCriteriaInfo = priceAdapter.getItem(position);
			txt_classify_price.setText(searchCriteriaInfo.getValue());
			selectPrice = searchCriteriaInfo.getKey();
			menuWindow.dismiss();
		}
	};
	/**
	 * Works the same as the price listener, for the stock list and selectStock.
	 */
	private AdapterView.OnItemClickListener stockItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchCriteriaInfo searchCriteriaInfo = stockAdapter.getItem(position);
			txt_classify_stock.setText(searchCriteriaInfo.getValue());
			selectStock = searchCriteriaInfo.getKey();
			menuWindow.dismiss();
		}
	};
	/**
	 * Works the same as the price listener, for the delivery list and selectDeliveryTime.
	 */
	private AdapterView.OnItemClickListener deliveryItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchCriteriaInfo searchCriteriaInfo = deliveryAdapter.getItem(position);
			txt_classify_delivery_time.setText(searchCriteriaInfo.getValue());
			selectDeliveryTime = searchCriteriaInfo.getKey();
			menuWindow.dismiss();
		}
	};
	
	private void appGroupProductBrand() {
		// A wait dialog still showing from an earlier request is dismissed first, so only one is
		// on screen.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		// The request runs off the main thread; its results reach the views only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(GoodsGroupActivity.this);
				Map<String, Object> map = action.appGroupProductBrand(keyWords);
				// Status "1" means success; any other status shows the map's "msg" text instead.
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// The list is stored in the field before the message is sent, and the handler
					// reads this field rather than msg.obj.
					productBrandList = (List<ProductBrandInfo>) map.get("productBrandList");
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
	 * Message codes for mHandler: SUCCESS refreshes the list, and FILE shows the text in msg.obj
	 * as a toast.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
	 * views. It dismisses the wait dialog first for every message.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				proBrandAdapter.updateListView(productBrandList);
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(GoodsGroupActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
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
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_classify_price:
			// Each filter tab opens the shared popup with its own adapter and item listener.
			showDropDownMenu(priceAdapter,priceItemOnClick);
			break;
		case R.id.lt_classify_stock:
			showDropDownMenu(stockAdapter,stockItemOnClick);
			break;
		case R.id.lt_classify_delivery_time:
			showDropDownMenu(deliveryAdapter,deliveryItemOnClick);
			break;
		case R.id.lt_classify_more:
			// 点击进入更多条件*******************
			Intent intentMore = new Intent(this, MoreChoiceActivity.class);
			// Passes type "group" to MoreChoiceActivity; nothing is read back here.
			intentMore.putExtra("type", "group");
			startActivity(intentMore);
			
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(GoodsGroupActivity.this,ArticleDetailActivity.class);
			// Opens ArticleDetailActivity with mark "groupProduct".
			intent.putExtra("mark", "groupProduct");
			startActivity(intent);
			break;
		case R.id.btn_scan:
			// Opens the scan screen without asking for a result, so nothing comes back to this
			// activity.
			Intent intent2 = new Intent(this, CaptureActivity.class);
			startActivity(intent2);
			break;
		}
	}
}
