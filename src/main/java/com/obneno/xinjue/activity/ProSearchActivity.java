/*
 * Shows a paged, filterable product list for the current default customer and lets the user add
 * products to that customer's purchase proposal or remove them. Filter and sort values held in
 * fields are sent by appResProduct on a worker thread through SyncAction. Results and errors come
 * back as Messages to mHandler, which updates the badge count, swaps the adapter's list or shows a
 * toast. loadProductList restarts at page 1, while scrolling to the end fetches the next page and
 * puts the rows already shown in front of it. initData runs on every onStart and re-reads the
 * keyword and proposal id from the latest intent; filter choices are stored in shared preferences
 * under MoreChoiceActivity.TAG and removed in onDestroy.
 */
package com.obneno.xinjue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.SearchProAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.bean.ProposalBean;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.PickPriceDialog;
import com.obneno.xinjue.dialog.PickProposalCategoryDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxing.activity.CaptureActivity;

/**
 * 功能：产品搜索列表 主界面
 */
public class ProSearchActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = ProSearchActivity.class.getName();
	private ListView lvSearchPro;
	private SearchProAdapter searchProAdapter;
	/**
	 * The rows on screen. The handler replaces this list with each SUCCESS result, and item clicks
	 * index into it by position.
	 */
	private List<ProductInfo> productList = new ArrayList<ProductInfo>();
	private CommonWaitDialog waitingDlg = null;
	private Button back_btn;
	private EditText edt_search;
	private ImageView btn_scan;
	private LinearLayout title_right;
	private LinearLayout lt_classify_price, lt_classify_stock, lt_classify_more;
	private TextView txt_classify_price, txt_classify_stock, txt_proposal_count;
	private ImageView img_proposal;
	/**
	 * Product count shown on the proposal badge when above zero. It is set from the intent's
	 * "count" extra, the server's "count" or "amount" fields, and is decremented after a delete.
	 */
	private int sumPosalCount = 0;
	/**
	 * Proposal id returned by the server on search or add. Deletes and the detail screens use it;
	 * when empty it falls back to posalIdexsit or the customer's proposal id.
	 */
	private String posalId = "";
	/**
	 * Proposal id from the launch intent's "posalId" extra. When it is set, it goes with every
	 * search and add request and the price dialog is skipped.
	 */
	private String posalIdexsit = "";
	/**
	 * True once the intent carried a proposal id. The proposal icon then just closes this screen
	 * instead of opening the proposal detail.
	 */
	private boolean prosalExist = false;
	/**
	 * Guards the price dialog so it shows at most once per activity instance, because initData
	 * runs again on every onStart.
	 */
	private boolean isShowPriceDialog = false;

	private String keyWords = "";// 关键字搜索
	private String minStock = "";
	private String maxStock = "";
	private String minPrice = "";
	private String maxPrice = "";
	private String minProdTime = "";
	private String maxProdTime = "";
	private String productCateId = "";
	private String brandId = "";
	private String deliTime = "";
	private String serviceRangeId = "";
	private String label = "";
	/**
	 * Toggled between "desc" and "asc" by the price tab. It is kept even while hot-sale sorting is
	 * on, so the next price tap continues from here.
	 */
	private String priceType = "desc";// 价格排序类型
	private String hotSale = "";
	/**
	 * spriceType and shotSale are the sort values actually sent. Choosing one sort clears the
	 * other, so at most one of them is non-empty.
	 */
	private String spriceType = "";
	private String shotSale = "";
	private int pageSize = 10;// 每页显示数据数
	private int pageNo = 1;// 当前页码
	/**
	 * Set when a page returns fewer than pageSize rows; while true, scrolling to the end asks for
	 * nothing more.
	 */
	private boolean isLast = false;// 是否是最后一页数据
	/**
	 * True for a fresh first-page load and false for a load-more page. It is handed to the
	 * adapter's updateListView along with the list.
	 */
	private boolean notifyFlag = false;// 是否通知刷新数据
	/**
	 * The intent initData reads. onNewIntent replaces it so the next onStart picks up the new
	 * extras.
	 */
	private Intent mIntent = null;
	// 进入采购方案的tag
	private String tag;
	/**
	 * 方案所有产品的滚动分页时的 index 主要用于 上拉加载更多的数据用上
	 */
	private int lastVisibleIndex;// 最后一条数据

	/**
	 * SUCCESS carries a product list, FILE carries error text for a toast, and ADD_SUCCESS follows
	 * a successful add or delete.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final int ADD_SUCCESS = 2;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * worker threads post here to touch views. Every message first closes the wait dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				if (sumPosalCount > 0) {
					txt_proposal_count.setVisibility(View.VISIBLE);
					txt_proposal_count.setText("" + sumPosalCount);
				} else {
					txt_proposal_count.setVisibility(View.GONE);
				}
				productList = (List<ProductInfo>) msg.obj;
				searchProAdapter.updateListView(productList,notifyFlag);
				break;
			case ADD_SUCCESS:
				if (sumPosalCount > 0) {
					txt_proposal_count.setVisibility(View.VISIBLE);
					txt_proposal_count.setText("" + sumPosalCount);
				} else {
					txt_proposal_count.setVisibility(View.GONE);
				}
				// After an add or delete, the first page is reloaded so each row's proposal status
				// and the count come fresh from the server.
				loadProductList();
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(ProSearchActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate ...");
		setContentView(R.layout.activity_search_pro);
		mIntent = getIntent();
		// Read from the extra keyed by ProPosalDetailActivity.TAG and forwarded unchanged when the
		// proposal detail screen is opened.
		tag = mIntent.getStringExtra(ProPosalDetailActivity.TAG);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart ...");
		// Done in onStart rather than onCreate, so each return to this screen builds a new adapter
		// and re-reads mIntent.
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent ...");

		// Only stored here; its extras take effect when onStart next calls initData.
		this.mIntent = intent;
	}

	private void initViews() {
		back_btn = (Button) findViewById(R.id.back_btn);
		title_right = (LinearLayout) findViewById(R.id.title_right);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_scan = (ImageView) this.findViewById(R.id.btn_scan);
		lt_classify_price = (LinearLayout) findViewById(R.id.lt_classify_price);
		lt_classify_stock = (LinearLayout) findViewById(R.id.lt_classify_stock);
		lt_classify_more = (LinearLayout) findViewById(R.id.lt_classify_more);
		txt_classify_price = (TextView) findViewById(R.id.txt_classify_price);
		txt_classify_stock = (TextView) findViewById(R.id.txt_classify_stock);
		img_proposal = (ImageView) findViewById(R.id.img_proposal);
		txt_proposal_count = (TextView) findViewById(R.id.txt_proposal_count);
		lvSearchPro = (ListView) findViewById(R.id.lv_search_pro);
		lvSearchPro.setOnScrollListener(this);
		lvSearchPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductInfo info = productList.get(position);
				Intent intent = new Intent(ProSearchActivity.this,
						ProductDetailActivity.class);
				// The numeric product id is turned into a string by appending "".
				intent.putExtra("productId", info.getProductId() + "");
				intent.putExtra("proposalStatus",info.getProposalStatus());
				intent.putExtra("posalId", posalId);
				intent.putExtra("sumPosalCount", sumPosalCount);
				startActivity(intent);
			}
		});
		// Lifting the finger on the search box opens HotAndHistoryProActivity. Returning false
		// leaves the event to the view's own handling.
		edt_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(ProSearchActivity.this,
							HotAndHistoryProActivity.class);
					startActivity(intent);
				}
				return false;
			}
		});
		back_btn.setOnClickListener(this);
		btn_scan.setOnClickListener(this);
		title_right.setOnClickListener(this);
		// The search box cannot take focus, so it acts only as a button into the hot and history
		// screen.
		edt_search.setFocusable(false);
		lt_classify_price.setOnClickListener(this);
		lt_classify_stock.setOnClickListener(this);
		lt_classify_more.setOnClickListener(this);
		img_proposal.setOnClickListener(this);
	}

	private void initData() {
		// The first request sorts by price descending unless a tab has changed the sort since.
		spriceType = priceType;
		// A new adapter is bound on each onStart, showing whatever productList holds at that
		// moment.
		searchProAdapter = new SearchProAdapter(ProSearchActivity.this,
				productList);
		lvSearchPro.setAdapter(searchProAdapter);
		searchProAdapter.setOnItemBtnClick(new SearchProAdapter.IOnItemBtnClick() {

			@Override
			public void customized(final String productId) {// 定制产品
				// With no default customer this does nothing. The customer picker is opened only
				// when the stored customer is null or has no positive id.
				if (CommonUtil.hasDefCust(ProSearchActivity.this)) {// 客户默认
					CustomerInfo info = CommonUtil.getDefaultCust(
							ProSearchActivity.this, true);
					if (info != null && info.getCusId() > 0) {
						ProposalBean proposalBean = new ProposalBean();
						proposalBean.company = info.getCompanyName();
						proposalBean.saler = info.getUserName();
						proposalBean.categoryDesc = "便于统计销售发布";
						proposalBean.actionDesc = "用于开具许可经销授权书";
						proposalBean.categories = Constant.projectTypeList;
						final PickProposalCategoryDialog dialog = new PickProposalCategoryDialog(
								ProSearchActivity.this);
						dialog.setData(proposalBean, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ProSearchActivity.this,
										CustomizedGoodsActivity.class);
								// Fallback activity name used when the dialog's action text is
								// empty.
								String action = "尚未确定活动名";
								if (!TextUtils.isEmpty(dialog.getAction())) {
									action = dialog.getAction();
								}
								intent.putExtra("activeName", action);
								intent.putExtra("projectId", dialog.getCategory().getProjectId());
								intent.putExtra("productId", productId);
								startActivity(intent);
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						Intent intent = new Intent(ProSearchActivity.this,
								MyCustomerActivity.class);
						intent.putExtra("isSelectCust", true);
						startActivity(intent);
					}

				}
			}

			@Override
			public void joinProposal(ProductInfo item) {// 加入采购项目
				// A proposal status of "t" takes the delete path. Any other value, null included,
				// adds the product.
				if ("t".equals(item.getProposalStatus())) {
					appDeletProposal(item.getProductId() + "");// 删除采购项目
				} else {
					appAddProposal(item.getProductId() + "");// 添加采购项目
				}
			}
		});
		Bundle bundle = mIntent.getExtras();
		// When the extra is absent, keyWords keeps its earlier value.
		if (bundle != null && bundle.get("keyWords") != null) {
			keyWords = bundle.getString("keyWords");
			edt_search.setText(keyWords);
		}
		if (bundle != null && bundle.get("posalId") != null) {
			posalIdexsit = bundle.getString("posalId");
			// getInt returns 0 when "count" is missing.
			sumPosalCount = bundle.getInt("count");
			prosalExist = true;
		}
		// With neither a keyword nor a proposal id, the price dialog is shown first. The list
		// loads from its dismiss listener, so it loads whether a price was picked or the dialog
		// was cancelled.
		if (TextUtils.isEmpty(keyWords) && TextUtils.isEmpty(posalIdexsit)) {
			// On later onStart calls the flag is already set, so this branch neither shows the
			// dialog nor reloads. The new adapter shows the rows kept in productList.
			if (!isShowPriceDialog) {
				isShowPriceDialog = true;
				final PickPriceDialog dialog = new PickPriceDialog(
						ProSearchActivity.this);
				dialog.setListener(new PickPriceDialog.PriceClickListener() {

					@Override
					public void getPrice(String low, String high, String stock) {
						minPrice = low;
						maxPrice = high;
						minStock = stock;
						// Stores the picked limits where the more-choices screen reads them;
						// dismissing then triggers the load.
						save();
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						loadProductList();
					}
				});
				dialog.show();
			}
		} else {
			loadProductList();
		}
		// Without a default customer, a toast is queued and this screen closes.
		CustomerInfo info = CommonUtil.getDefaultCust(this, true);
		if (info != null && info.getCusId() > 0) {
			if (prosalExist) {
				txt_proposal_count.setVisibility(View.VISIBLE);
				txt_proposal_count.setText("" + sumPosalCount);
			}
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = FILE;
			msg.obj = "请先选择客户";
			mHandler.sendMessage(msg);
			finish();
		}
	}

	/**
	 * Writes the price and stock limits to shared preferences under MoreChoiceActivity.TAG.
	 * clearCache removes the same keys.
	 */
	private void save() {
		SharedPrefsUtil.putValue(this, MoreChoiceActivity.TAG, "minPrice",
				minPrice);
		SharedPrefsUtil.putValue(this, MoreChoiceActivity.TAG, "maxPrice",
				maxPrice);
		SharedPrefsUtil.putValue(this, MoreChoiceActivity.TAG, "stock",
				minStock);
	}

	/**
	 * 功能：采购方案添加产品项目
	 */
	private void appAddProposal(final String productId) {
		// Without a default customer the add is skipped with no feedback.
		if (CommonUtil.hasDefCust(this)) {// 客户默认
			// Any earlier wait dialog is closed before its reference is replaced, so only one
			// stays on screen.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			waitingDlg = new CommonWaitDialog(this, "请稍后...");
			waitingDlg.show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					CustomerInfo info = CommonUtil.getDefaultCust(
							ProSearchActivity.this, true);
					if (info != null && info.getCusId() > 0) {
						SyncAction action = new SyncAction(
								ProSearchActivity.this);
						// Adds one unit. posalIdexsit goes with it and may be empty when no
						// proposal came in the intent.
						Map<String, Object> map = action.appAddProposal(
								info.getCusId() + "", productId, "1",
								posalIdexsit);
						String status = (String) map.get("status");// 接口方法返回的状态
						// Status "1" means success; any other status sends the server's "msg" text
						// to be shown as a toast.
						if ("1".equals(status)) {
							// The returned proposal id becomes posalId, which later deletes and
							// detail screens use.
							posalId = map.get("proposalId").toString();
							// The count changes only when "amount" is present and non-empty.
							if (map.get("amount") != null
									&& !TextUtils.isEmpty(map.get("amount")
											.toString())) {
								sumPosalCount = Integer.parseInt(map.get(
										"amount").toString());
								Log.d("为什么加这么多啊***********",
										sumPosalCount + "");
							}
							Message msg = mHandler.obtainMessage();
							msg.what = ADD_SUCCESS;
							msg.obj = map;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = FILE;
							msg.obj = (String) map.get("msg");
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = "请先选择客户";
						mHandler.sendMessage(msg);
						ProSearchActivity.this.finish();
					}
				}
			}).start();

		}
	}

	/**
	 * 功能：删除采购方案产品
	 */
	private void appDeletProposal(final String productId) {
		if (CommonUtil.hasDefCust(this)) {// 客户默认
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			waitingDlg = new CommonWaitDialog(this, "请稍后...");
			waitingDlg.show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					CustomerInfo info = CommonUtil.getDefaultCust(
							ProSearchActivity.this, true);
					if (info != null && info.getCusId() > 0) {
						SyncAction action = new SyncAction(
								ProSearchActivity.this);
						// Deletes from the proposal found by the latest search or add, or else
						// from the one passed in the intent.
						if (TextUtils.isEmpty(posalId)) {
							posalId = posalIdexsit;
						}
						Map<String, Object> map = action
								.appDeleteProposalProduct(productId,
										posalId);
						String status = (String) map.get("status");// 接口方法返回的状态
						if ("1".equals(status)) {
							// The count is lowered here and then set again from the server's
							// "count" by the reload that ADD_SUCCESS starts.
							sumPosalCount--;
							Message msg = mHandler.obtainMessage();
							msg.what = ADD_SUCCESS;
							msg.obj = map;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = FILE;
							msg.obj = (String) map.get("msg");
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = "请先选择客户";
						mHandler.sendMessage(msg);
						ProSearchActivity.this.finish();
					}
				}
			}).start();

		}
	}

	/**
	 * 功能概要：加载产品列表数据
	 */
	private void loadProductList() {
		// Resets paging so the request fetches page 1 and the result replaces the whole list.
		pageNo = 1;// 当前页码
		isLast = false;
		notifyFlag = true;
		appResProduct(false);
	}

	/**
	 * 功能：产品询查
	 */
	private void appResProduct(final boolean isLoadMore) {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				CustomerInfo info = CommonUtil.getDefaultCust(
						ProSearchActivity.this, true);
				if (info != null && info.getCusId() > 0) {
					SyncAction action = new SyncAction(ProSearchActivity.this);
					// Paging goes as strings: with pageSize 10 and pageNo 3, the server is asked
					// for rows 21 to 30.
					Map<String, Object> map = action.appRespConditionProduct(
							keyWords, CommonUtil.getUserId(ProSearchActivity.this),
							info.getCusId() + "", CommonUtil
							.getUserLevel(ProSearchActivity.this), minStock,// 低限库存
							maxStock,// 高限库存
							minPrice,// 低限价格
							maxPrice,// 高限价格
							minProdTime,// 低限生产时间
							maxProdTime,// 高限生产时间
							productCateId,// 产品类型ID
							brandId,// 品牌ID
							deliTime,// 送货日期
							serviceRangeId,// 服务范围ID
							label,// 促销标签ID
							String.valueOf(pageSize),
							String.valueOf(pageNo), posalIdexsit, spriceType,
							shotSale);
					String status = (String) map.get("status");
					if ("1".equals(status)) {
						List<ProductInfo> itemList = (List<ProductInfo>) map
								.get("productList");
						// Each successful page overwrites the count and proposal id with the
						// server's values.
						sumPosalCount = (Integer)map.get("count");
						posalId = (String)map.get("proposalId");
						if (null == itemList) {
							itemList = new ArrayList<ProductInfo>();
						}
						// For example, 7 rows against a pageSize of 10 marks the last page.
						// Exactly 10 rows keeps it open, so one more request may come back empty,
						// which then sets isLast.
						if ((0 == itemList.size() || itemList.size() < pageSize)) {
							isLast = true;
						}
						if (isLoadMore) {// 加载更多
							// The rows shown go in front of the new page, in a list of its own, so
							// the list the adapter shows is not changed on this thread.
							itemList.addAll(0, productList);
						}
						// The list is replaced, not cleared, by the handler on the main thread. Item
						// clicks read productList by position, so it has to match what the adapter shows.
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						msg.obj = itemList;
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = (String) map.get("msg");
						mHandler.sendMessage(msg);
					}
				} else {
					// Unlike add and delete, a search without a default customer only shows the
					// toast and keeps the screen open.
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = "请先选择客户";
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * 功能：获取更多条件返回的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code used when the "more" filter screen is opened. Only the fields
		// listed here are replaced; maxStock is left as it was.
		if (RESULT_OK == resultCode) {
			if (data.getExtras() != null) {
				if (1001 == requestCode) {
					// getStringExtra gives null for a missing key, so an absent extra sets that
					// filter to null rather than to an empty string.
					productCateId = data.getStringExtra("selectCate");
					brandId = data.getStringExtra("selectBrand");
					deliTime = data.getStringExtra("selectDate");
					serviceRangeId = data.getStringExtra("selectService");
					label = data.getStringExtra("selectLabel");
					minStock = data.getStringExtra("stock");
					minPrice = data.getStringExtra("minPrice");
					maxPrice = data.getStringExtra("maxPrice");
					loadProductList();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
		// A shared one-shot flag: it is cleared before reloading, so one request to refresh causes
		// one reload.
		if (Constant.isLoadProductList()) {
			Constant.setLoadProductList(false);
			loadProductList();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the stored filter choices so the next search screen starts without them.
		clearCache();
		super.onDestroy();
	}

	/**
	 * 功能概要：清除更多选择的缓存数据
	 */
	private void clearCache() {
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "selectCate");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "selectBrand");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "selectDate");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "selectLabel");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "minPrice");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "maxPrice");
		SharedPrefsUtil.removeVaule(this, MoreChoiceActivity.TAG, "stock");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_classify_price:// 价格排序按钮的点击事件
			// Toggles between "desc" with a down arrow and "asc" with an up arrow. It also clears
			// the hot-sale value so price alone sets the order.
			if (priceType.equals("desc")) {
				priceType = "asc";
				txt_classify_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_up_arrow, 0);
				shotSale = "";
				spriceType = priceType;
			} else {
				priceType = "desc";
				txt_classify_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_down_arrow, 0);
				shotSale = "";
				spriceType = priceType;
			}
			loadProductList();
			break;
		case R.id.lt_classify_stock:// 热销排序按钮的点击事件
			// Toggles the "hot" sort on or off. The price sort value sent is cleared, but
			// priceType keeps its direction.
			if (hotSale.equals("hot")) {
				hotSale = "";
				txt_classify_stock.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
				shotSale = hotSale;
				spriceType = "";
			} else {
				hotSale = "hot";
				txt_classify_stock.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_down_arrow, 0);
				shotSale = hotSale;
				spriceType = "";
			}
			loadProductList();
			break;
		case R.id.lt_classify_more: {// 更多选项的点击
			Intent intent = new Intent(ProSearchActivity.this,
					MoreChoiceActivity.class);
			// Request code 1001 is the one onActivityResult checks before applying the returned
			// filters.
			startActivityForResult(intent, 1001);
			break;
		}
		case R.id.img_proposal:
			if (CommonUtil.hasDefCust(this)) {
				final CustomerInfo info = CommonUtil.getDefaultCust(this, true);
				// When this screen was opened from a proposal, closing it returns there.
				if (prosalExist) {
					finish();
				} else {
					// Uses the proposal id from the last search or add, else the default
					// customer's. When both are empty, a notice is shown and nothing opens.
					if (TextUtils.isEmpty(posalId)) {
						posalId = info.getProposalId();
					}
					if (TextUtils.isEmpty(posalId)) {
						// 添加案例提示
						Toast.makeText(getApplicationContext(),
								getString(R.string.add_case_notice),
								Toast.LENGTH_LONG).show();
						return;
					}
					ProposalBean proposalBean = new ProposalBean();
					proposalBean.company = info.getCompanyName();
					proposalBean.saler = info.getUserName();
					proposalBean.categoryDesc = "便于统计销售发布";
					proposalBean.actionDesc = "用于开具许可经销授权书";
					proposalBean.categories = Constant.projectTypeList;
					final PickProposalCategoryDialog dialog = new PickProposalCategoryDialog(
							ProSearchActivity.this);
					dialog.setData(proposalBean, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									ProSearchActivity.this,
									ProPosalDetailActivity.class);
							String action = "尚未确定活动名";
							if (!TextUtils.isEmpty(dialog.getAction())) {
								action = dialog.getAction();
							}
							intent.putExtra("action", action);
							intent.putExtra("posalId", posalId);
							intent.putExtra("categoryInfo",
									dialog.getCategory());
							// Marks the detail screen as opened from search and forwards the tag
							// received at launch.
							intent.putExtra("type", "search");
							// 传入tag
							intent.putExtra(
									ProPosalDetailActivity.TAG,
									ProSearchActivity.this.tag);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} else {
				Intent intent = new Intent(this, MyCustomerActivity.class);
				intent.putExtra("isSelectCust", true);
				startActivity(intent);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.title_right:
			Intent intent1 = new Intent(ProSearchActivity.this,
					ArticleDetailActivity.class);
			intent1.putExtra("mark", "commProduct");
			startActivity(intent1);
			break;
		case R.id.btn_scan:
			Intent openCameraIntent = new Intent(ProSearchActivity.this,
					CaptureActivity.class);
			startActivity(openCameraIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row. For example, first 5 with 5 visible gives 10,
		// which equals a 10-row adapter, so the end has been reached.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only once scrolling stops, the last row is visible and the previous page was
		// full. pageNo moves forward before the request, and notifyFlag is false for an appended
		// page.
		if ((SCROLL_STATE_IDLE == scrollState)
				&& lastVisibleIndex == searchProAdapter.getCount() && !isLast) {
			// 加载更多
			pageNo++;
			notifyFlag = false;
			appResProduct(true);
		}
	}
}
