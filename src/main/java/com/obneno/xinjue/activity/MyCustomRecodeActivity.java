/*
 * Lists the customized records of the default customer page by page. loadOrderRecordList resets
 * paging to page 1 and marks a refresh, and scrolling to the end of the list asks for the next
 * page. Both go through appOrderRecord, whose worker thread calls SyncAction.appOrderRecord and
 * posts the reply to mHandler. The handler clears the list on a refresh, appends the page and
 * passes it to the adapter. onResume reloads from page 1 when the shared Constant flag is set, and
 * tapping a row opens the record detail with its product order id.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CustomerRecodeAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.CustomizedRecordInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function:定制记录
 */
public class MyCustomRecodeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private final static String TAG = MyCustomRecodeActivity.class.getName();

    private CommonWaitDialog waitingDlg = null;

    private ListView lvRecode;
    private CustomerRecodeAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initViews; only mHandler changes its
     * contents.
     */
    private List<CustomizedRecordInfo> recordList = new ArrayList<CustomizedRecordInfo>();//定制记录列表

    /**
     * Set by onScroll to the first visible position plus the visible count, which is one past the
     * last visible row.
     */
    private int lastVisibleIndex;// 当前最后的index
    private int pageSize = 20;// 每页记录数
    private int pageNo = 1;// 当前页码
    /**
     * Set on the worker thread when a page comes back short and cleared only by
     * loadOrderRecordList; while it is true, scrolling loads nothing.
     */
    private boolean isLast = false;// 是否为最后一页
    /**
     * True for a first-page load, which replaces the list, and false for a further page, which is
     * appended; mHandler reads it when the reply is handled, not when it is requested.
     */
    private boolean notifyFlag = false;// 数据刷新标识

    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_custom_recode);
        getTitleBar().setTitle("定制记录");
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(MyCustomRecodeActivity.this, "帮助", Toast.LENGTH_SHORT).show();
            }
        });
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // The flag is cleared before the reload, so each time it is set causes one reload.
        if (Constant.isLoadOrderRecordList()) {
            Constant.setLoadOrderRecordList(false);
            //重新查询定制记录
            loadOrderRecordList();
        }
    }

    private void initViews() {
        lvRecode = (ListView) findViewById(R.id.lv_recode);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        lvRecode.setOnScrollListener(this);
        lvRecode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The tapped record's product order id is passed on as a string under "orderId".
                CustomizedRecordInfo info = adapter.getItem(position);
                Intent intent = new Intent(MyCustomRecodeActivity.this,
                        MyCustomRecodeDetailActivity.class);
                intent.putExtra("orderId", info.getOrderProdId() + "");
                startActivity(intent);
            }
        });

        adapter = new CustomerRecodeAdapter(this, recordList);
        lvRecode.setAdapter(adapter);
    }

    private void initData() {
        loadOrderRecordList();
    }

    private void loadOrderRecordList() {
        // Paging restarts at page 1, and isLast is cleared so that later scrolling can load again.
        pageNo = 1;
        isLast = false;
        notifyFlag = true;
        appOrderRecord(false);
    }

    private void appOrderRecord(final boolean isLoadMore) {
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 查询客户定制订单
                CustomerInfo info = CommonUtil.getDefaultCust(MyCustomRecodeActivity.this, true);
                // With no default customer, or an id of 0 or less, no request is made: a prompt is
                // posted and the screen finishes.
                if (info != null && info.getCusId() > 0) {//判断有选到客户
                    SyncAction action = new SyncAction(MyCustomRecodeActivity.this);
                    Map<String, Object> map = action.appOrderRecord(info.getCusId() + "", pageSize + "", pageNo + "");
                    String status = (String) map.get("status");
                    if ("1".equals(status)) {
                        @SuppressWarnings("unchecked")
                        List<CustomizedRecordInfo> itemList = (List<CustomizedRecordInfo>) map
                                .get("orderRecordList");// 得到列表数据
                        // 设置数据是否加载到底
                        if (itemList == null)
                            itemList = new ArrayList<CustomizedRecordInfo>();// 以防当返回为null时bug
                        // A page shorter than pageSize means there are no more pages. With
                        // pageSize 20, a reply of 7 rows sets isLast; exactly 20 rows leaves it
                        // false, so the next scroll asks again, and that request may return 0
                        // rows.
                        if (itemList.size() == 0 || itemList.size() < pageSize)
                            isLast = true;
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = map;
                        mHandler.sendMessage(msg);
                    } else {
                        // A failed further page is asked for again on the next scroll.
                        if (isLoadMore)
                            pageNo--;
                        Message msg = mHandler.obtainMessage();
                        msg.what = FILE;
                        msg.obj = (String) map.get("msg");
                        mHandler.sendMessage(msg);
                    }
                } else {//未选择客户
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = "请先选择客户";
                    mHandler.sendMessage(msg);
                    MyCustomRecodeActivity.this.finish();//关闭当前页面
                }
            }
        }).start();

    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case SUCCESS:
                    // The list the adapter shows changes only here, on the main thread, right
                    // before the adapter is told: cleared on a refresh (notifyFlag), then the page
                    // is appended.
                    List<CustomizedRecordInfo> itemList = (List<CustomizedRecordInfo>) ((Map<String, Object>) msg.obj).get("orderRecordList");
                    if (notifyFlag) {
                        recordList.clear();
                    }
                    if (itemList != null) {
                        recordList.addAll(itemList);
                    }
                    // The flag tells the adapter whether this is a refreshed list or an appended
                    // one.
                    adapter.setDatasByFlag(recordList, notifyFlag);
                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(MyCustomRecodeActivity.this, resultMsg, Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The add button opens the product search with empty keywords; right_btn opens the article
        // screen with mark "diyProduct".
        if (v.getId() == R.id.iv_add) {
            Intent intent = new Intent(this, ProSearchActivity.class);
            intent.putExtra("keyWords", "");
            startActivity(intent);
        } else if (v.getId() == R.id.right_btn) {//帮助
            Intent intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("mark", "diyProduct");
            startActivity(intent);
        }
    }

    /**
     * 实现onScroll方法
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // For example, a first visible position of 12 with 8 rows visible gives 20.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     * 实现onScrollStateChanged方法
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last row visible and more pages
        // remain; with 20 rows loaded and lastVisibleIndex at 20, pageNo goes from 1 to 2.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == adapter.getCount() && !isLast) {
            pageNo++;
            notifyFlag = false;
            appOrderRecord(true);
        }
    }
}
