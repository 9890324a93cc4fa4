/*
 * Loads the contract images of one order and lists them; tapping any row opens LoadImageDialog
 * with the whole list. onCreate builds the views, and initData then reads "orderId" from the
 * intent. Only if that id is present does appResAppContract show a wait dialog and query
 * SyncAction on a worker thread. The thread stores the returned images in itemList and posts
 * SUCCESS or FILE to mHandler. On the main thread, the handler dismisses the dialog and either
 * refreshes the adapter or shows the server's message.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ViewContractAdapter;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查看合同
 */
public class ViewContractActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ViewContractActivity.class.getName();
    /**
     * Message codes posted from the worker thread to mHandler: success, or failure carrying the
     * server's text.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    private ListView lv_view_contract; //查看合同
    private ViewContractAdapter viewContractAdapter;
    private CommonWaitDialog waitingDlg = null;
    /**
     * Starts empty so the adapter has a list before any response. On success the worker thread
     * replaces the reference rather than filling this list, which is why the handler passes the
     * new list to the adapter.
     */
    private List<String> itemList = new ArrayList<String>();

    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_contract);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_view_contract));
        getTitleBar().enableBack();
        initViews();
        initData();
    }


    private void initViews() {
        lv_view_contract = (ListView) findViewById(R.id.lv_view_contract);
        viewContractAdapter = new ViewContractAdapter(this, itemList);
        lv_view_contract.setAdapter(viewContractAdapter);

        lv_view_contract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViewContractActivity.this, LoadImageDialog.class);
                // The cast is needed because putExtra takes a Serializable; the full list is sent
                // whichever row was tapped.
                intent.putExtra("imageUrls", (Serializable) itemList);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without an orderId no request is made and the list stays empty.
        if (bundle != null && bundle.get("orderId") != null) {
            orderId = bundle.getString("orderId");
            appResAppContract(orderId);
        }
    }

    /*查看合同*/
    private void appResAppContract(final String orderId) {
        // A dialog still showing from an earlier call is dismissed before the reference is
        // replaced, so it cannot be left on screen.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(ViewContractActivity.this);
                Map<String, Object> map = action.appResAppContract(orderId);
                String status = (String) map.get("status");

                // Only the status string "1" counts as success; any other value, including null,
                // takes the failure branch.
                if ("1".equals(status)) {
                    // Assigned on the worker thread and read on the main thread once the SUCCESS
                    // message is handled.
                    itemList = (List<String>) map.get("imageList");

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
     * A Handler built without an explicit Looper binds to the thread creating the activity, the
     * main thread, so handleMessage may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing before the switch covers both outcomes.
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                /* 合同加载进页面 */
                case SUCCESS:
                    viewContractAdapter.updateListView(itemList);
                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(ViewContractActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
    }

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

}
