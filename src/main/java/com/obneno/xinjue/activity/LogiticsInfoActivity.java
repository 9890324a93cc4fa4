/*
 * Shows the shipping details of one order: initData reads "orderId" and "type" from the launching
 * intent and passes them to appResStreamInfo. appResStreamInfo shows a wait dialog and runs
 * SyncAction on a worker thread. On success it stores the tracking list and header strings in
 * fields and posts SUCCESS to mHandler. On the main thread the handler fills the four text views
 * and hands the list to the adapter; on failure it posts FILE with the server message, which is
 * shown as a toast. initViews must run before initData, because the handler writes into the views
 * and the adapter.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.LogiticsInfoAdapter;
import com.obneno.xinjue.bean.LogiticsDetailBean;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.MyListView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物流信息展示
 * 
 * @ClassName: LogiticsInfoActivity
 */
public class LogiticsInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the LogUtil lifecycle lines in onResume and onDestroy.
     */
    private static final String TAG = LogiticsInfoActivity.class.getName();

    // 消息成功
    private static final int         SUCCESS    = 0;
    // 消息失败
    private static final int         FILE       = 1;
    // 等待对话框
    private CommonWaitDialog         waitingDlg = null;
    private TextView                 tv_logi_order_id;
    private TextView                 tv_logi_address;
    private TextView                 tv_logi_company;
    private TextView                 tv_logi_waybillNo;
    private MyListView               lv_logi;
    private Button                   bt_logi_service;

    /**
     * Starts empty so the adapter built in initViews has a list before any data arrives; the
     * worker thread later replaces this reference and the handler passes the new list to
     * updateListView.
     */
    private List<LogiticsDetailBean> itemList   = new ArrayList<LogiticsDetailBean>();

    private LogiticsInfoAdapter         logiticsInfoAdapter;

    /**
     * These header values stay empty until the worker thread sets them, which it does before
     * posting SUCCESS, so the handler reads the filled values.
     */
    private String orderCode = "";
    private String streamCode = "";
    private String adress = "";
    private String expressCompanyName = "";
    private String cusName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_info);
        getTitleBar().setTitle(
                getResources().getString(R.string.title_activity_logitics));
        getTitleBar().enableBack();

        initViews();

        initData();
    }

    private void initViews() {

        tv_logi_order_id = (TextView) findViewById(R.id.tv_logi_order_id);

        tv_logi_address = (TextView) findViewById(R.id.tv_logi_address);

        tv_logi_company = (TextView) findViewById(R.id.tv_logi_company);

        tv_logi_waybillNo = (TextView) findViewById(R.id.tv_logi_waybillNo);

        lv_logi = (MyListView) findViewById(R.id.lv_logi);

        bt_logi_service = (Button) findViewById(R.id.bt_logi_service);
        bt_logi_service.setOnClickListener(this);

        // The adapter is bound once here; later data reaches it only through updateListView.
        logiticsInfoAdapter = new LogiticsInfoAdapter(this, itemList);
        lv_logi.setAdapter(logiticsInfoAdapter);

    }

    private String orderId;
    private String type = "";

    private void initData() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // No request is made without an "orderId" extra, so the screen keeps its empty views;
            // "type" is read as given and may be null if that extra is absent.
            if (bundle.get("orderId") != null) {
                orderId = bundle.getString("orderId");
                type = bundle.getString("type");
                // 流水码
                appResStreamInfo(orderId, type);
            }
        }
    }

    private void appResStreamInfo(final String orderId, final String type) {

        // Closes any dialog left from an earlier call before a new one replaces the reference, so
        // only one stays visible.
        if (waitingDlg != null) {
            if (waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
        }

        waitingDlg = new CommonWaitDialog(this,
                "请稍后...");
        waitingDlg.show();
        // The network call runs off the main thread; results reach the views only through
        // mHandler, which was created with the activity on the main thread.
        new Thread(new Runnable() {
            public void run() {
                SyncAction action = new SyncAction(LogiticsInfoActivity.this);

                Map<String, Object> map = action.appResStreamInfo(orderId, type);

                String status = (String) map.get("status");
                // Only the status string "1" counts as success; any other value, or none, goes to
                // the FILE branch with the map's "msg" text.
                if ("1".equals(status)) {
                    itemList = (List<LogiticsDetailBean>) map.get("logiticsList");

                    // On success every one of these five keys must be present, since toString is
                    // called on each value directly.
                    orderCode = map.get("orderCode").toString();
                    streamCode = map.get("streamCode").toString();
                    adress = map.get("address").toString();
                    expressCompanyName = map.get("expressCompanyName").toString();
                    cusName = map.get("cusName").toString();

                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    // The SUCCESS branch of the handler reads the fields set above, not this map.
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

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The dialog is dismissed first for every message, whatever its outcome.
            if (waitingDlg != null) {
                if (waitingDlg.isShowing()) {
                    waitingDlg.dismiss();
                }
            }

            switch (msg.what) {

            case SUCCESS:

                tv_logi_order_id.setText(orderCode);
                tv_logi_address.setText(adress);
                tv_logi_company.setText(expressCompanyName);
                tv_logi_waybillNo.setText(streamCode);

                // 数据加载
                logiticsInfoAdapter.updateListView(itemList);
                break;

            case FILE:
                // 等待对话框消失
                if (waitingDlg != null) {
                    if (waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                }
                // Holds the "msg" value from the failed response, which may be null.
                String resultMsg = (String) msg.obj;
                Toast.makeText(LogiticsInfoActivity.this, resultMsg,
                        Toast.LENGTH_LONG).show();

                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        // No view id has a case yet, so clicks on the service button currently do nothing.
        switch (v.getId()) {

        default:
            break;
        }
    }
}
