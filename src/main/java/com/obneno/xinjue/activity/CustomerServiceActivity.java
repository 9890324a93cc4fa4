/*
 * Shows the details of one after-sale complaint. The CustomerService passed in the intent supplies
 * the code, product name and reason. A background request keyed by its complaint and product ids
 * returns the service suggestion, the result and the image paths. The worker thread only sends a
 * Message; mHandler, running on the main thread, closes the wait dialog and then either fills the
 * views and the image strip or shows the failure text in a toast.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CustomServiceAdapter;
import com.obneno.xinjue.bean.CustomerService;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.HorizontalListView;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.http.SyncAction;

import java.util.List;
import java.util.Map;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CustomerServiceActivity.class.getName();

    /**
     * Message codes passed from the worker thread to mHandler; FILE marks a failed request.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    private TextView tvCode, tvName, tvReson, tvResult; // 编码\产品\投诉原因\客服结果
    private EditText etReson; // 客服建议
    private RemoteImageView iv_1,iv_2,iv_3; // 售后图片
    private HorizontalListView goodsPic;
    private CustomServiceAdapter csAdapter;
    private CommonWaitDialog waitingDlg = null; // 加载框
    private CustomerService customerService = null;

    /**
     * Image paths taken from the response's "ipath" entry, handed to the horizontal list's
     * adapter.
     */
    List<String> ipath=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        getTitleBar().setTitle("售后详情");
        getTitleBar().enableBack();

        initViews();
        initData();
    }

    private void initViews() {
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvReson = (TextView) findViewById(R.id.tv_reson);
        tvResult = (TextView) findViewById(R.id.tv_result);
        etReson = (EditText) findViewById(R.id.et_reson);
        goodsPic = (HorizontalListView) findViewById(R.id.hv_customer_service);
    }

    private void initData() {
        // Without this extra no request is made and the views keep their layout defaults.
        customerService = (CustomerService) getIntent().getSerializableExtra("customerService");
        if (customerService != null) {
            // 获取数据
            appRespComplain(customerService.getCompId(), customerService.getProdId());
        }
    }

    /**
     * 查看客服详情
     * */
    private void appRespComplain(final String compId, final String prodId) {
        // Any dialog still showing is closed before the field is replaced, so the old one is not
        // left on screen with no reference to it.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        // The request blocks, so it runs off the main thread, and all view work is left to
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(CustomerServiceActivity.this);
                Map<String, Object> map = action.appRespComplain(compId, prodId);
                String status = (String) map.get("status");
                // Only a status of exactly "1" counts as success; any other value, or no status at
                // all, takes the failure branch carrying the server's "msg".
                if ("1".equals(status)) {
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

    /**
     * Created while the activity is being constructed, so it handles messages on the main thread,
     * where views may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome ends the wait, so the dialog is closed before the message type is
            // checked.
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }

            switch (msg.what) {
                case SUCCESS:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // Code, product and reason come from the intent's object, while the
                    // suggestion, result and images come from the response map.
                    tvCode.setText("编码：" + customerService.getProVersion());
                    tvName.setText("产品：" + customerService.getProductName());
                    tvReson.setText("投诉原因：" + customerService.getReason());
                    // The response must contain "suggestion" and "result", because toString is
                    // called on them directly.
                    etReson.setText(map.get("suggestion").toString()); // 客服建议
                    // The suggestion box is shown as read-only text, not as an input.
                    etReson.setEnabled(false);
                    etReson.setFocusable(false);
                    tvResult.setText(map.get("result").toString()); // 客服结果
                    // 售后图片
                     ipath= (List<String>) map.get("ipath");
                    csAdapter=new CustomServiceAdapter(CustomerServiceActivity.this,ipath);
                    goodsPic.setAdapter(csAdapter);

                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    // The server's own "msg" text is shown to the user.
                    Toast.makeText(CustomerServiceActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

}
