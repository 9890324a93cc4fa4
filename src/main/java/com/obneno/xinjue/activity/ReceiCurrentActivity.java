/*
 * Loads a receivables summary for the current user on a worker thread and shows it as a list with
 * totals and credit figures. appReceiveManage shows a wait dialog and calls SyncAction with the
 * user id, the sort flag and the default customer's id. It stores the list and totals in fields,
 * then posts SUCCESS or FAILURE to mHandler. On the main thread the handler closes the dialog and
 * either binds the data through getValue or toasts the server message. The sort buttons set the
 * flag and reload, the search box filters the adapter from the last successful load, and tapping a
 * row opens the company detail screen.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ReceivableCompanyAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ReceivableCompany;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应收帐款 当前帐款
 */
public class ReceiCurrentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ReceiCurrentActivity.class.getName();

    /**
     * Message codes sent from the worker thread to mHandler; a FAILURE message carries the
     * server's text in obj.
     */
    private static final int SUCCESS   = 0;
    private static final int FAILURE   = 1;
    /**
     * Kept in a field so a new load, a reply or onDestroy can close the dialog that is still
     * showing.
     */
    private CommonWaitDialog waitingDlg = null;

    // 总价格
    private TextView tvAmount;
    // 客户数量
    private TextView tvClientCount;
    // 搜索输入框
    private EditText etSearch;
    // 总额度/可用额度
    private TextView tvCreditSum;
    private TextView tvCreditAvailable;
    // 应收单位列表
    private ListView lv_rc;
    private ReceivableCompanyAdapter adapter;

    /**
     * Written by the worker thread before it posts SUCCESS, and read by getValue on the main
     * thread only after that message arrives, so the message hand-off orders the write before the
     * read.
     */
    private List<ReceivableCompany> receivableCompanies = new ArrayList<>();
    /**
     * Sent unchanged as the sort argument of each load; the up button sets "d" and the down button
     * sets "u".
     */
    private String sort = "d";// u 升/d 降序

    //    appReceiveManage接口返回值
    private String totalPrice = "";//总欠款金额
    /**
     * These strings, like totalPrice above, are set only when a load returns status "1", so a
     * failed load leaves the values from the last success, or empty strings if none has succeeded.
     */
    private String totalCount = "";//客户总个数
    private String totalMoney = "";//客户总额度
    private String enableMoney = "";//客户可用额度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivable_current);
        getTitleBar().setTitle("应收款帐");
        getTitleBar().enableBack();
        // The right title button only shows a short "帮助" toast and starts no screen.
        getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ReceiCurrentActivity.this, "帮助", Toast.LENGTH_SHORT).show();
            }
        });
        initViews();
        // initViews must run first, because the load's result is bound into the views it looks up.
        initData();
    }

    private void initViews() {
        etSearch = (EditText) findViewById(R.id.et_rc_search);
        tvAmount = (TextView) findViewById(R.id.tv_rc_moneysum);
        tvClientCount = (TextView) findViewById(R.id.tv_rc_clientsum);
        tvCreditSum = (TextView) findViewById(R.id.tv_credit_sum);
        tvCreditAvailable = (TextView) findViewById(R.id.tv_credit_available);
        lv_rc = (ListView) findViewById(R.id.lv_rc);

        findViewById(R.id.bt_rc_up).setOnClickListener(this);
        findViewById(R.id.bt_rc_down).setOnClickListener(this);

        // The tapped row's bean is taken from the adapter and handed to ReceiCompanyActivity under
        // the "receivableInfo" extra, so the reader on that screen must use the same key.
        lv_rc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceivableCompany info = adapter.getItem(position);
                Intent intent = new Intent(ReceiCurrentActivity.this, ReceiCompanyActivity.class);
                intent.putExtra("receivableInfo", info);
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the IME send action or on an Enter key event. The event can be
                // null for IME actions, hence the null check. Returning true consumes the action;
                // until a list has loaded there is nothing to filter.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // adapter stays null until the first successful load reaches getValue, so a
                    // search before then only consumes the key.
                    if (adapter != null) {
                        adapter.filter(v.getText().toString());
                        tvClientCount.setText(receivableCompanies.size() + "家");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        appReceiveManage();
    }

    /**
     * 平台应收账帐管理
     */
    private void appReceiveManage() {
        // Without this step, a sort tap during a load would stack a second dialog; the old one is
        // closed and the field then points at the new one.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(ReceiCurrentActivity.this, "请稍后...");
        waitingDlg.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map;
                CustomerInfo info = CommonUtil.getDefaultCust(ReceiCurrentActivity.this, false);
                SyncAction action = new SyncAction(ReceiCurrentActivity.this);
                // If there is no default customer, or its id is zero or less, an empty string is
                // sent in the customer id position.
                if (info != null && info.getCusId() > 0) {
                    map = action.appReceiveManage(CommonUtil.getUserId(ReceiCurrentActivity.this), sort, info.getCusId() + "");
                } else {
                    map = action.appReceiveManage(CommonUtil.getUserId(ReceiCurrentActivity.this), sort, "");
                }

                // The reply map is read without a null check, so appReceiveManage must return a
                // map; any status other than "1", including a missing one, counts as failure.
                String status = (String) map.get("status");
                if ("1".equals(status)) {
                    receivableCompanies = (List<ReceivableCompany>) map.get("receiveList");
                    totalCount = (String) map.get("totalCount");
                    totalPrice = (String) map.get("totalPrice");
                    totalMoney = (String) map.get("totalMoney");
                    enableMoney = (String) map.get("enableMoney");

                    // obtainMessage takes a pooled Message that is already targeted at mHandler.
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FAILURE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * This no-argument Handler is created during activity construction on the main thread, so it
     * is bound to the main looper and handleMessage may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case SUCCESS:
                    getValue();
                    break;
                case FAILURE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(ReceiCurrentActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Builds a fresh adapter over the current list on each success, so a reload after a sort tap
     * replaces the previous list and any search filter applied to it. For example, totalCount "12"
     * and totalPrice "3500.00" show as "12家" and "￥3500.00".
     */
    private void getValue() {
        adapter = new ReceivableCompanyAdapter(ReceiCurrentActivity.this, receivableCompanies);
        lv_rc.setAdapter(adapter);

        tvClientCount.setText(totalCount + "家");
        tvAmount.setText("￥" + totalPrice);

        //没有总额度时隐藏总额度和可用额度
        if (!TextUtils.isEmpty(totalMoney)){
            tvCreditSum.setText("总额度：￥" + totalMoney);
            tvCreditAvailable.setText("可用额度：￥" + enableMoney);
        } else {
            tvCreditSum.setVisibility(View.GONE);
            tvCreditAvailable.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each button recolours both arrows to mark the chosen order, then starts a new load with
        // the updated flag.
        switch (v.getId()) {
            case R.id.bt_rc_up:
                sort = "d";//默认降序
                findViewById(R.id.bt_rc_up).setBackgroundResource(R.drawable.ic_rc_up);
                findViewById(R.id.bt_rc_down).setBackgroundResource(R.drawable.ic_rc_down);
                appReceiveManage();
                break;
            case R.id.bt_rc_down:
                sort = "u";
                findViewById(R.id.bt_rc_up).setBackgroundResource(R.drawable.ic_up_arrow_grey);
                findViewById(R.id.bt_rc_down).setBackgroundResource(R.drawable.ic_down_arrow_orange);
                appReceiveManage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its wait dialog on the closed screen.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        super.onDestroy();
    }
}
