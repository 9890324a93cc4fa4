/*
 * Shows one customer's details. The customer passed in the "customer" extra is read, a worker
 * thread asks SyncAction.appMyCustomer for that customer's record, and the reply is posted to
 * mHandler. On the main thread, mHandler either fills the views or shows the server's message.
 * Name and phone come from the passed object and the rest from the reply, and the reply's address,
 * latitude and longitude are also written back into the customer. Taps on the proposal and order
 * rows store the customer as the default customer before opening the next screen, and a tap on the
 * address hands a driving route to an installed map app.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.view.CircleImageView;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * 我的客户，详情
 */
public class MyClientDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MyClientDetailActivity.class.getName();

    /**
     * Progress dialog shown during the load; each request makes a new one, and mHandler dismisses
     * it when the reply arrives.
     */
    private CommonWaitDialog waitingDlg = null;
    /**
     * Set from the "customer" extra in initData; later steps call its getters without a null
     * check, so the screen needs that extra.
     */
    private CustomerInfo customer = null;//我的客户

    private CircleImageView civHeader;//客户头像
    private TextView tvClientName;//客户名称
    private TextView tvClientPhone;//电话
    private ImageButton ibChat;//聊天按钮
    private TextView tvReceivable;//应收账款
    private TextView tvProposalCount;//客户方案数量
    private TextView tvOrderCount;//客户订单数量
    private TextView tvCompanyName;//公司名称
    private TextView tvChargeName;//负责人姓名
    private TextView tvChargePhone;//负责人电话
    private TextView tvChargeMail;//负责人邮件
    private TextView tvAddress;//地址
    private RemoteImageView ivPicLisence;
    private RelativeLayout clientProposal;//客户方案
    private RelativeLayout clientOrder;//客户订单

    /**
     * Codes for Message.what: SUCCESS carries the reply map, FILE carries a message string to
     * show.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclient_detail);
        getTitleBar().setTitle("客户详情");
        getTitleBar().enableBack();
        initViews();
        initData();
    }

    private void initViews() {
        civHeader = (CircleImageView) findViewById(R.id.civ_head_photo);
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvClientPhone = (TextView) findViewById(R.id.tv_client_phone);
        ibChat = (ImageButton) findViewById(R.id.ib_chat);
        tvReceivable = (TextView) findViewById(R.id.txt_md_receivable);
        tvProposalCount = (TextView) findViewById(R.id.txt_md_proposalNO);
        tvOrderCount = (TextView) findViewById(R.id.txt_md_ordernum);
        tvCompanyName = (TextView) findViewById(R.id.tv_company);
        tvChargeName = (TextView) findViewById(R.id.tv_charge_name);
        tvChargePhone = (TextView) findViewById(R.id.tv_charge_phone);
        tvChargeMail = (TextView) findViewById(R.id.tv_charge_mail);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivPicLisence = (RemoteImageView) findViewById(R.id.iv_pic_lisence);
        clientProposal = (RelativeLayout) findViewById(R.id.rl_client_proposal);
        clientOrder = (RelativeLayout) findViewById(R.id.rl_client_order);
        clientProposal.setOnClickListener(this);
        clientOrder.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ibChat.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customer = (CustomerInfo) bundle.getSerializable("customer");
        }
        // Runs after initViews, since the handler writes into the views found there.
        appMyCustomer();
    }

    private void appMyCustomer() {
        // Closing a dialog that is still open before making a new one leaves at most one showing.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        // The network call runs off the main thread; the views are touched only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(MyClientDetailActivity.this);
                // The customer id is turned into a string with + "", so an id of 42 is sent as
                // "42".
                Map<String, Object> map = action.appMyCustomer(CommonUtil.getUserId(MyClientDetailActivity.this), customer.getCusId() + "");
                String status = (String) map.get("status");
                // Only a status of "1" counts as success; any other value, or none, sends the
                // reply's "msg" text as a failure.
                if ("1".equals(status)) {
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
     * Created on the main thread, so handleMessage runs there; it closes the dialog first in both
     * cases.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case SUCCESS:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    tvClientName.setText(customer.getUserName());
                    tvClientPhone.setText(customer.getMobile());
                    // Each key read with toString must be present in the reply. The address, lat
                    // and lng copied into customer here are what the address tap later uses as the
                    // route destination.
                    customer.setAddress(map.get("address").toString());
                    tvReceivable.setText(map.get("accountReceive").toString());
                    tvProposalCount.setText(map.get("proposal").toString());
                    tvOrderCount.setText(map.get("order").toString());
                    tvCompanyName.setText(map.get("companyName").toString());
                    tvChargeName.setText(map.get("personName").toString());
                    tvChargePhone.setText(map.get("personMobile").toString());
                    tvChargeMail.setText(map.get("personEmail").toString());
                    tvAddress.setText(map.get("address").toString());

                    ivPicLisence.setImageUrl1(map.get("businessLicence").toString());
                    // lat and lng are joined with "" instead of toString, so they are stored as
                    // strings whatever type the reply holds.
                    customer.setLatitude(map.get("lat") + "");
                    customer.setLongitude(map.get("lng") + "");

                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(MyClientDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_client_proposal:
                // The default customer is set before the screen starts, so screens that read it
                // with CommonUtil.getDefaultCust, as the record list does, see this customer.
                CommonUtil.setDefaultCust(this, customer);
                intent = new Intent(MyClientDetailActivity.this, ProposalTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_client_order:
                CommonUtil.setDefaultCust(this, customer);
                intent = new Intent(MyClientDetailActivity.this, OrderStatusActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_address:
                try {
                    // Tries two map apps by package name, in order; the route runs from the
                    // position held by CommonUtil to the customer's stored address and
                    // coordinates.
                    if (CommonUtil.isInstallByread("com.baidu.BaiduMap")) {//传入指定应用包名
                        // Intent.getIntent parses an intent: URI and throws URISyntaxException if
                        // it is malformed, which the catch below only prints.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" + CommonUtil.getLatitude() + "," + CommonUtil.getLongitude() + "|name:&" +

                                "destination=name:" + customer.getAddress() + "|latlng:" + customer.getLatitude() + "," + customer.getLongitude() + "&" +

                                "mode=driving&" +
                                "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                        LogUtil.e("GasStation", "百度地图客户端已经安装");
                    } else if (CommonUtil.isInstallByread("com.autonavi.minimap")) {
                        LogUtil.e("GasStation", "高德地图客户端已经安装");

                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=softname&slat=" + CommonUtil.getLatitude() + "&slon=" + CommonUtil.getLongitude() + "&sname=&dlat=" + customer.getLatitude() + "&dlon=" + customer.getLongitude() + "&dname=" + customer.getAddress() + "&dev=0&m=0&t=2"));
                        // setPackage keeps this view intent from going to any other app that
                        // handles the same scheme.
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                    } else {
                        // With neither app installed the tap only shows a toast.
                        Toast.makeText(MyClientDetailActivity.this, "请安装百度/高德地图客户端", Toast.LENGTH_LONG).show();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
