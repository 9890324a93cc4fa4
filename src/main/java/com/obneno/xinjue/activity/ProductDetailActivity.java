/*
 * Shows one product's details. onCreate runs initViews first, because initData starts a background
 * request whose reply handler writes into those views. appProductDetail fetches the product
 * through SyncAction for the default customer, stores carousel URLs, proposal status, count and id
 * in fields, and posts a SUCCESS or FILE message to mHandler. On the UI thread, mHandler fills the
 * text views, the carousel, two HTML image pages for the WebView and the radar chart. Button
 * clicks can add the product to a proposal (a second background request that answers with
 * ADD_SUCCESS), open customization or proposal detail through a category dialog, or open a share
 * panel.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.ProposalBean;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.ProductViewPager;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.PickProposalCategoryDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.DateUtil;
import com.obneno.xinjue.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 * 
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = ProductDetailActivity.class.getName();
	/**
	 * Message codes that the worker threads send to mHandler. SUCCESS carries the detail map, FILE
	 * carries a String to toast, and ADD_SUCCESS carries the add-proposal map.
	 */
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private static final int ADD_SUCCESS = 2;
	/**
	 * One dialog is shown at a time: each request dismisses the previous dialog before creating
	 * its own, and mHandler dismisses it on any reply.
	 */
	private CommonWaitDialog waitingDlg = null;// 进度条
	/**
	 * Starts empty and is replaced by the server's "lpath" list on the worker thread before the
	 * SUCCESS message is sent. Both the carousel and the share button read it afterwards on the UI
	 * thread.
	 */
	List<String> advertsList = new ArrayList<>();

	private ProductViewPager mAdvertView;
	private ImageView iv_tag;
	private LinearLayout ovalLayout;

	private TextView txt_pro_model, txt_pro_name, txt_pro_msg, txt_pro_ty_price, txt_pro_points,
			txt_pro_retail_price, txt_pro_trade_price, txt_pro_total_sum, txt_pro_stock;
	private TextView txt_pro_work_day, txt_pro_number, txt_pro_brand, txt_pro_shre, txt_proposal_count;
	private RemoteImageView img_pro_brand, img_promot_label;
	private LinearLayout ll_advert_msg;
	private TextView tv_advert_msg_right, tv_advert_msg_left;

	private List<RemoteImageView> listAdvertViews;
	private FrameLayout flHomeAdvert;

	private EditText edt_pro_number;// 商品数量
	private ImageView img_proposal, img_join_proposal;

	/**
	 * productId comes from the launching Intent. proposalStatus is the server flag that decides
	 * whether the join button is enabled.
	 */
	private String productId = "", proposalStatus = "";
	/**
	 * Set by both the detail and add requests on the worker thread and read by mHandler after the
	 * message arrives. It drives the badge on the proposal icon.
	 */
	private int sumPosalCount = 0;
	/**
	 * Proposal id returned by the server. An empty value means the product is not in a proposal
	 * yet, and the proposal-detail click then only shows a toast.
	 */
	private String posalId = "";
	/**
	 * Optional "posalId" extra from the Intent, sent with the add request, where null is replaced
	 * by "".
	 */
	private String joinPosalId = "";
	/**
	 * Despite the names, these two builders hold complete HTML pages of stacked images, not URLs.
	 * They are rebuilt on each SUCCESS and loaded into mWebView by the radio group.
	 */
	private StringBuilder productImageUrl = new StringBuilder(); //商品详情
	private StringBuilder certificateImageUrl = new StringBuilder();  //商品证书

	private RadarChart mChart; // 定义雷达图
	private RadioGroup rg;
	private Typeface tf;
	private WebView mWebView;
	private WebSettings mWebSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_detail);
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_pro_detail));
		getTitleBar().enableBack();
		initViews();
		initData();
	}


	private void initViews() {
		// 广告
		flHomeAdvert = (FrameLayout) findViewById(R.id.fl_home_advert);

		// Makes the carousel frame as tall as the screen is wide, so it is square on any device.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getScreenWidth(this));
		flHomeAdvert.setLayoutParams(params);
		iv_tag = (ImageView) findViewById(R.id.iv_tag);
		mAdvertView = (ProductViewPager) findViewById(R.id.home_advert_view);
		ovalLayout = (LinearLayout) findViewById(R.id.home_advert_group);
		ll_advert_msg = (LinearLayout) findViewById(R.id.ll_advert_msg);
		tv_advert_msg_right = (TextView) findViewById(R.id.tv_advert_msg_right);
		tv_advert_msg_left = (TextView) findViewById(R.id.tv_advert_msg_left);
		img_promot_label = (RemoteImageView) findViewById(R.id.img_promot_label);
		txt_pro_model = (TextView) findViewById(R.id.txt_pro_model);
		txt_pro_name = (TextView) findViewById(R.id.txt_pro_name);
		txt_pro_msg = (TextView) findViewById(R.id.txt_pro_msg);
		txt_pro_ty_price = (TextView) findViewById(R.id.txt_pro_ty_price);
		txt_pro_points = (TextView) findViewById(R.id.txt_pro_points);
		txt_pro_retail_price = (TextView) findViewById(R.id.txt_pro_retail_price);
		txt_pro_trade_price = (TextView) findViewById(R.id.txt_pro_trade_price);
		txt_pro_total_sum = (TextView) findViewById(R.id.txt_pro_total_sum);
		txt_pro_stock = (TextView) findViewById(R.id.txt_pro_stock);
		txt_pro_work_day = (TextView) findViewById(R.id.txt_pro_work_day);
		txt_pro_number = (TextView) findViewById(R.id.txt_pro_number);
		img_pro_brand = (RemoteImageView) findViewById(R.id.img_pro_brand);
		txt_pro_brand = (TextView) findViewById(R.id.txt_pro_brand);
		txt_pro_shre = (TextView) findViewById(R.id.txt_pro_shre);
		edt_pro_number = (EditText) findViewById(R.id.edt_pro_number);
		img_proposal = (ImageView) findViewById(R.id.img_proposal);
		txt_proposal_count = (TextView) findViewById(R.id.txt_proposal_count);
		mChart = (RadarChart) findViewById(R.id.chart1);
		rg = (RadioGroup) findViewById(R.id.rg);
		// Switches the single WebView between the two prebuilt HTML pages. Before SUCCESS arrives
		// both builders are empty, so a switch then loads an empty page.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {
						switch (checkedId) {
							case R.id.rb_product_detail:
								mWebView.loadData(productImageUrl.toString(), "text/html; charset=UTF-8", null);

								break;
							case R.id.rb_certificate:
								mWebView.loadData(certificateImageUrl.toString(), "text/html; charset=UTF-8", null);
								break;
							default:
								break;
						}
					}
				});


		img_join_proposal = (ImageView) findViewById(R.id.img_join_proposal);
		img_join_proposal.setOnClickListener(this);
		findViewById(R.id.img_pro_order).setOnClickListener(this);
		findViewById(R.id.txt_pro_shre).setOnClickListener(this);
		img_proposal.setOnClickListener(this);


		// The asset font is shared by the chart's axes, legend and values. setData reuses tf, so
		// this must run before any data arrives.
		tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		mChart.setDescription("");
		mChart.setWebLineWidth(0.5f);
		mChart.setWebLineWidthInner(0.75f);
		mChart.setWebAlpha(100);
		// The chart is display-only: touch, click and enabled are all turned off.
		mChart.setEnabled(false);
		mChart.setClickable(false);
		mChart.setTouchEnabled(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTypeface(tf);
		xAxis.setTextSize(12f);

		YAxis yAxis = mChart.getYAxis();
		yAxis.setTypeface(tf);
		yAxis.setLabelCount(5);
		// With label size 0 and a transparent label colour, the rings are drawn without visible
		// numbers. The axis is fixed to 0–100, so values are read against that range.
		yAxis.setTextSize(0);
		yAxis.setAxisMaxValue(100f);
		yAxis.setTextColor(getResources().getColor(R.color.color_transparent));
		yAxis.setStartAtZero(true);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setTypeface(tf);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);


		// Zoom is allowed, but the zoom buttons are not shown. The WebView only ever shows the
		// generated image pages.
		mWebView = (WebView) findViewById(R.id.web_business_detail_w);  //详情的排版全靠图片信息
		mWebSettings = mWebView.getSettings();
		mWebSettings.setSupportZoom(true);          //支持类似于双击的缩放
		mWebSettings.setBuiltInZoomControls(false);   //不显示本地缩放控件
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		Log.d(TAG,"screenDensity:_"+densityDpi);
		String model = Build.MODEL;

		if ("HM NOTE 1LTE".equalsIgnoreCase(model)) {

			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		}else{

			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		}
		// This check runs after the one above, so it decides the final setting: NARROW_COLUMNS
		// when the device model matches this name case-insensitively, and SINGLE_COLUMN otherwise.
		if ("MI 4LTE".equalsIgnoreCase(model)) {

			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		}else{

			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		}

	}

	/**
	 * Builds a one-set filled radar chart from server entries. Values are hidden, so only the
	 * shape shows.
	 */
	public void setData(ArrayList<Entry> yVals1) {

        ArrayList<String> xVals = new ArrayList<String>();
        // Labels are taken from mParties in a cycle. With 7 entries, i=5 gives 5%5=0, so "会务", and
        // i=6 gives "福利".
        for (int i = 0; i < yVals1.size(); i++) {
            xVals.add(mParties[i % mParties.length]);
        }

		RadarDataSet set1 = new RadarDataSet(yVals1, "属性");
		set1.setColor(getResources().getColor(R.color.radarchart_color));
		set1.setDrawFilled(true);
		set1.setLineWidth(0);

		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(set1);

		RadarData data = new RadarData(xVals, sets);
		data.setValueTypeface(tf);
		data.setValueTextSize(8f);
		data.setDrawValues(false);
		mChart.setData(data);
		mChart.invalidate();
	}
	/**
	 * The five labels for the chart axes, reused in order when there are more entries than labels.
	 */
	private String[] mParties = new String[] { "会务", "福利", "积分", "其他", "促销"};


	/**
	 * 初始化广告位
	 */
	private void initAdvertView() {
		// Dots from an earlier load are cleared first, so repeated SUCCESS messages don't stack
		// indicators.
		ovalLayout.removeAllViews();
		if (advertsList != null && advertsList.size() > 0) {
			listAdvertViews = new ArrayList<RemoteImageView>();
			for (int j = 0; j < advertsList.size(); j++) {
				String advertsInfo = advertsList.get(j);

				RemoteImageView imageView = new RemoteImageView(this);
				imageView.setDefaultImage(R.drawable.ic_home_nomal);
				// A query string from DateUtil.getCurrentTimeLong() is added to each URL, so the
				// same image gets a different URL on each load as that value changes.
				imageView.setImageUrl1(advertsInfo + "?" + DateUtil.getCurrentTimeLong());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				listAdvertViews.add(imageView);

				// 小圆点
				ImageView iv_dot = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 10, 0);
				// Each dot is tagged with its index as a string, e.g. "0", "1". The first dot gets
				// the other drawable, so the first page starts out marked.
				iv_dot.setTag(j + "");
				iv_dot.setLayoutParams(layoutParams);
				iv_dot.setBackgroundResource(R.drawable.selector_dot);
				if (j == 0) {
					iv_dot.setBackgroundResource(R.drawable.ic_pro_org_dot);
				} else {
					iv_dot.setBackgroundResource(R.drawable.ic_pro_wit_dot);
				}
				ovalLayout.addView(iv_dot);
			}
			// 初始化广告适配器
			mAdvertView.InflateViewPager(this, listAdvertViews, ovalLayout);
			// Starts the rotation. mthred reposts itself every 5000 ms, so each call adds a chain
			// that keeps running until its callbacks are removed from handler, in onDestroy.
			handler.postDelayed(mthred, 5000);
		}

	}

	/**
	 * 图片轮播
	 */
	private Handler handler = new Handler() {


	};

	/**
	 * Moves the carousel forward one page and wraps with modulo. For 3 items the pages go 0→1→2→0.
	 * mCurrentItem is updated first, then the pager is moved to it.
	 */
	Runnable mthred = new Runnable() {

		@Override
		public void run() {

			mAdvertView.setmCurrentItem((mAdvertView.getmCurrentItem() + 1)
					% mAdvertView.getmItemCount());

			mAdvertView.setCurrentItem(mAdvertView.getmCurrentItem());

			handler.postDelayed(mthred, 5000);
		}
	};

	/**
	 * 获取传输参数
	 */
	private void initData() {
		// Both extras may be missing. productId is passed to the request as is, and joinPosalId is
		// replaced by "" only when the add request is sent.
		productId = getIntent().getStringExtra("productId");
		joinPosalId = getIntent().getStringExtra("posalId");
		appProductDetail();

	}


	/**
	 * app新增方案
	 */
	private void appAddProposal(final String productId, final String count) {
		// Nothing happens when there is no default customer. No dialog is shown and no request is
		// sent.
		if (CommonUtil.hasDefCust(this)) {
			// 初始化提示框
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			// The dialog is replaced, not reused, so a click that arrives while a request is
			// running shows a fresh dialog.
			waitingDlg = new CommonWaitDialog(this, "请稍后...");
			waitingDlg.show();

			// 发送请求
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread. Results reach the views only through mHandler
					// messages.
					CustomerInfo info = CommonUtil.getDefaultCust(ProductDetailActivity.this, true);
					if (info != null && info.getCusId() > 0) {
						SyncAction action = new SyncAction(ProductDetailActivity.this);
						// count is the text from the EditText as typed; onClick has already
						// checked that it parses to a positive int.
						Map<String, Object> map = action.appAddProposal(info.getCusId() + "", productId, count, joinPosalId == null ? "" : joinPosalId);
						String status = (String) map.get("status");
						if ("1".equals(status))// 操作成功
						{
							posalId = map.get("proposalId").toString();// 设置方案id
							// When "amount" is missing or empty, sumPosalCount keeps its value
							// from the detail request.
							if (map.get("amount") != null && !TextUtils.isEmpty(map.get("amount").toString())) {
								sumPosalCount = Integer.parseInt(map.get("amount").toString());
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
						// Without a customer whose id is positive, the toast message is sent and
						// the activity finishes.
						Message msg = mHandler.obtainMessage();
						msg.what = FILE;
						msg.obj = "请先选择客户";
						mHandler.sendMessage(msg);
						finish();
					}
				}
			}).start();
		}
	}

	/**
	 * app产品查询详情
	 */
	private void appProductDetail() {
		// 初始化提示框
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		// Same dialog handling as appAddProposal, but this request runs whether or not hasDefCust
		// is true.
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();

		// 发送请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				CustomerInfo info = CommonUtil.getDefaultCust(ProductDetailActivity.this, true);
				if (info != null && info.getCusId() > 0) {
					SyncAction action = new SyncAction(ProductDetailActivity.this);
					// The request sends the product id, the user level from CommonUtil and the
					// customer id as a string.
					Map<String, Object> map = action.appProductDetail(productId, CommonUtil.getUserLevel(ProductDetailActivity.this), info.getCusId() + "");
					String status = (String) map.get("status");
					if ("1".equals(status))// 操作成功
					{
						// These fields are set here, before sendMessage, so mHandler sees them
						// when it handles SUCCESS.
						advertsList = (List<String>) map.get("lpath");//轮播图广告
						proposalStatus = (String) map.get("proposalStatus");// 方案试用状态
						sumPosalCount = (Integer) map.get("count");//总方案数量
						posalId = (String) map.get("proposalId");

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
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = "请先选择客户";
					mHandler.sendMessage(msg);
					finish();
				}
			}
		}).start();
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and can touch views. Every message
	 * first closes the waiting dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
				case SUCCESS:
					initAdvertView();
					Map<String, Object> projectMap = (Map<String, Object>) msg.obj;
					// Each of these keys is read with toString(), so the map must contain every
					// one of them for the page to fill.
					txt_pro_model.setText(projectMap.get("prodVersion").toString());//产品型号
					txt_pro_name.setText(projectMap.get("productName").toString());
					txt_pro_msg.setText(projectMap.get("subHeading").toString());
					txt_pro_ty_price.setText(getString(R.string.special_price) + projectMap.get("contributePrice").toString());//特价
					txt_pro_points.setText(getString(R.string.goods_points) + projectMap.get("integration").toString());//积分
					txt_pro_retail_price.setText(getString(R.string.market_price) + projectMap.get("maketPrice").toString());//市场价格
					txt_pro_trade_price.setText(getString(R.string.buy_price) + projectMap.get("tradePrice").toString());//采购价格
					txt_pro_total_sum.setText(getString(R.string.sell_count) + projectMap.get("integeMuch").toString());//销售总数
					txt_pro_stock.setText(getString(R.string.stock) + projectMap.get("prodStock").toString() + "个");//剩余库存
					txt_pro_work_day.setText(getString(R.string.build_length) + projectMap.get("customerCycle").toString());//建设周期
					txt_pro_number.setText(getString(R.string.code) + projectMap.get("identiyCode").toString());//产品编号
					txt_pro_brand.setText(projectMap.get("brand").toString());//运营商
					img_pro_brand.setImageUrl1(projectMap.get("brandImg").toString());

					// Only the exact status "f" enables the join button. Any other value,
					// including null, shows a gray copy of the same image and disables it.
					if ("f".equals(proposalStatus)) {
						img_join_proposal.setImageResource(R.drawable.ic_btn_join_proposal);
						img_join_proposal.setEnabled(true);
						img_join_proposal.setFocusable(true);
					} else {
						img_join_proposal.setImageBitmap(CommonUtil.getGrayBitmap(ProductDetailActivity.this, R.drawable.ic_btn_join_proposal));
						img_join_proposal.setEnabled(false);
						img_join_proposal.setFocusable(false);
					}
					// The badge shows only when there is a proposal id and a positive count. For
					// example, id "" with count 3 stays hidden.
					if (TextUtils.isEmpty(posalId) || sumPosalCount <= 0) {
						txt_proposal_count.setVisibility(View.GONE);
					} else {
						txt_proposal_count.setVisibility(View.VISIBLE);
						txt_proposal_count.setText("" + sumPosalCount);
					}

					// The promotion label is a square one fifth of the screen width, pinned
					// top-right in the frame. A 1080 px wide screen gives 216×216.
					int widthImg = CommonUtil.getScreenWidth(ProductDetailActivity.this) / 5;
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthImg, widthImg);
					lp.gravity = Gravity.RIGHT | Gravity.TOP;
					img_promot_label.setLayoutParams(lp);
					img_promot_label.setImageUrl1(projectMap.get("labelImg").toString());
					// The two-part message row shows only when both the left and right words are
					// non-empty; otherwise the whole row is hidden.
					if (TextUtils.isEmpty(projectMap.get("leftWords").toString())
							|| TextUtils.isEmpty(projectMap.get("rightWords").toString())) {
						ll_advert_msg.setVisibility(View.GONE);
					} else {
						tv_advert_msg_left.setText(projectMap.get("leftWords").toString());// 信息左
						tv_advert_msg_right.setText(projectMap.get("rightWords").toString());// 信息右

						ll_advert_msg.setVisibility(View.VISIBLE);
					}
					// Each detail image is full width and separated by <br>, except after the last
					// one. Three URLs give img, br, img, br, img. A null or empty list gives a
					// page with an empty body.
					List<String> list = (List<String>) projectMap.get("productDetail");
					productImageUrl = new StringBuilder();
					productImageUrl.append("<html>");
					productImageUrl.append("<head>");
					productImageUrl.append(" <meta name='viewport' content='width=device-width, initial-scale=1'>");
					productImageUrl.append("</head>");

					productImageUrl.append("<body>");

					// The viewport meta above makes the page scale to the device width, so images
					// at width 100% fill the WebView.
					if(list!=null&&list.size()>0){
						for (int i = 0; i < list.size(); i++) {
							if (i == list.size() - 1)// 最后一张
							{
								productImageUrl.append("<img width='100%' src='" + list.get(i) + "'/>");
							} else {
								productImageUrl.append("<img width='100%' src='" + list.get(i) + "'/><br>");
							}
						}
					}


					productImageUrl.append("</body>");
					productImageUrl.append("</html>");

					// The certificate page is built the same way from the "uploadCred" list.
					List<String> creds = (List<String>) projectMap.get("uploadCred");
					certificateImageUrl = new StringBuilder();
					certificateImageUrl.append("<html>");
					certificateImageUrl.append("<head>");
					certificateImageUrl.append(" <meta name='viewport' content='width=device-width, initial-scale=1'>");
					certificateImageUrl.append("</head>");

					certificateImageUrl.append("<body>");
					if(creds!=null&&creds.size()>0) {
						for (int i = 0; i < creds.size(); i++) {
							if (i == creds.size() - 1)// 最后一张
							{
								certificateImageUrl.append("<img width='100%' src='" + creds.get(i) + "'/>");
							} else {
								certificateImageUrl.append("<img width='100%' src='" + creds.get(i) + "'/><br>");
							}
						}
					}
					certificateImageUrl.append("</body>");
					certificateImageUrl.append("</html>");
					Log.d(TAG,"getpIntroduce:_"+productImageUrl);
					// The detail page is loaded first, whatever the radio group shows.
					mWebView.loadData(productImageUrl.toString(), "text/html; charset=UTF-8", null);
					//属性
					ArrayList<Entry> attrs= (ArrayList<Entry>) projectMap.get("tm");

					// The "tm" value is cast to a list of chart entries and passed to setData.
					setData(attrs);
					break;
				case FILE:
					// mHandler has already dismissed the dialog above; this check repeats it for
					// the FILE case.
					if (waitingDlg != null && waitingDlg.isShowing()) {
						waitingDlg.dismiss();
					}
					String resultMsg = (String) msg.obj;
					Toast.makeText(ProductDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
					break;
				// posalId and sumPosalCount were set by the worker thread before this message was
				// sent.
				case ADD_SUCCESS:

					// 初始化加入方案按钮，置灰
					if (!TextUtils.isEmpty(posalId)) {
						// Once the product is in a proposal, the join button is grayed and
						// disabled, and the count is shown even if it is 0.
						img_join_proposal.setImageBitmap(CommonUtil.getGrayBitmap(ProductDetailActivity.this, R.drawable.ic_btn_join_proposal));
						img_join_proposal.setEnabled(false);
						img_join_proposal.setFocusable(false);

						txt_proposal_count.setText("" + sumPosalCount);
						txt_proposal_count.setVisibility(View.VISIBLE);
					} else if (sumPosalCount > 0) {
						txt_proposal_count.setVisibility(View.VISIBLE);
						txt_proposal_count.setText("" + sumPosalCount);
					} else {
						txt_proposal_count.setVisibility(View.GONE);
					}

					// Sets a flag in Constant that a product list can check to know it should
					// refresh.
					Constant.setLoadProductList(true);// 方案列表刷新
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_join_proposal)// 加入方案
		{
			// Text that isn't an int, such as "3000000000", counts as 0 and is refused. The original
			// text, not the parsed number, is what gets sent.
			if (!TextUtils.isEmpty(edt_pro_number.getText().toString()) && StringUtil.str2int(edt_pro_number.getText().toString(), 0) > 0) {
				// The count is passed on as the raw text from the EditText.
				appAddProposal(productId, edt_pro_number.getText().toString());
			} else {
				Toast.makeText(getApplicationContext(), "请输入商品数量", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.img_pro_order)// 定制商品
		{
			// When there is no default customer, this click does nothing.
			if (CommonUtil.hasDefCust(this)) {

				final CustomerInfo info = CommonUtil.getDefaultCust(this, true);

				// When the stored customer has no positive id, the user is sent to pick a customer
				// instead of seeing the dialog.
				if (info != null && info.getCusId() > 0) {
					ProposalBean proposalBean = new ProposalBean();

					proposalBean.company = info.getCompanyName();
					proposalBean.saler = info.getUserName();
					proposalBean.categoryDesc = "便于统计销售发布";
					proposalBean.actionDesc = "用于开具许可经销授权书";
					proposalBean.categories = Constant.projectTypeList;

					// The dialog lists Constant.projectTypeList. Its confirm listener reads the
					// typed action and the chosen category.
					final PickProposalCategoryDialog dialog = new PickProposalCategoryDialog(this);
					dialog.setData(proposalBean, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ProductDetailActivity.this, CustomizedGoodsActivity.class);
							// When the user leaves the action empty, the fixed placeholder name is
							// sent instead.
							String action = "尚未确定活动名";
							if (!TextUtils.isEmpty(dialog.getAction())) {
								action = dialog.getAction();
							}
							intent.putExtra("activeName", action);
							// Assumes the dialog has a category selected when confirm is pressed,
							// because getCategory() is dereferenced.
							intent.putExtra("projectId", dialog.getCategory().getProjectId());
							intent.putExtra("productId", productId);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();

				} else {
					Intent intent = new Intent(ProductDetailActivity.this, MyCustomerActivity.class);
					intent.putExtra("isSelectCust", true);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.txt_pro_shre)// 分享
		{
			// Sharing needs at least one carousel image, because the first one becomes the share
			// picture; otherwise the click does nothing.
			if (advertsList != null && advertsList.size() >= 1) {
				UMImage image = new UMImage(this, advertsList.get(0));

				ShareContent content = new ShareContent();
				content.mTargetUrl = "http://www.baidu.com";
				content.mMedia = image;
				content.mTitle = "分享到QQ";
				content.mText = "好东西大家分享";

				// Opens a panel for five platforms. The same listener is given for both list
				// positions, so every platform reports to umShareListener.
				new ShareAction(this)
						.setDisplayList(
								SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE,
								SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE,
								SHARE_MEDIA.SINA)
						.setShareContent(content)
						.setListenerList(umShareListener, umShareListener)
						.open();
			}

		} else if (v.getId() == R.id.img_proposal)// 方案详情
		{
			if (CommonUtil.hasDefCust(this)) {
				// Without a proposal id, there is nothing to open, so the user only gets a toast.
				if (TextUtils.isEmpty(posalId)) {
					Toast.makeText(getApplicationContext(), getString(R.string.add_case_notice), Toast.LENGTH_LONG).show();
				} else {
					// hasDefCust was true above, and info is used without a null check.
					CustomerInfo info = CommonUtil.getDefaultCust(this, true);

					ProposalBean proposalBean = new ProposalBean();

					proposalBean.company = info.getCompanyName();
					proposalBean.saler = info.getUserName();
					proposalBean.categoryDesc = "便于统计销售发布";
					proposalBean.actionDesc = "用于开具许可经销授权书";
					proposalBean.categories = Constant.projectTypeList;

					final PickProposalCategoryDialog dialog = new PickProposalCategoryDialog(this);
					dialog.setData(proposalBean, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ProductDetailActivity.this, ProPosalDetailActivity.class);
							String action = "尚未确定活动名";
							if (!TextUtils.isEmpty(dialog.getAction())) {
								action = dialog.getAction();
							}
							intent.putExtra("action", action);
							// The chosen category object is passed as the "categoryInfo" extra
							// together with the proposal id and the action name.
							intent.putExtra("posalId", posalId);
							intent.putExtra("categoryInfo", dialog.getCategory());
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			} else {
				// With no default customer, opens the customer list in selection mode.
				Intent intent = new Intent(this, MyCustomerActivity.class);
				intent.putExtra("isSelectCust", true);
				startActivity(intent);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Removes every pending mthred post before the activity goes away, so the carousel stops
		// advancing once it is destroyed.
		handler.removeCallbacks(mthred);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so it can finish a share started through
		// ShareAction and call umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the outcome of a share as a short toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ProductDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ProductDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			Log.d("TAG", t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ProductDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Only calls the parent on progress changes and adds no behaviour of its own.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}

	}

}
