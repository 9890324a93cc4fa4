/*
 * Lists proposals of one kind, chosen by the "proposalType" extra ("com", "group" or "his"), and
 * pages through them from the server. On each onStart it resets to page 1 and calls
 * appResProposalList, which shows a wait dialog and fetches on a worker thread. On success that
 * thread posts the list changes to the main thread and then sends SUCCESS, whose handler binds the
 * shared proposalManages and dates lists to a new adapter through getValue. Scrolling to the last
 * row while idle fetches the next page and appends it, until a short page sets isLast. Row taps
 * open a detail screen picked by type, and adapter callbacks open order creation.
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
import com.obneno.xinjue.adapter.ProposalManagerAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.CommonAdapterClickListener;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提案相关activity
 * 包括：商品提案，组合提案，历史提案
 *
 */
public class ProposalNormalActivity extends BaseActivity implements View.OnClickListener,
        CommonAdapterClickListener, AbsListView.OnScrollListener {
    private static final String TAG = ProposalNormalActivity.class.getName();
    /**
     * Message codes for the handler: SUCCESS binds the fetched lists, and FILE is the failure path
     * that shows the server's message.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;

    private ListView lvProposal;
    private CommonWaitDialog waitingDlg = null;
    private ProposalManagerAdapter adapter;
    private List<ProposalManage> proposalManages = new ArrayList<ProposalManage>();
    private List<String> dates = new ArrayList<String>();
    private String proposalType = "com";

    /**
     * pageSize is both the page size sent with each request and the threshold for spotting the
     * last page; pageNo is 1-based.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Index just past the last visible row, kept by onScroll and compared with the adapter count
     * when scrolling stops.
     */
    private int lastVisibleIndex;
    private boolean isLast = false;
    private boolean notifyFlag = false;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog is closed on both outcomes before the result is handled.
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case SUCCESS:
                    // The posted step before this one has filled proposalManages and dates; this
                    // step only binds them to a new adapter.
                    getValue();
                    break;
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    // The text comes from the response's "msg" entry, set by the worker thread on
                    // any status other than "1".
                    Toast.makeText(ProposalNormalActivity.this, resultMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal_normal);
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("", R.drawable.ic_answer_or,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Toast.makeText(ProposalNormalActivity.this, "帮助",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        initViews();
        initData();
    }

    private void initViews() {
        // Clicks on right_btn go to onClick, which opens the help article for the current proposal
        // type.
        findViewById(R.id.right_btn).setOnClickListener(this);
        lvProposal = (ListView) findViewById(R.id.lv_pn);
        lvProposal.setOnScrollListener(this);
        lvProposal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position is used directly as an index into proposalManages.
                ProposalManage pm = proposalManages.get(position);
                Intent intent = new Intent();
                //普通提案
                if ("com".equals(proposalType)) {
                    intent.setClass(ProposalNormalActivity.this, ProPosalDetailActivity.class);
                    intent.putExtra("posalId", pm.getPropsalId());
                    intent.putExtra("activeName", pm.getActiveName());
                    intent.putExtra("projectName", pm.getProjectName());
                    intent.putExtra("type", "manage");
                    intent.putExtra("isNeedSend", true);
                    startActivity(intent);
                    //组合提案
                } else if ("group".equals(proposalType)) {
                    intent.setClass(ProposalNormalActivity.this, GroupPosalDetailActivity.class);
                    intent.putExtra("posalId", pm.getPropsalId());
                    intent.putExtra("posalManage", true);
                    intent.putExtra("isNeedSend", true);
                    startActivity(intent);
                    //提案历史
                } else if ("his".equals(proposalType)) {
                    // History rows carry their own type, so the target screen is chosen per row:
                    // "com" and "group" reuse the normal detail screens with isFromHis instead of
                    // isNeedSend, "made" opens the custom-record screen keyed by orderId, and any
                    // other type does nothing on tap.
                    if ("com".equals(pm.getType())) {
                        intent.setClass(ProposalNormalActivity.this, ProPosalDetailActivity.class);
                        intent.putExtra("posalId", pm.getPropsalId());
                        intent.putExtra("activeName", pm.getActiveName());
                        intent.putExtra("projectName", pm.getProjectName());
                        intent.putExtra("type", "manage");
                        intent.putExtra("isFromHis", true);
                        startActivity(intent);
                    } else if ("group".equals(pm.getType())) {
                        intent.setClass(ProposalNormalActivity.this, GroupPosalDetailActivity.class);
                        intent.putExtra("posalId", pm.getPropsalId());
                        intent.putExtra("posalManage", true);
                        intent.putExtra("isFromHis", true);
                        startActivity(intent);
                    } else if ("made".equals(pm.getType())) {
                        intent.setClass(ProposalNormalActivity.this, MyCustomRecodeDetailActivity.class);
                        intent.putExtra("orderId", pm.getPropsalId());
                        intent.putExtra("isFromHis", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData() {
        // Replaces the "com" default with the extra's value; the title stays "常规提案" when the extra
        // is missing or not one of the three known types.
        proposalType = getIntent().getStringExtra("proposalType");
        String title = "常规提案";
        if ("com".equals(proposalType)) {
            title = "常规提案";
        } else if ("group".equals(proposalType)) {
            title = "组合提案";
        } else if ("his".equals(proposalType)) {
            title = "历史提案";
        }
        getTitleBar().setTitle(title);
    }

    @Override
    protected void onStart() {
        // Runs on every onStart, so returning from a detail or order screen reloads page 1 and
        // replaces the list rather than appending to it.
        loadProposalList();
        super.onStart();
    }

    private void appResProposalList(final boolean isLoadMore) {
        // Any dialog still showing is closed before a new one is created, so only one is on screen
        // at a time.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomerInfo customer = CommonUtil.getDefaultCust(ProposalNormalActivity.this, false);
                SyncAction action = new SyncAction(ProposalNormalActivity.this);
                Map<String, Object> map = null;
                // With a selected customer whose id is positive, the list is queried by that
                // customer and the user id is sent empty; otherwise the customer is sent empty and
                // the list is queried by the logged-in user's id.
                if (customer != null && customer.getCusId() > 0) {
                    map = action.appResProposalList(
                            "" + customer.getCusId(),
                            proposalType, "", String.valueOf(pageSize), String.valueOf(pageNo), "");
                } else {
                    map = action.appResProposalList(
                            "",
                            proposalType, "", String.valueOf(pageSize), String.valueOf(pageNo), CommonUtil.getUserId(ProposalNormalActivity.this));
                }
                String status = (String) map.get("status");
                // Only status "1" counts as success; any other status is reported through a FILE
                // message.
                if ("1".equals(status)) {
                    List<String> itemList = (List<String>) map.get("orderList");
                    List<ProposalManage> proposalList = (List<ProposalManage>) map.get("childList");
                    if (itemList == null) {
                        itemList = new ArrayList<String>();
                    }

                    // Only the size of orderList decides the end. With pageSize 20 and 7 dates
                    // returned, isLast becomes true and onScrollStateChanged stops asking for more
                    // pages.
                    if (itemList.size() == 0 || itemList.size() < pageSize) {
                        isLast = true;
                    }
                    // The lists behind the shown adapter change on the main thread, just before
                    // SUCCESS binds them.
                    final List<String> pageDates = itemList;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadMore) {
                                // When the page is empty, the insert index is 0 and nothing is
                                // added; otherwise it is the current size, so the page goes after
                                // earlier pages. For example, 20 dates plus a page of 7 gives 27.
                                dates.addAll(pageDates.size() == 0 ? 0 : dates.size(), pageDates);
                                proposalManages.addAll(proposalList.size() == 0 ? 0 : proposalManages.size(), proposalList);
                            } else {
                                // A first-page load clears both lists before refilling them, so
                                // the list shows only the fresh result.
                                dates.clear();
                                dates.addAll(pageDates);

                                proposalManages.clear();
                                proposalManages.addAll(proposalList);
                            }
                        }
                    });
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
     * Resets paging state so that a reload starts from page 1 and scrolling can page again even
     * after an earlier last page.
     */
    private void loadProposalList() {
        pageNo = 1;
        isLast = false;
        notifyFlag = true;
        appResProposalList(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, if rows 15 to 19 are visible, firstVisibleItem is 15 and visibleItemCount
        // is 5, which gives 20.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is fetched only when scrolling has stopped, the last row is on screen and
        // no short page has been seen. With 20 rows loaded and lastVisibleIndex 20, pageNo goes to
        // 2 and the result is appended.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == adapter.getCount() && !isLast) {
            pageNo++;
            notifyFlag = false;
            appResProposalList(true);
        }
    }

    private void getValue() {
        // Each load builds a new adapter over the same list objects, filled on the main thread.
        adapter = new ProposalManagerAdapter(this,
                proposalManages, dates, proposalType);
        adapter.setListener(this);
        lvProposal.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_btn) {
            Intent intent = new Intent(this, ArticleDetailActivity.class);
            // The "mark" extra selects the help article; it falls back to "commProposal" when the
            // type is unknown.
            String title = "commProposal";
            if ("com".equals(proposalType)) {
                title = "commProposal";
            } else if ("group".equals(proposalType)) {
                title = "groupProposal";
            } else if ("his".equals(proposalType)) {
                title = "hisProposal";
            }
            intent.putExtra("mark", title);
            startActivity(intent);
        }
    }

    @Override
    public void onAdapterClick(int position, int viewID) {
        //创建订单
        ProposalManage pm = proposalManages.get(position);
        // An order can be created only for a selected customer with a positive id; otherwise the
        // click does nothing. The viewID argument is not consulted.
        CustomerInfo info = CommonUtil.getDefaultCust(ProposalNormalActivity.this, false);
        if (info != null && info.getCusId() > 0) {
            Intent intent = new Intent(ProposalNormalActivity.this, CreatOrderActivity.class);
            intent.putExtra("custId", info.getCusId() + "");
            intent.putExtra("posalId", pm.getPropsalId());
            intent.putExtra("proposalType", proposalType);
            intent.putExtra("proposalStatus", "");
            startActivity(intent);
        }
    }
}
