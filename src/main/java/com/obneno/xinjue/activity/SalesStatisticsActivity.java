/*
 * Shows a bar chart comparing this year's sales, the same period last year and the target, per
 * month, quarter or year, for one customer or for all customers. onCreate builds the views and
 * chart and puts a "全部客户" entry first in the customer list, then starts two background requests:
 * one for customers and one for the sales series. Each worker thread writes shared fields
 * (clients, yVals1 to yVals3, maxPrice) and then posts to mHandler. On the main thread, mHandler
 * closes the wait dialog and then rebuilds the chart, refreshes the customer list and label, or
 * toasts the server message. Changing the period or picking a customer reruns the sales request.
 */
package com.obneno.xinjue.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ClientAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.PopupMenuClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.view.MyMarkerView;
import com.obneno.xinjue.view.MyPopupClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 销售统计
 */
@SuppressLint("HandlerLeak")
public class SalesStatisticsActivity extends BaseActivity implements View.OnClickListener, PopupMenuClickListener{

	private final static String TAG = SalesStatisticsActivity.class.getName();
	// 等待对话框
	private CommonWaitDialog waitingDlg = null;

	// 图表
	private BarChart barChart;
	private TextView tvClient;
	private RadioGroup rg;
	private ClientAdapter adapter;
	private MyPopupClient popup;

	private List<CustomerInfo> clients = new ArrayList<CustomerInfo>();

	/**
	 * units is appended to every x label, so month 3 reads "3月"; time is the period code sent to
	 * the server. Both start at the month values.
	 */
	private String units = "月";
	private String time = "m";

	/**
	 * Highest value the y axis must show; the chart's top becomes 1.1 times this value.
	 */
	private float maxPrice = 0;

	/**
	 * The three series are replaced whole by the sales request, then remapped to label positions
	 * by getData before they are drawn.
	 */
	private ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
	private ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
	private ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();

	/**
	 * Selected customer; when it is null or its id is not positive, the sales request sends an
	 * empty customer id.
	 */
	private CustomerInfo info = null;
	// 成功标志
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	/**
	 * Message codes for mHandler; SUCCESS and CUST_SUCCESS come from the two requests, and FILE is
	 * sent by either when status is not "1".
	 */
	private static final int CUST_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_statistics);
		getTitleBar().setTitle("销售统计");
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("",R.drawable.ic_answer_or, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(SalesStatisticsActivity.this, "帮助", Toast.LENGTH_LONG).show();
			}
		});


		//----------------布局初始化------------------
		initViews();

		info  = CommonUtil.getDefaultCust(this, false);
		// Placed at index 0 before any customers load, so popup position 0 selects it and the
		// title falls back to its name.
		CustomerInfo in = new CustomerInfo();
		in.setUserName("全部客户");
		clients.add(in);

		//----------------数据初始化------------------
		initData();
	}

	/**
	 * 布局初始化
	 */
	private void initViews() {
		barChart = (BarChart) findViewById(R.id.barchart);
		tvClient = (TextView) findViewById(R.id.tv_client);
		rg = (RadioGroup) findViewById(R.id.rg_ss_type);	
		tvClient.setOnClickListener(this);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// The zoom is reset first; only the month view then zooms three times along x, and
				// quarter and year keep the reset view.
				barChart.zoom(0f, 0f, 0f, 0f); 
				switch (checkedId) {
				case R.id.rb_ss_month:
					units = "月";
					time = "m";
					barChart.zoom(3f, 0f, 0f, 0f); 
					break;
				case R.id.rb_ss_season:
					units = "季度";
					time = "q";
					break;
				case R.id.rb_ss_year:
					units = "年";
					time = "y";
					break;
				default:
					break;
				}
				// Every period change refetches with the new time code and the current customer.
				appResSaleCount();
			}
		});
		initLineChart();
	}

	private void initLineChart() {
		barChart.setDescription("");
		barChart.setAlpha(1f);
		barChart.setTouchEnabled(true);
		// Users cannot pinch-zoom; zoom is only set in code by the period buttons.
		barChart.setScaleEnabled(false);
		barChart.setNoDataText("暂无数据");
		MyMarkerView mv = new MyMarkerView(this,R.layout.custom_marker_view);
		barChart.setMarkerView(mv);
		barChart.setPadding(0, 0, 0, 0);
		// ----------------图例--------------
		com.github.mikephil.charting.components.Legend l = barChart.getLegend();
		l.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setXEntrySpace(4f);

		// --------------X轴------------
		com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setLabelsToSkip(0);
		xAxis.setDrawAxisLine(true);

		// ---------------Y轴------------
		com.github.mikephil.charting.components.YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setStartAtZero(true);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);
		// maxPrice is still 0 here; getData sets the real ceiling once data arrives.
		leftAxis.setAxisMaxValue(maxPrice);
		barChart.getAxisRight().setEnabled(false);
		barChart.animateXY(2000, 2000);
	}

	/**
	 * 根据统计数据填充柱状图
	 */
	private void getData() {
		ArrayList<String> xVals = new ArrayList<String>();
		// Labels are the sorted distinct x indexes of the three series plus the unit (month 3
		// reads "3月"), and each bar moves to the position of its label; if all three are empty,
		// the chart keeps its previous data.
		ArrayList<Integer> times = new ArrayList<Integer>();
		for (List<BarEntry> list : Arrays.asList(yVals1, yVals2, yVals3)) {
			for (BarEntry item : list) {
				if (!times.contains(item.getXIndex())) {
					times.add(item.getXIndex());
				}
			}
		}
		if (times.isEmpty()) {
			return;
		}
		Collections.sort(times);
		for (Integer time : times) {
			xVals.add(time + units);
		}
		yVals1 = atLabels(yVals1, times);
		yVals2 = atLabels(yVals2, times);
		yVals3 = atLabels(yVals3, times);
		// maxPrice already holds the server's value; only the target series can raise it further.
		for (BarEntry barEntry : yVals3) {
			float price = barEntry.getVal();
			if(price > maxPrice){
				maxPrice = price;
			}
		}
		// 末尾追加空标签和占位条目
		xVals.add("");
		yVals1.add(new BarEntry( -1, -1));

		// The ceiling leaves 10% headroom: a maximum of 500 gives an axis top of 550.
		barChart.getAxisLeft().setAxisMaxValue(maxPrice*1.1f);
		// create a dataset and give it a type
		BarDataSet set1 = new BarDataSet(yVals1, "今年业绩");
		set1.setColor(Color.rgb(252, 132, 72));
		BarDataSet set2 = new BarDataSet(yVals2, "去年同期业绩");
		set2.setColor(Color.rgb(55, 193, 232));
		BarDataSet set3 = new BarDataSet(yVals3, "目标业绩");
		set3.setColor(Color.rgb(252, 64, 122));

		// The list order sets the order of the three bars in each group and of the legend items.
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1); // add the datasets
		dataSets.add(set2);
		dataSets.add(set3);
		// create a data object with the datasets
		BarData data = new BarData(xVals,dataSets);
		barChart.setData(data);
		barChart.animateXY(2000, 2000);
	}

	private ArrayList<BarEntry> atLabels(List<BarEntry> list, List<Integer> times) {
		ArrayList<BarEntry> moved = new ArrayList<BarEntry>();
		for (BarEntry item : list) {
			// indexOf always finds the x index, because times was built from these same entries;
			// with times [1, 3, 7], an entry at 3 moves to position 1, under the label "3月".
			moved.add(new BarEntry(item.getVal(), times.indexOf(item.getXIndex())));
		}
		return moved;
	}

	private void initData() {
		appShowCustomer();
		appResSaleCount();
	}

	/**
	 * 获取销售统计信息
	 */
	private void appResSaleCount() {
		// A dialog still showing from an earlier request is closed, so that only the newest dialog
		// is referenced and later dismissed.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		// The network call runs off the main thread, and all view changes wait for the message
		// posted to mHandler.
		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(SalesStatisticsActivity.this);
				Map<String, Object> map;
				if(info!=null&&info.getCusId()>0){
					map = action.appResSaleCount(CommonUtil.getUserId(SalesStatisticsActivity.this), info.getCusId()+"", time);
				}else{
					map = action.appResSaleCount(CommonUtil.getUserId(SalesStatisticsActivity.this), "", time);
				}
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					// The series and maxPrice are assigned here on the worker thread; getData
					// reads them only after the SUCCESS message reaches the main thread.
					yVals1 = (ArrayList<BarEntry>) map.get("currentList");
					yVals2 = (ArrayList<BarEntry>) map.get("beforeList");
					yVals3 = (ArrayList<BarEntry>) map.get("targetList");
					maxPrice = (Integer) map.get("maxPrice");
					// 将服务端数据发送到handler中
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					// The server's "msg" text becomes the toast shown by the FILE case.
					msg.obj = (String) map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 获取客户
	 */
	private void appShowCustomer() {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {
			public void run() {
				SyncAction action = new SyncAction(SalesStatisticsActivity.this);
				Map<String, Object> map = action.appShowCustomer(CommonUtil.getUserId(SalesStatisticsActivity.this));
				String status = (String) map.get("status");
				if ("1".equals(status)) {
					List<CustomerInfo> itemList = (List<CustomerInfo>) map.get("customerList");
					if (itemList == null) {
						itemList = new ArrayList<CustomerInfo>();
					}
					// Existing entries, such as the "全部客户" item, stay first and the loaded
					// customers go after them.
					clients.addAll(itemList);
					// 将服务端数据发送到handler中
					Message msg = mHandler.obtainMessage();
					msg.what = CUST_SUCCESS;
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
	 * 处理服务器返回的数据
	 */
	private void getValue() {
		// Only delegates to getData, which leaves the chart unchanged when all three series are
		// empty.
		getData();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_client:
			// A new popup is built on each tap, using the adapter that the customer load created.
			popup = new MyPopupClient(this);
			popup.setItems(adapter);
			popup.setListener(this);
			popup.showAsDropDown(tvClient);
			break;
		}
	}

	/**
	 * 选择客户后重新获取统计信息
	 */
	@Override
	public void onPopueMenuItemClick(int viewID) {
		// viewID is used as a position in clients; position 0 is the "全部客户" entry.
		info = clients.get(viewID);
		tvClient.setText(info.getUserName());
		appResSaleCount();
	}
	// 定义Handler对象
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭进度条
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// 获取数据
				getValue();
				break;
			case FILE:
				// 关闭进度条
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				// 获取得到的响应代码
				String resultMsg = (String) msg.obj;
				// 弹出吐丝
				Toast.makeText(SalesStatisticsActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			case CUST_SUCCESS:
				// 刷新客户列表
				if (adapter == null) {
					// The first customer load creates the adapter over the shared clients list;
					// later loads only notify it.
					adapter = new ClientAdapter(SalesStatisticsActivity.this,clients);
				} else {
					adapter.notifyDataSetChanged();
				}
				// The title shows the selected or default customer's name when it has one,
				// otherwise the first entry's name, "全部客户".
				if(info!=null&&!TextUtils.isEmpty(info.getUserName())){
					tvClient.setText(info.getUserName());
				}else{
					tvClient.setText(clients.get(0).getUserName());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// A request still running must not leave its wait dialog on the closed screen.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		super.onDestroy();
	}
}
