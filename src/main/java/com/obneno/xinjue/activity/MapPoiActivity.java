/*
 * Shows a map page that centres on a start position, fetches nearby customers on a background
 * thread and draws one marker per customer, plus a marker for the user's own position. Start
 * coordinates come from values stored through CommonUtil, which intent extras can override. The
 * worker thread hands its result to mHandler on the main thread, which then places the location
 * dot and the markers. Tapping a customer marker fills a detail panel and stores that customer in
 * shared fields. The phone and navigation clicks later read those fields to dial the contact or
 * start route guidance in an installed map client.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 地图标注展示页面
 *
 */
public class MapPoiActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes the worker thread posts to mHandler: FILE carries a failure text to show, and
	 * CUSTOMER_SUCCESS means customerList has been replaced.
	 */
	private static final int FILE = 1;
	private static final int CUSTOMER_SUCCESS = 2;

	private MapView mMapView = null;
	// 定位相关
	private BaiduMap mBaiduMap;
	private MyOrientationListener myOrientationListener;
	/**
	 * Accuracy radius saved by initMyLoaction so each orientation update can rebuild the location
	 * data with the same value.
	 */
	private float mCurrentAccracy;
	private int mXDirection;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private volatile boolean isFristLocation = true; 
	
	private LinearLayout lt_cust_view;
	private TextView tv_company_name, tv_cust_name, tv_phone;
	//对接人纬度、经度
	private String mCustLantitude, mCustLongitude;
	private Button btn_go_to;

	private CommonWaitDialog waitingDlg = null; 
	//客户列表展示
	private List<CustomerInfo> customerList = new ArrayList<CustomerInfo>();
	/**
	 * Start position. It is the stored location unless the intent supplies coordinates, and it is
	 * used as the map centre, the query point and the location dot.
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;
	private String title = "地图";
	private BitmapDescriptor mIconMaker;
	private float radius = 0;
	/**
	 * Navigation origin, copied from mLatitude/mLongitude in initMyLoaction.
	 */
	private double mCurrentLantitude, mCurrentLongitude;
	private int pageSize = 20;
	private boolean isShowMyLoaction = false;
	/**
	 * Customer from the last tapped marker, read by the phone click; it stays null until a
	 * customer marker is tapped.
	 */
	private CustomerInfo info = null;
	
	/**
	 * Built in a field initializer while the activity is created on the main thread, so
	 * handleMessage runs there and may touch views that the worker thread must not touch.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each message ends the request, so the wait dialog is closed before the outcome is
			// handled.
			if (waitingDlg != null) {
				if (waitingDlg.isShowing())
					waitingDlg.dismiss();
			}

			switch (msg.what) {
			case FILE:
				String resultMsg = (String) msg.obj;
				Toast.makeText(MapPoiActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			// customerList was assigned by the worker thread before this message was sent, so the
			// new list is visible here; msg.obj is not read.
			case CUSTOMER_SUCCESS:
				//初始化当前位置地理位置
				initMyLoaction();
				//初始化附近客户经理位置
				addInfosOverlay(customerList);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before setContentView inflates the layout holding the MapView, because the map SDK
		// must be initialized before a MapView is created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_poi);
		
		findViewById(R.id.title_right).setOnClickListener(this);
		
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_map));
		getTitleBar().enableBack();
		// The title bar's right button forwards to onClick with the title_right view, so both
		// entry points reach the same branch.
		getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapPoiActivity.this.onClick(findViewById(R.id.title_right));
			}
		});
		
		//取得已存储的定位参数
		mLatitude = CommonUtil.getLatitude();
		mLongitude = CommonUtil.getLongitude();
		radius = CommonUtil.getRadius();

		//取前台页面传递的值
		Bundle bundle = getIntent().getExtras(); 
		// Extras override the stored position only when the text is non-empty and not the literal
		// "null". For example, latitude "31.2" gives 31.2, while "null" keeps the stored value. A
		// non-numeric string makes parseDouble throw NumberFormatException.
		if (bundle != null) {
			if (bundle.get("latitude") != null && !TextUtils.isEmpty(bundle.getString("latitude")) && !"null".equalsIgnoreCase(bundle.getString("latitude")))
				mLatitude = TextUtils.isEmpty(bundle.getString("latitude")) ? 0 : Double.parseDouble(bundle.getString("latitude"));
			if (bundle.get("longitude") != null && !TextUtils.isEmpty(bundle.getString("longitude")) && !"null".equalsIgnoreCase(bundle.getString("longitude")))
				mLongitude = TextUtils.isEmpty(bundle.getString("longitude")) ? 0 : Double.parseDouble(bundle.getString("longitude"));
			if (bundle.get("title") != null && !TextUtils.isEmpty(bundle.getString("title")) && !"null".equalsIgnoreCase(bundle.getString("title"))) {
				title = bundle.getString("title");
				getTitleBar().setTitle(title);
			}
		}
		isFristLocation = true;
		
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		lt_cust_view = (LinearLayout) findViewById(R.id.lt_cust_view);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_cust_name = (TextView) findViewById(R.id.tv_cust_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_go_to = (Button) findViewById(R.id.btn_go_to);
		btn_go_to.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Placeholder icon; addInfosOverlay replaces it, and onDestroy recycles whatever
		// descriptor is held last.
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.maker);

		// Zoom is set once here; later centring calls only move the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		initOritationListener();
		initMarkerClickEvent();
		initMapClickEvent();

		// Started last, after the listeners exist, so the markers the response adds are clickable
		// at once.
		getCustomerList();

	}

	/**
	 * 初始化当前位置
	 */
	private void initMyLoaction() {
		// Called from mHandler once customers arrive. It shows the dot at mLatitude/mLongitude and
		// records that point as the navigation origin.
		if (mMapView != null) {
			MyLocationData locData = new MyLocationData.Builder().accuracy(radius)
					.direction(mXDirection).latitude(mLatitude)
					.longitude(mLongitude).build();
			mCurrentAccracy = radius;
			mBaiduMap.setMyLocationData(locData);

			mCurrentLantitude = mLatitude;
			mCurrentLongitude = mLongitude;
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_my_position);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// 首次定位时移动地图到当前位置
			if (isFristLocation) {
				isFristLocation = false;
				LatLng ll = new LatLng(mLatitude, mLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}
	
	/**
	 * 初始化地图点击事件
	 */
	private void initMapClickEvent() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}

			// A tap on empty map closes the customer panel that a marker tap opened.
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
				lt_cust_view.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化地图Marker点击事件
	 */
	private void initMarkerClickEvent() {
		// 对Marker的点击
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// 获得marker中的数据
				Bundle extraInfo = marker.getExtraInfo();

				// Only customer markers carry extra info; the own-position marker has none, so
				// tapping it leaves the panel as it was. Returning true consumes the tap either
				// way.
				if (extraInfo != null) {

					info = (CustomerInfo) extraInfo.get("info");
					lt_cust_view.setVisibility(View.VISIBLE);
					tv_company_name.setText(info.getCompanyName());
					tv_cust_name.setText("对接人：" + info.getUserName());
					tv_phone.setText("电话：" + info.getMobile());
					mCustLantitude = info.getLatitude();
					mCustLongitude = info.getLongitude();
				}

				return true;
			}
		});
	}

	/**
	 * 初始化定位方向
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		// 将拿到的x坐标值赋值给现在的x坐标值
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// The sensor value is truncated to whole degrees, for example 123.7
						// becomes 123.
						mXDirection = (int) x;

						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(CommonUtil.getLatitude())
								.longitude(CommonUtil.getLongitude()).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.ic_my_position);
						MyLocationConfiguration config = new MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
					}
				});
	}

	/**
	 * 通过网络获取附近客户列表
	 */
	private void getCustomerList() {
		if (waitingDlg != null) {
			if (waitingDlg.isShowing())
				waitingDlg.dismiss();
		}
		// Any dialog still showing is closed before a new one replaces it, so only one is on
		// screen.
		waitingDlg = new CommonWaitDialog(this, "请稍后...");

		waitingDlg.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(MapPoiActivity.this);
				// Coordinates go as text through string concatenation, for example 31.2 becomes
				// "31.2" and 0 becomes "0.0".
				Map<String, Object> map = action.nearCustomer(CommonUtil.getUserId(MapPoiActivity.this), 
						mLatitude + "", mLongitude + "", "");

				String status = (String) map.get("status");
				// Status "1" means success: the list is stored on the field before the message is
				// sent. Any other status sends the server's "msg" text as FILE, which mHandler
				// shows as a toast.
				if ("1".equals(status)) {// 请求成功

					customerList = (List<CustomerInfo>) map.get("customerList");
					Message msg = mHandler.obtainMessage();
					msg.what = CUSTOMER_SUCCESS;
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
	 * 批量添加Marker
	 */
	public void addInfosOverlay(List<CustomerInfo> infos) {
		// clear() removes markers from any earlier call. With a null or empty list no marker is
		// added and the method only recentres.
		mBaiduMap.clear();
		if (infos != null && infos.size() > 0) {
			LatLng latLng = null;
			Marker marker = null;
			OverlayOptions options;
			double latitude = 0, longitude = 0;
			// 遍历所有给定的点
			for (CustomerInfo info : infos) {
				// 经纬度
				latitude = TextUtils.isEmpty(info.getLatitude()) ? 0 : Double.parseDouble(info.getLatitude());
				longitude = TextUtils.isEmpty(info.getLongitude()) ? 0 : Double.parseDouble(info.getLongitude());
				latLng = new LatLng(latitude, longitude);
				// 图标
				mIconMaker = BitmapDescriptorFactory.fromBitmap(getMakerView(info));
				// 位置
				options = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(5);
				marker = (Marker) mBaiduMap.addOverlay(options);
				// 设置额外信息, 以便点击marker的时候显示
				Bundle extraInfo = new Bundle();
				extraInfo.putSerializable("info", info);
				marker.setExtraInfo(extraInfo);
			}
			// The own-position marker is added only when there is at least one customer, and it
			// uses the stored coordinates.
			double myLatitude , myLongitude;
			
			myLatitude = CommonUtil.getLatitude();
			myLongitude = CommonUtil.getLongitude();
			// 经纬度
			latLng = new LatLng(myLatitude, myLongitude);
			mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_position);
			// 图标
			options = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(5);
			marker = (Marker) mBaiduMap.addOverlay(options);
		}
		
		center2myLoc();
	}

	/**
	 * Inflates marker_view, sets the customer's head image URL and renders the layout to a bitmap
	 * for the marker icon.
	 */
	private Bitmap getMakerView(CustomerInfo info) {
		View view = getLayoutInflater().inflate(R.layout.maker_view, null);
		RemoteImageView custIcon = (RemoteImageView) view.findViewById(R.id.img_cust_icon);
		//客户图片显示
		custIcon.setImageUrl1(info.getHeadImg());
		
		ImageView posiView = (ImageView) view.findViewById(R.id.img_cust_posi);
		
		return convertViewToBitmap(view);
	}

	/**
	 * view转bitmap
	 */
	public Bitmap convertViewToBitmap(View view) {
		// The view is never attached to a window. UNSPECIFIED specs let it take its own preferred
		// size, and layout at the origin with that size gives the drawing cache its dimensions.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 切回中心点
	 */
	private void center2myLoc() {
		// Moves only the centre to mLatitude/mLongitude, keeping the zoom of 15 set in onCreate.
		LogUtil.d("MapPoiActivity", "mLatitude：" + mLatitude + "， mLongitude：" + mLongitude);
		
		LatLng ll = new LatLng(mLatitude, mLongitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onStart() {
		// The orientation sensor runs only between onStart and onStop, while the page is visible.
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		myOrientationListener.stop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is released before the held icon descriptor is recycled.
		mMapView.onDestroy();
		mIconMaker.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView lifecycle calls are forwarded as the map SDK requires.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_phone :
			// ACTION_CALL dials directly and needs the CALL_PHONE permission; nothing happens
			// before a customer marker has been tapped.
			if (info != null) {
				//客户经理电话，点击自动拨打
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getMobile()));
				startActivity(intent);
			}
			break;
		case R.id.btn_go_to :
			//导航到客户位置
			try {
			// Installed clients are tried in order, first the Baidu map client and then the second
			// package. Each gets a driving route from mCurrentLantitude/mCurrentLongitude to the
			// tapped customer's coordinates, with the company name as the destination label. If
			// neither is installed, only a toast is shown.
			if (CommonUtil.isInstallByread("com.baidu.BaiduMap")) {
					// Intent.getIntent parses an intent: URI and throws URISyntaxException on
					// malformed text, which the catch below logs.
					Intent intent = Intent.getIntent("intent://map/direction?"
							+ "origin=latlng:" + mCurrentLantitude + ","+ mCurrentLongitude + "|name:" 
							+ "&destination=name:" + tv_company_name.getText().toString() + "|latlng:" + mCustLantitude + "," + mCustLongitude + "&mode=driving&"
							+ "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					startActivity(intent); // 启动调用
					LogUtil.e("GasStation", "百度地图客户端已经安装");
				} else if (CommonUtil.isInstallByread("com.autonavi.minimap")) {
					LogUtil.e("GasStation", "高德地图客户端已经安装");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=softname" +
							"&slat=" + mCurrentLantitude + "&slon=" + mCurrentLongitude + "&sname=&dlat=" + mCustLantitude + "&dlon=" + mCustLongitude + "&dname=" + tv_company_name.getText().toString() + "&dev=0" +	"&m=0&t=2"));  
					intent.setPackage("com.autonavi.minimap");  
					startActivity(intent);
				} else {
					Toast.makeText(MapPoiActivity.this, "请安装百度/高德地图客户端", Toast.LENGTH_LONG).show();
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			break;
		case R.id.title_right :
			// The "mark" extra tells ArticleDetailActivity which content to show for this page.
			Intent intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("mark", "nearCustomer");
            startActivity(intent);
			break;
		}
	}

}
