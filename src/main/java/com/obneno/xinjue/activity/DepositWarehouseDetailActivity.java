/*
 * Shows one deposit-warehouse order with its product list and lets the user ship goods from it.
 * The order comes from the intent extras. A worker thread fetches the order's products and
 * shipping status for the default customer, stores them in fields, then posts SUCCESS so mHandler
 * rebuilds the list on the main thread. Shipping goes through appUpdateProduct: the tv_send button
 * ships the whole order and a row click ships one product. After a successful shipment, group
 * orders close the screen and other orders reload their details.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.DepositWarehouseProductAdapter;
import com.obneno.xinjue.bean.DepositWarehouse;
import com.obneno.xinjue.bean.DepositWarehouseProduct;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepositWarehouseDetailActivity extends BaseActivity implements View.OnClickListener, CommonAdapterClickListener {

    private static final String TAG = DepositWarehouseDetailActivity.class.getName();

    /**
     * Message codes for mHandler: loaded details, a failed request, and a successful shipment.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;
    private static final int UPDATE_SUCCESS = 2;

    private TextView tvStatus, tvTime, tvCode, tvAmount,tv_send;
    private ListView lvWarehouse;
    private DepositWarehouseProductAdapter adapter;

    private CommonWaitDialog waitingDlg = null; // 加载框

    private DepositWarehouse depositInfo;
    private List<DepositWarehouseProduct> depositWarehouseProducts = new ArrayList<>();
    /**
     * Order type from depositInfo; "group" shows the ship button and makes a successful shipment
     * close the screen.
     */
    private String type = "";
    /**
     * Written by the loading thread; "0" makes the button read 出货中 and disables it, while any
     * other value, including this default, enables it.
     */
    private String productStatus = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_warehouse_detail);

        getTitleBar().setTitle("寄仓详情");
        getTitleBar().enableBack();

        initViews();
        initData();
    }

    private void initViews() {
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tv_send= (TextView) findViewById(R.id.tv_send);
        lvWarehouse = (ListView) findViewById(R.id.lv_warehouse);
        tv_send.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key is checked before the cast, so a missing extra leaves depositInfo null and
            // nothing is loaded.
            if (bundle.get("depositInfo") != null) {
                depositInfo = (DepositWarehouse) bundle.getSerializable("depositInfo");
            }
        }
        if (depositInfo != null) {
            tvStatus.setText(depositInfo.getOrderCode());
            tvTime.setText(depositInfo.getDate());
            tvCode.setText(""); // 明细编号
            tvAmount.setText("合计：￥" + depositInfo.getTotalPrice());
            // 获取产品
            type = depositInfo.getType();
            appProductManageDetail();
        }
    }

    private void appProductManageDetail() {
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(DepositWarehouseDetailActivity.this);
                // The customer id is concatenated into a String for the request.
                Map<String, Object> map = action.appProductManageDetail(depositInfo.getOrderId() ,CommonUtil.getDefaultCust(DepositWarehouseDetailActivity.this, false).getCusId()+"");
                String status = (String) map.get("status");
                if ("1".equals(status)) {
                    // Both fields are assigned before sendMessage, so mHandler reads the fresh
                    // values when it handles SUCCESS.
                    productStatus  = (String)map.get("productStatus");
                    depositWarehouseProducts = (List<DepositWarehouseProduct>) map.get("itemList");
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    // 提示失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /** 出货 */
    private void appUpdateProduct(final String product) {
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(DepositWarehouseDetailActivity.this);
                Map<String, Object> map = null;
                // An empty product ships the entire order, while a product id ships only that
                // item. For example, the button passes "" and reaches appAllStorageDeliver, while
                // a row click passes its product id and reaches oneStorageSend.
                if (TextUtils.isEmpty(product)) {
                    map = action.appAllStorageDeliver(depositInfo.getOrderId());
                } else {
                    map = action.oneStorageSend(depositInfo.getOrderId(), product);
                }
                String status = (String) map.get("status");
                if ("1".equals(status)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = UPDATE_SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    // 提示失败
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }

            switch (msg.what) {
                case SUCCESS:
                    // Only group orders make the button visible; for other types it keeps its
                    // layout visibility.
                    if("group".equals(type)){
                        tv_send.setVisibility(View.VISIBLE);
                    }

                    // For example, productStatus "0" gives a disabled 出货中 button, while "1" or the
                    // default "-1" gives an enabled 出货 button.
                    if("0".equals(productStatus)){
                        tv_send.setText("出货中");
                        tv_send.setEnabled(false);
                    }else{
                        tv_send.setText("出货");
                        tv_send.setEnabled(true);
                    }
                        // A fresh adapter is built for every load from the list just fetched.
                        // Registering this activity as its listener routes row ship clicks to
                        // onAdapterClick.
                        adapter = new DepositWarehouseProductAdapter(DepositWarehouseDetailActivity.this, depositWarehouseProducts);
                        adapter.setListener(DepositWarehouseDetailActivity.this);
                        lvWarehouse.setAdapter(adapter);
                    break;
                case UPDATE_SUCCESS:

                    Toast.makeText(DepositWarehouseDetailActivity.this,"操作成功",Toast.LENGTH_LONG).show();

                    // Group orders close after shipping; other orders call appProductManageDetail
                    // again, which opens a new wait dialog and refreshes the status and list.
                    if("group".equals(type)){
                        finish();
                    }else{
                        appProductManageDetail(); // 刷新数据
                    }
                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(DepositWarehouseDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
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
        // Closes a dialog still showing if the activity is destroyed while a request is running.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send:
                appUpdateProduct("");
                break;
        }
    }

    @Override
    public void onAdapterClick(int position, int viewID) {
        // 点击出货事件
        DepositWarehouseProduct item = adapter.getItem(position);
        // Row clicks can only come from the adapter set on SUCCESS, so adapter is non-null here
        // and the position indexes its current list.
        appUpdateProduct(item.getProductId());
    }

}
