/*
 * Lets the user review an order. The order passed in the "itemInfo" extra is shown, a radio group
 * picks a level code, a text field holds the comment, and two rating bars score logistics and
 * service. Pressing submit checks that the comment is not empty. AppAddAssess then shows a wait
 * dialog and calls SyncAction on a new thread. The result comes back through mHandler on the main
 * thread, which closes the dialog and either shows a success toast and finishes the screen, or
 * shows the server's message in a toast.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CommentActivity.class.getName();

    private TextView tv_comt_order_id;
    private TextView tv_comt_sum;
    private TextView tv_comt_company;
    private RadioGroup rg_comment;
    private RadioButton gb_v_good;
    private RadioButton gb_m_good;
    private RadioButton gb_bad;
    private EditText et_comt;
    private RatingBar rb_comt_logistics;
    private RatingBar rb_comt_service;
    private Button bt_comt_submit;
    private CommonWaitDialog waitingDlg = null;
    private OrderItemInfo orderInfo;
    /**
     * Level code sent with the review. It stays "g" until the radio group reports a change, when
     * onCheckedChanged sets it to "g", "m" or "b".
     */
    private String assessLevel = "g";

    /**
     * Message codes for mHandler: SUCCESS when the server status is "1", FILE for any other
     * status.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    /**
     * This field hides BaseActivity's mHandler, so only review results arrive here; MyTimerTask in
     * the base class still posts LOGINOUT to the base handler.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dismissing before the switch closes the wait dialog for every result code.
            if(waitingDlg != null && waitingDlg.isShowing())
            {
                waitingDlg.dismiss();
            }
            switch (msg.what)
            {
                case SUCCESS:
                    Toast.makeText(CommentActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    // After a successful review, the screen closes and control returns to the
                    // activity below it.
                    finish();
                    break;
                case FILE:
                    if(waitingDlg != null && waitingDlg.isShowing())
                    {
                        waitingDlg.dismiss();
                    }
                    // Carries the "msg" value taken from the SyncAction result on the worker
                    // thread.
                    String resutlMsg = (String) msg.obj;
                    Toast.makeText(CommentActivity.this, resutlMsg, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        getTitleBar().setTitle(getResources().getString(R.string.title_activity_comment));
        getTitleBar().enableBack();

        initViews();
        initData();
    }

    private void initViews()
    {
        tv_comt_order_id = (TextView) findViewById(R.id.tv_comt_order_id);
        tv_comt_sum = (TextView) findViewById(R.id.tv_comt_sum);
        tv_comt_company = (TextView) findViewById(R.id.tv_comt_company);
        rg_comment = (RadioGroup) findViewById(R.id.rg_comment);
        gb_v_good = (RadioButton) findViewById(R.id.gb_v_good);
        gb_m_good = (RadioButton) findViewById(R.id.gb_m_good);
        gb_bad = (RadioButton) findViewById(R.id.gb_bad);
        et_comt = (EditText) findViewById(R.id.et_comt);
        rb_comt_logistics = (RatingBar) findViewById(R.id.rb_comt_logistics);
        rb_comt_service = (RatingBar) findViewById(R.id.rb_comt_service);
        bt_comt_submit = (Button) findViewById(R.id.bt_comt_submit);

        bt_comt_submit.setOnClickListener(this);
        rg_comment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id not listed here leaves the previous level unchanged.
                switch (checkedId)
                {
                    case R.id.gb_v_good:
                        assessLevel = "g";
                        break;
                    case R.id.gb_m_good:
                        assessLevel = "m";
                        break;
                    case R.id.gb_bad:
                        assessLevel = "b";
                        break;
                }
            }
        });
    }

    private void initData()
    {
        Bundle bundle = getIntent().getExtras();

        // Without an "itemInfo" extra, orderInfo stays null and the three order text views are
        // left unset.
        if (bundle != null && bundle.get("itemInfo") != null)
        {
            orderInfo = (OrderItemInfo) bundle.getSerializable("itemInfo");
            tv_comt_order_id.setText(orderInfo.getOrderCode());
            // The price is shown after a fixed total label that ends with the yuan sign.
            tv_comt_sum.setText("合计：￥" + orderInfo.getPrice());
            tv_comt_company.setText(orderInfo.getCompanyName());
        }
    }

    /**
     * Runs the network call off the main thread. Any earlier dialog is dismissed first, so only
     * one wait dialog is open at a time.
     */
    private void AppAddAssess(final String orderId, final String assessLevel, final String assessComment, final String streamService, final String serviceAttitude)
    {
        if(waitingDlg != null && waitingDlg.isShowing())
        {
            waitingDlg.dismiss();
        }

        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction sync = new SyncAction(CommentActivity.this);
                // The map's "status" decides the outcome: "1" is success, and anything else, null
                // included, takes the FILE branch with the map's "msg".
                Map<String, Object> map = sync.AppAddAssess(orderId, assessLevel, assessComment, streamService, serviceAttitude);

                String status = (String) map.get("status");
                if ("1".equals(status))
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                }
                else
                {
                        Message msg = mHandler.obtainMessage();
                        msg.what = FILE;
                        msg.obj = (String) map.get("msg");
                        mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_comt_submit:
                String assessComment = et_comt.getText().toString();

                // An empty comment only shows a prompt toast and returns, so nothing is sent.
                if(TextUtils.isEmpty(assessComment) )
                {
                    Toast.makeText(CommentActivity.this, "写点什么吧", Toast.LENGTH_LONG).show();
                    return;
                }
                // getRating returns a float, so concatenating it with an empty string gives values
                // such as "3.5", or "4.0" for four whole stars.
                String streamService = rb_comt_logistics.getRating() + "";
                String serviceAttitude = rb_comt_service.getRating() + "";

                AppAddAssess(orderInfo.getOrderId(), assessLevel, assessComment, streamService, serviceAttitude);
                break;
        }
    }
}
