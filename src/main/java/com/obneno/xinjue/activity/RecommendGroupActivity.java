/*
 * Lets the user build a gift box combination. A background request loads the candidate products,
 * an initial combination, the available boxes and prices, and a handler on the UI thread copies
 * these results into the views. Tapping a candidate adds it to the combination after a volume
 * check. Adding or removing an item sends the expanded product id string and the current box id to
 * the server to refresh volume and prices. Choosing another box code clears the combination after
 * confirmation and shows that box's figures locally. The proposal button leads through quantity
 * and category dialogs, then opens the detail screen with a GroupGoodsDetail built from the shared
 * fields.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.GroupProAdapter;
import com.obneno.xinjue.adapter.GroupProAllAdapter;
import com.obneno.xinjue.adapter.StringsAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.GroupBoxInfo;
import com.obneno.xinjue.bean.GroupGoodsDetail;
import com.obneno.xinjue.bean.GroupProductInfo;
import com.obneno.xinjue.bean.ProjectTypeInfo;
import com.obneno.xinjue.bean.ProposalBean;
import com.obneno.xinjue.bean.SearchCriteriaInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.CustomDialog;
import com.obneno.xinjue.component.HorizontalListView;
import com.obneno.xinjue.component.SelectBoxcodeSpinner;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.GroupCountDialog;
import com.obneno.xinjue.dialog.PickProposalCategoryDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the box code row and the proposal button; the list callbacks are anonymous
 * listeners set in initViews.
 */
public class RecommendGroupActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = RecommendGroupActivity.class.getName();
    /**
     * Message codes for mHandler; the worker threads send SUCCESS or FILE, and FILE carries the
     * server's msg text as the message object.
     */
    private static final int SUCCESS = 0;//请求数据成功
    private static final int FILE = 1;//请求数据失败
    private static final int GETBOXSUCCESS = 2;//获取彩盒成功
    private static final int ADDSUCCESS = 3;//提交成功
    /**
     * Only one wait dialog is kept: each request dismisses a showing one before creating a new
     * one, and mHandler dismisses it when a result arrives.
     */
    private CommonWaitDialog waitingDlg = null;

    private GroupProAllAdapter groupProAllAdapter;
    StringsAdapter boxCodeAdapter;
    private LinearLayout ll_rg_boxcode;
    private TextView txt_rg_boxcode;
    private TextView tv_total_volume;
    private TextView tv_rg_size;
    private TextView tv_rg_num;
    private TextView tv_rg_pro_price;
    private TextView tv_rg_pack_price;//彩盒价格
    private TextView tv_rg_total_price;
    private Button bt_rg_proposal;
    private ListView lvGroupPro;//组合产品
    private GroupProAdapter recommProAdapter;//组合产品适配器
    private HorizontalListView lvGroupProAll;
    /**
     * Replaced wholesale by appGroupProduct with the server's list, so the adapter only sees the
     * new list once the handler passes it through updateListView.
     */
    private List<GroupProductInfo> productBrandList = new ArrayList<GroupProductInfo>();//商品品牌
    /**
     * Each entry carries its own quantity as a numeric string in productNum; adding through the
     * candidate list stops at 10 distinct entries.
     */
    private List<GroupProductInfo> recommProList = new ArrayList<GroupProductInfo>();//组合产品
    private List<GroupBoxInfo> boxList = new ArrayList<GroupBoxInfo>();//彩盒集合
    /**
     * These request filters come from the launching intent and stay empty strings when it has no
     * brandId extra.
     */
    private String brandId = "";//品牌ID
    private String lowPrice = "";
    private String highPrice = "";
    private String type = "";
    private int pageSize = 20;//每页个数
    private int pageNo = 1;//当前页面
    /**
     * Current box code; it keeps this initial value if the loaded box list has no entry matching
     * the saved box id.
     */
    private String boxSize = "c";//彩盒尺寸
    /**
     * Holds the volume used by the add check in initViews; it is set from the load response, the
     * recalculation response, or the chosen box's volume.
     */
    private String totalVolume = "";//总体积
    private String boxSpec = "";
    private String boxDetail = "";
    private String boxPrice = "";
    private String totalPrice = "";
    private String prodTotalPrice = "";
    /**
     * Holds the space-separated product ids, with each id repeated once per unit; it is rebuilt
     * before every recalculation and before opening the detail screen.
     */
    private String productIds = "";
    private String boxId = "";
    private String groupnum = "";
    private SelectBoxcodeSpinner menuWindow; //弹出窗口类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_group);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_recommend_group));
        getTitleBar().enableBack();
        // initViews must run first, because the load result handled in mHandler refreshes adapters
        // that initViews creates.
        initViews();
        initData();
    }

    private void initViews() {
        ll_rg_boxcode = (LinearLayout) findViewById(R.id.ll_rg_boxcode);
        txt_rg_boxcode = (TextView) findViewById(R.id.txt_rg_boxcode);
        tv_total_volume = (TextView) findViewById(R.id.tv_total_volume);
        tv_rg_size = (TextView) findViewById(R.id.tv_rg_size);
        tv_rg_num = (TextView) findViewById(R.id.tv_rg_num);
        tv_rg_pro_price = (TextView) findViewById(R.id.tv_rg_pro_price);
        tv_rg_pack_price = (TextView) findViewById(R.id.tv_rg_pack_price);
        tv_rg_total_price = (TextView) findViewById(R.id.tv_rg_total_price);
        bt_rg_proposal = (Button) findViewById(R.id.bt_rg_proposal);
        ll_rg_boxcode.setOnClickListener(this);
        bt_rg_proposal.setOnClickListener(this);
        lvGroupPro = (ListView) findViewById(R.id.lv_rg);
        lvGroupProAll = (HorizontalListView) findViewById(R.id.hv_rg_pro);
        lvGroupProAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The limit counts distinct entries, not units: nine entries of five units each
                // still allow another add.
                if (recommProList.size() < 10) {
                    GroupProductInfo group = (GroupProductInfo) groupProAllAdapter.getItem(arg2);
                    try {
                        // An empty or non-numeric volume string makes parseFloat throw, which
                        // lands in the catch and rejects the add.
                        float tVolume = Float.parseFloat(totalVolume);
                        // Rejects the add when the product volume exceeds the held volume. With
                        // totalVolume "5.0" and a product of "2.0", the difference 3.0 passes;
                        // with a product of "6.0" it is -1.0 and the add stops.
                        if ((tVolume - Float.parseFloat(group.getProdVolume())) < 0) {
                            Toast.makeText(RecommendGroupActivity.this, "您的组合商品已经超过容量", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(RecommendGroupActivity.this, "组合商品容量信息异常", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // contains relies on GroupProductInfo equality. On a match, every entry with
                    // the same product id has its quantity raised by one, so "2" becomes "3".
                    if (recommProList.contains(group)) {
                        for (GroupProductInfo group1 : recommProList) {
                            if (group1.getProductId() == group.getProductId()) {
                                group1.setProductNum("" + (Integer.valueOf(group1.getProductNum()) + 1));
                            }
                        }
                    } else {
                        group.setProductNum("1");
                        // New products go to the front of the combination with quantity 1.
                        recommProList.add(0, group);
                    }
                    recommProAdapter.updateListView(recommProList);
                    // Each accepted add triggers a server recalculation using the updated id
                    // string.
                    appGroupProductChange();
                } else {
                    Toast.makeText(RecommendGroupActivity.this, "您的推荐商品已经超过10个", Toast.LENGTH_LONG).show();
                }
                recommProAdapter.updateListView(recommProList);//刷新组合产品列表
            }
        });
        recommProAdapter = new GroupProAdapter(RecommendGroupActivity.this, recommProList);
        lvGroupPro.setAdapter(recommProAdapter);
        recommProAdapter.setOnItemBtnClick(new GroupProAdapter.IOnItemBtnClick() {
            @Override
            public void removePro(int postoin) {
                // Removes one unit: an entry at quantity "1" leaves the list, otherwise its
                // quantity drops by one. Prices are then recalculated.
                if (recommProList.get(postoin).getProductNum().equals("1")) {
                    recommProList.remove(postoin);
                } else {
                    recommProList.get(postoin).setProductNum(""+(Integer.valueOf(recommProList.get(postoin).getProductNum())-1));
                }
                recommProAdapter.updateListView(recommProList);
                appGroupProductChange();
            }
        });
        groupProAllAdapter = new GroupProAllAdapter(RecommendGroupActivity.this, productBrandList);
        lvGroupProAll.setAdapter(groupProAllAdapter);
    }

    private void initData() {
        // Extras are read only when brandId is present; the other three filters are then taken as
        // given, possibly null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.get("brandId") != null) {
                brandId = bundle.getString("brandId");
                lowPrice = bundle.getString("lowPrice");
                highPrice = bundle.getString("highPrice");
                type = bundle.getString("type");
                Log.d("价格区间得到了******", lowPrice + "####" + highPrice);
            }
        }
        appGroupProduct();
    }
    /**
     * 请求商品集合、彩盒
     */
    private void appGroupProduct() {
        if (waitingDlg != null && waitingDlg.isShowing())
            waitingDlg.dismiss();
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. Results are written to the fields here, and the views
                // change only after mHandler receives the message.
                SyncAction syncAction = new SyncAction(RecommendGroupActivity.this);
                Map<String, Object> map = syncAction.appGroupProduct(type, brandId, lowPrice, highPrice, String.valueOf(pageSize), String.valueOf(pageNo), CommonUtil.getCustId(getApplicationContext()));
                String result = (String) map.get("status");
                if ("1".equals(result)) {
                    productBrandList = (List<GroupProductInfo>) map.get("groupProList");
                    recommProList = (List<GroupProductInfo>) map.get("recommProList");
                    boxList = (List<GroupBoxInfo>) map.get("boxList");
                    // Without a saved box id, the first box in the list is selected. Otherwise the
                    // box whose id matches is taken, and with no match the box fields keep their
                    // previous values.
                    if (map.get("boxId") == null || "".equals(map.get("boxId"))) {
                        if (boxList != null && boxList.size() > 0) {
                            boxId = String.valueOf(boxList.get(0).getBoxId());
                            boxSize = boxList.get(0).getBoxCode();
                            boxSpec = boxList.get(0).getBoxSpec();
                            boxDetail = boxList.get(0).getBoxDetail();
                            boxPrice = boxList.get(0).getBoxPrice();
                        }
                    }else{
                        if (boxList != null && boxList.size() > 0) {
                            for (int i = 0;i<boxList.size();i++){
                                String boxIdtemp = map.get("boxId").toString();//用户保存的boxId
                                if(boxIdtemp.equals(String.valueOf(boxList.get(i).getBoxId()))){
                                    boxId = boxIdtemp;
                                    boxSize = boxList.get(i).getBoxCode();
                                    boxSpec = boxList.get(i).getBoxSpec();
                                    boxDetail = boxList.get(i).getBoxDetail();
                                    boxPrice = boxList.get(i).getBoxPrice();
                                    break;
                                }
                            }
                        }
                    }
                    totalPrice = (String) map.get("totalPrice");//获取总价、总体积
                    // On load the volume comes from the vol key, while the recalculation reads the
                    // volume key.
                    totalVolume = (String) map.get("vol");
                    prodTotalPrice = (String) map.get("prodTotalPrice");//获取产品总价
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                    return;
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
     * 切换彩盒后刷新彩盒信息
     */
    private void appRespBox(String boxsize) {
        // Matches by box code rather than id. The loop has no break, so if codes repeat, the last
        // matching box supplies the fields.
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).getBoxCode().equals(boxsize)) {
                txt_rg_boxcode.setText(boxsize);//选中的彩盒放相应位置
                boxSize = boxsize;
                boxId = String.valueOf(boxList.get(i).getBoxId());
                // Resets totalVolume to the full box volume, in step with changeBox clearing the
                // combination just before.
                totalVolume = boxList.get(i).getBoxVol();
                boxSpec = boxList.get(i).getBoxSpec();
                boxDetail = boxList.get(i).getBoxDetail();
                boxPrice = boxList.get(i).getBoxPrice();
                tv_total_volume.setText(boxList.get(i).getBoxVol());
                tv_rg_size.setText(boxList.get(i).getBoxSpec());
                tv_rg_num.setText(boxList.get(i).getBoxDetail()+"个");
                tv_rg_pack_price.setText(boxList.get(i).getBoxPrice());
                // With the combination empty, the product price shows 0 and the total equals the
                // box price.
                tv_rg_pro_price.setText("0");
                tv_rg_total_price.setText(boxList.get(i).getBoxPrice());
            }

        }
    }

    /**
     * 商品改变重新获取彩盒价格
     */
    private void appGroupProductChange() {
        if (waitingDlg != null && waitingDlg.isShowing())
            waitingDlg.dismiss();
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        // The id string is built on the UI thread before the worker starts, and the worker reads
        // the field. For example, product 7 at quantity 2 and product 9 at quantity 1 give "7 7 9
        // ".
        productIds = "";
        for (GroupProductInfo group : recommProList) {
            int number = Integer.parseInt(group.getProductNum());
            for (int i = 0; i < number; i++) {
                productIds += group.getProductId() + " ";
            }
        }
        Log.d("*******商品ID集合********", productIds);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction syncAction = new SyncAction(RecommendGroupActivity.this);
                // Sends the id string, the customer id and the current box id. The total price,
                // volume and product price in the reply feed the display and the next add check.
                Map<String, Object> map = syncAction.appGroupProductChange(productIds,CommonUtil.getCustId(RecommendGroupActivity.this),boxId);
                String result = (String) map.get("status");
                if ("1".equals(result)) {
                    totalPrice = (String) map.get("totalPrice");
                    totalVolume = (String) map.get("volume");
                    prodTotalPrice = (String) map.get("prodTotalPrice");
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

    /*选择彩盒*/
    private void selectbox(StringsAdapter boxCodeAdapter, AdapterView.OnItemClickListener boxCodeItemOnClick) {
        // Keeps the popup in menuWindow so the item listener can dismiss it after a pick.
        menuWindow = new SelectBoxcodeSpinner(this, boxCodeAdapter, boxCodeItemOnClick);
        //显示窗口
        menuWindow.showAsDropDown(ll_rg_boxcode, 0, 0); //设置弹出效果
    }

    /*彩盒选择单击事件*/
    private AdapterView.OnItemClickListener boxCodeItemOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The item value is the box code set in onClick, so changeBox receives a code, not an
            // id.
            SearchCriteriaInfo sci = boxCodeAdapter.getItem(position);
            menuWindow.dismiss();
            changeBox(sci.getValue());
        }

    };

    /**
     * 动态改变容量、彩盒规格信息
     */
    private void  changeBoxBg(){
        // Copies the shared box and price fields into the views. It is used after both the load
        // and the recalculation, so it must run on the UI thread.
        Log.d("初始化*****************",boxSize+"*****"+totalVolume+"*****"+boxSpec+"*****"+boxPrice+"*****"+prodTotalPrice+"*****"+totalPrice);
        txt_rg_boxcode.setText(boxSize);//彩盒型号
        tv_total_volume.setText(totalVolume);//彩盒容量
        tv_rg_size.setText(boxSpec);//彩盒规格
        tv_rg_num.setText(boxDetail+ "个");//彩盒
        tv_rg_pack_price.setText(boxPrice);
        tv_rg_pro_price.setText(prodTotalPrice);
        tv_rg_total_price.setText(totalPrice);
    }

    /**
     * 切换箱型
     * @param boxsize
     */
    private void changeBox(final String boxsize){
        // Switching empties the combination, so the clear and the box change happen only in the
        // confirm callback; nothing changes before confirm is called.
        CustomDialog deleteDialog = new CustomDialog(this, "是否确定切换彩盒规格，切换后会清空组合产品！");
        deleteDialog.setDialogClick(new CustomDialog.IDialogClick() {
            @Override
            public void confirm() {
                recommProList.clear();
                recommProAdapter.updateListView(recommProList);
                appRespBox(boxsize);
            }
        });
        deleteDialog.show();
    }

    /**
     * 处理后台线程的请求结果
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (waitingDlg != null && waitingDlg.isShowing())
                waitingDlg.dismiss();

            switch (msg.what) {
                case SUCCESS: {
                    changeBoxBg();//更新彩盒信息
                    // Passes the lists that the load may have replaced to both adapters.
                    recommProAdapter.updateListView(recommProList);
                    groupProAllAdapter.updateListView(productBrandList);//更新商品集合
                    break;
                }
                case FILE: {
                    if (waitingDlg != null && waitingDlg.isShowing())
                        waitingDlg.dismiss();
                    String result = (String) msg.obj;
                    Toast.makeText(RecommendGroupActivity.this, result, Toast.LENGTH_LONG).show();
                    break;
                }
                case GETBOXSUCCESS: {
                    changeBoxBg();
                    break;
                }
                case ADDSUCCESS: {
                    Toast.makeText(RecommendGroupActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    break;
                }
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
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        if (v == bt_rg_proposal) {
            // Submission needs at least one product and then a default customer. Without a default
            // customer, the customer list opens in selection mode and the flow stops here.
            if (recommProList != null && recommProList.size() > 0) {//确认提交
                if (CommonUtil.hasDefCust(RecommendGroupActivity.this)) {
                    GroupCountDialog dialog = new GroupCountDialog(RecommendGroupActivity.this);
                    dialog.setOnNextBtnClick(new GroupCountDialog.OnNextBtnClick() {
                        @Override
                        public void next(String proCount) {
                            // Only a positive count proceeds; an empty entry shows a prompt.
                            if (!TextUtils.isEmpty(proCount) && Integer.parseInt(proCount) > 0) {
                                groupnum = proCount;
                                CustomerInfo cust = CommonUtil.getDefaultCust(RecommendGroupActivity.this, true);
                                // Continues only with a customer whose id is positive; otherwise
                                // nothing further happens.
                                if (cust != null && cust.getCusId() > 0) {
                                    final ProposalBean proposalBean = new ProposalBean();
                                    proposalBean.company = cust.getCompanyName();
                                    proposalBean.saler = cust.getUserName();
                                    proposalBean.categoryDesc = "便于统计销售发布";
                                    proposalBean.actionDesc = "用于开具许可经销授权书";
                                    // The category dialog offers the project types held in
                                    // Constant.projectTypeList.
                                    proposalBean.categories = Constant.projectTypeList;
                                    final PickProposalCategoryDialog dialog = new PickProposalCategoryDialog(RecommendGroupActivity.this);
                                    //设置参数
                                    dialog.setData(proposalBean, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            ProjectTypeInfo projectType = dialog.getCategory();
                                            GroupGoodsDetail ggDetail = new GroupGoodsDetail();
                                            // A blank action name is replaced by a fixed
                                            // placeholder title.
                                            ggDetail.setActionName(!TextUtils.isEmpty(dialog.getAction()) ? dialog.getAction() : "尚未确定活动名");
                                            ggDetail.setProjectType(projectType.getProjectName());
                                            ggDetail.setProjectId(projectType.getProjectId());
                                            // Attaches the box whose code equals boxSize; as in
                                            // appRespBox, the last match wins if codes repeat.
                                            for (int i = 0; i < boxList.size(); i++) {
                                                if (boxList.get(i).getBoxCode().equals(boxSize)) {
                                                    ggDetail.setBoxInfo(boxList.get(i));
                                                }
                                            }
                                            ggDetail.setNumber(groupnum);
                                            ggDetail.setTotalPrice(totalPrice);
                                            // Rebuilt here because a fresh load sets recommProList
                                            // without building productIds, so the detail screen
                                            // still gets the current quantities.
                                            productIds = "";
                                            for (GroupProductInfo group : recommProList) {
                                                int number = Integer.parseInt(group.getProductNum());
                                                for (int i = 0; i < number; i++) {
                                                    productIds += group.getProductId() + " ";
                                                }
                                            }
                                            Log.d("有数据啊啊啊啊啊*****", productIds);
                                            ggDetail.setProductIDs(productIds);
                                            Intent intent = new Intent(RecommendGroupActivity.this, GroupPosalDetailActivity.class);
                                            intent.putExtra("ggDetail", ggDetail);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                Toast.makeText(RecommendGroupActivity.this, "请输入数量", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(RecommendGroupActivity.this, MyCustomerActivity.class);
                    intent.putExtra("isSelectCust", true);
                    startActivity(intent);
                    return;
                }
            } else {
                Toast.makeText(RecommendGroupActivity.this, "请先加入组合商品", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (v == ll_rg_boxcode) {
            // Builds the dropdown entries with the list index as key and the box code as value.
            List<SearchCriteriaInfo> boxCodeList = new ArrayList<SearchCriteriaInfo>();
            for (int i = 0; i < boxList.size(); i++) {
                SearchCriteriaInfo sci = new SearchCriteriaInfo();
                sci.setValue(boxList.get(i).getBoxCode());//彩盒规格
                sci.setKey(i);
                boxCodeList.add(sci);
            }
            boxCodeAdapter = new StringsAdapter(this, boxCodeList);
            selectbox(boxCodeAdapter, boxCodeItemOnClick);
            return;
        }
    }
}
