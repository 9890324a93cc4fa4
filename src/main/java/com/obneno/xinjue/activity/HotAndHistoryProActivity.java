/*
 * Shows the user's search history and a grid of hot products, and starts a product search from any
 * of them or from typed text. On creation the grid gets an adapter over an empty list. A
 * background thread then asks SyncAction for both lists, stores them in fields, and posts SUCCESS
 * or FILE to mHandler. On the main thread, mHandler hides the wait dialog and either fills both
 * lists or shows the server's message. Every search path opens ProSearchActivity with a "keyWords"
 * extra and finishes this screen, so going back does not return here.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.HistoryProAdapter;
import com.obneno.xinjue.adapter.HotProAdapter;
import com.obneno.xinjue.bean.HotProduct;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.NoScrollGridView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxing.activity.CaptureActivity;

/**
 * 热门搜索与搜索历史界面
 */
public class HotAndHistoryProActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = HotAndHistoryProActivity.class.getName();
	/**
	 * Message codes for mHandler: SUCCESS when the server status is "1", FILE otherwise, with the
	 * server's "msg" text in msg.obj.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	// 标题栏控件
	private Button back_btn;// 返回
	private LinearLayout title_right;// 提交意见建议
	private EditText edt_search;// 输入关键字
	private ImageView btn_scan;// 二维码扫描
	private LinearLayout lt_hot_pro_view;// 热门产品
	private NoScrollGridView gv_hot_pro;
	private LinearLayout lt_history_pro_view;// 历史搜索产品
	private ListView lv_history_pro;

	private CommonWaitDialog waitingDlg = null;

	/**
	 * Stays an empty array when the server's history is empty or the literal text "null", so the
	 * history list then shows zero rows.
	 */
	private String[] historyPro = {};
	
	/**
	 * Replaced as a whole by the list the server returns; grid clicks index into whichever list
	 * this field holds at the time.
	 */
	private List<HotProduct> hotProList = new ArrayList<HotProduct>();
	private HotProAdapter hotProAdapter;
	private HistoryProAdapter historyProAdapter;
	
	/**
	 * Both paging values are sent as strings; pageNo is never changed in this class, so only page
	 * 1 of up to 50 items is requested.
	 */
	private int pageSize = 50;// 分页查询每页显示的个数
	private int pageNo = 1;// 分页查询的页码

	private String minPrice = "";// 当前的最小价格
	private String maxPrice = "";// 当前的最高价格
	//历史搜索
	private String historySearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_history_pro);
		
		// Views must be bound first, because initData hands gv_hot_pro to the hot product adapter.
		initViews();
		
		initData();
	}

	private void initViews() {
		back_btn = (Button) findViewById(R.id.back_btn);
		title_right = (LinearLayout) findViewById(R.id.title_right);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_scan = (ImageView) findViewById(R.id.btn_scan);
		lt_hot_pro_view = (LinearLayout) findViewById(R.id.lt_hot_pro_view);
		gv_hot_pro = (NoScrollGridView) findViewById(R.id.gv_hot_pro);
		lt_history_pro_view = (LinearLayout) findViewById(R.id.lt_history_pro_view);
		lv_history_pro = (ListView) findViewById(R.id.lv_history_pro);
		
		gv_hot_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(HotAndHistoryProActivity.this, ProSearchActivity.class);
				// arg2 is the tapped grid position, used directly as an index into hotProList.
				intent.putExtra("keyWords", hotProList.get(arg2).getProductName());
				startActivity(intent);
				finish();
			}
		});
		
		lv_history_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(HotAndHistoryProActivity.this, ProSearchActivity.class);
				intent.putExtra("keyWords", historyProAdapter.getItem(arg2));
				startActivity(intent);
				finish();
			}
		});
		
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs for any editor action, including when the box is empty; returning false
				// leaves the event unconsumed.
				Intent intent = new Intent(HotAndHistoryProActivity.this, ProSearchActivity.class);
				intent.putExtra("keyWords", edt_search.getText().toString());
				startActivity(intent);
				finish();
				return false;
			}
		});
		
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		back_btn.setOnClickListener(this);
		title_right.setOnClickListener(this);
		btn_scan.setOnClickListener(this);
	}

	private void initData() {
		hotProAdapter = new HotProAdapter(gv_hot_pro, this, hotProList);
		gv_hot_pro.setAdapter(hotProAdapter);

		appResHotAndHistory();
	}

	/**
	 * 获取热门搜索和历史搜索
	 */
	private void appResHotAndHistory() {
		// Closes a dialog left from an earlier request so that only one wait dialog is on screen.
		if (null != waitingDlg && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				SyncAction action = new SyncAction(HotAndHistoryProActivity.this);
				// The network call runs off the main thread; the result map is read for "status",
				// "historySearch", "hotProList" and "msg".
				Map<String, Object> map = action.appResHotAndHistory(CommonUtil.getUserId(HotAndHistoryProActivity.this), String.valueOf(pageSize), String.valueOf(pageNo));
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					historySearch = map.get("historySearch").toString();
					if (!TextUtils.isEmpty(historySearch) && !"null".equalsIgnoreCase(historySearch)) {
						// Comma-separated history, e.g. "tea,cup" becomes {"tea", "cup"}.
						historyPro = historySearch.split(",");
					}

					hotProList = (List<HotProduct>) map.get("hotProList");
					// The fields are set before the message is sent; the handler reads historyPro
					// and hotProList from the fields, not from msg.obj.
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
	 * Created with the activity, so it handles messages on the main thread, where views may be
	 * touched.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (null != waitingDlg && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// 历史搜索产品的适配器
				historyProAdapter = new HistoryProAdapter(HotAndHistoryProActivity.this, historyPro);
				lv_history_pro.setAdapter(historyProAdapter);
				
				//热门产品的适配器
		        hotProAdapter.updateListView(hotProList);
				break;
			case FILE:
				if (null != waitingDlg && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(HotAndHistoryProActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			}
		};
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
		case R.id.back_btn:
			finish();
			break;
		case R.id.title_right:
			// The "mark" extra tells ArticleDetailActivity which content to show for the title
			// bar's right button.
			Intent intent = new Intent(HotAndHistoryProActivity.this, ArticleDetailActivity.class);
			intent.putExtra("mark", "hisProposal");
			startActivity(intent);
			break;
		case R.id.btn_scan:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		default:
			break;
		}
	}
}
