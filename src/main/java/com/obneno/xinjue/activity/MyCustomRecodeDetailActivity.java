/*
 * Shows the details of one custom order, identified by the "orderId" intent extra. onCreate sets
 * up the title bar and binds the views, then initData starts a worker thread that calls
 * SyncAction.appOrderDetail. The result goes to mHandler on the main thread: SUCCESS carries the
 * whole result map, and FILE carries the map's "msg" text, which is shown as a toast. On success
 * the handler fills the title and description, builds the image pager with dot indicators and a
 * 5-second auto-rotation (mthred, posted on handler), and fills a grid of six label/value rows.
 * onDestroy removes the rotation callback.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CustomerItemAdapter;
import com.obneno.xinjue.bean.CustomerItem;
import com.obneno.xinjue.bean.TechnicsInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.ProductViewPager;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.http.SyncAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的定制详情
 */
public class MyCustomRecodeDetailActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = CustomizedGoodsActivity.class.getName();
	
	/**
	 * These are the msg.what codes the worker thread sends to mHandler: SUCCESS comes with the
	 * result map as msg.obj, FILE with a String.
	 */
	private static final int SUCCESS = 0x000000;
	private static final int FILE = 0x000001;
	private ProductViewPager vp_cg;
	private LinearLayout viewGroup_cg;
	private List<RemoteImageView> listAdvertViews;
	
	
	/**
	 * Created and shown in appOrderDetail and dismissed by mHandler when any message arrives.
	 */
	private CommonWaitDialog waitingDlg=null;
	/**
	 * Only mthred is posted to this handler, so removeCallbacks in onDestroy stops the carousel
	 * without touching result messages queued on mHandler.
	 */
	private Handler handler = new Handler();
	
	private String orderId = "";
	
	private TextView tvTitle;
	private TextView tvDesc;
	
	private GridView gvContent;
	private List<CustomerItem> customerItems;
	private CustomerItemAdapter adapter;
	
	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if((waitingDlg!=null)&&(waitingDlg.isShowing())){
				waitingDlg.dismiss();
			}
			switch(msg.what){
			case SUCCESS:
				// The map must contain productName, detailDesc and the grid keys, because toString
				// is called on each of them with no null check.
				Map<String,Object> map = (Map<String,Object>)msg.obj;
				//初始化顶部标题
				tvTitle.setText("定制："+map.get("productName").toString());
				tvDesc.setText(map.get("detailDesc").toString());
				List<String> ipaths = (List<String>) map.get("ipath");
				
				//初始化顶部图片
				initViewPager(ipaths);
				
				//初始化（工艺，数量，期望价格，期望交货期，交货地址，是否打样）
				initGridView(map);
				break;
			case FILE:
				if((waitingDlg!=null)&&(waitingDlg.isShowing())){
					waitingDlg.dismiss();
				}
				String resultMsg = (String)msg.obj;
				Toast.makeText(MyCustomRecodeDetailActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_recode_detail);
		getTitleBar().setTitle("定制详情");
		getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MyCustomRecodeDetailActivity.this, "帮助", Toast.LENGTH_SHORT).show();
			}
		});
		getTitleBar().enableBack();
		initViews();
		initData();
	}
	
	private void initViews() {
		vp_cg = (ProductViewPager) findViewById(R.id.vp_cg);
		viewGroup_cg = (LinearLayout) findViewById(R.id.viewGroup_cg);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		gvContent = (GridView) findViewById(R.id.gv_content);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
	}
	
	/**
	 * 初始化广告图
	 */
	private void initViewPager(List<String> ipaths) {
		// A null or empty list adds no pages or dots, and the rotation is not started.
		if ((ipaths != null) && ipaths.size() > 0) {
			listAdvertViews = new ArrayList<RemoteImageView>();
			// Each URL gives one page and one dot, and dot j is tagged "j", so page indexes and
			// dot tags match.
			for (int j = 0; j < ipaths.size(); j++) {
				String url = ipaths.get(j);
				RemoteImageView iv_adv = new RemoteImageView(this);

				iv_adv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				iv_adv.setImageUrl1(url);
				iv_adv.setScaleType(ImageView.ScaleType.CENTER);
				listAdvertViews.add(iv_adv);

				// 点
				ImageView iv_dot = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 10, 0);
				iv_dot.setTag("" + j);
				iv_dot.setLayoutParams(layoutParams);
				iv_dot.setBackgroundResource(R.drawable.selector_dot);
				// Dot 0 gets a different drawable from the rest, which marks the first page as
				// current at start.
				if (j == 0) {
					iv_dot.setBackgroundResource(R.drawable.ic_pro_org_dot);
				} else {
					iv_dot.setBackgroundResource(R.drawable.ic_pro_wit_dot);
				}
				viewGroup_cg.addView(iv_dot);
			}
			vp_cg.InflateViewPager(this, listAdvertViews,
					viewGroup_cg);
			// 启动自动轮播 (not when the screen was left while the detail loaded)
			if (!isFinishing()) {
				handler.postDelayed(mthred, 5000);
			}
		}
	}
	/**
	 * 每5秒自动切换到下一张图片
	 */
	Runnable mthred = new Runnable() {
		public void run() {
			// The index wraps around: with 3 images, item 2 advances to (2+1)%3 = 0. The count is
			// nonzero here because rotation starts only for a non-empty list.
			vp_cg
					.setmCurrentItem((vp_cg.getmCurrentItem() + 1)
							% vp_cg.getmItemCount());
			vp_cg.setCurrentItem(vp_cg.getmCurrentItem());

			// Re-posts itself, so the loop repeats every 5000 ms for as long as the runnable stays
			// queued, until onDestroy removes it.
			handler.postDelayed(mthred, 5000);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mthred);
	}
	
	private void initData() {
		// Passed on as given, even if the extra is absent and this is null.
		orderId = getIntent().getStringExtra("orderId");
		appOrderDetail(orderId);
	}
	/**
	 * 我的定制 -- 获取 定制 详情信息
	 * @param orderId
	 */
	private void appOrderDetail(final String orderId) {
		// Any dialog that is still showing is dismissed before the reference is replaced, so the
		// old dialog is not left on screen.
		if((waitingDlg!=null)&&(waitingDlg.isShowing())){
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(MyCustomRecodeDetailActivity.this, "请稍后...");
        waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs on this worker thread, and its results reach the views only
				// through mHandler messages.
				SyncAction action = new SyncAction(MyCustomRecodeDetailActivity.this);
				Map<String, Object> map = action.appOrderDetail(orderId);
				String status = (String)map.get("status");
				// Only the status "1" counts as success; any other value, including a missing one,
				// sends the map's "msg" as FILE.
				if("1".equals(status)){
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String)map.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private void initGridView(Map<String, Object> map) {
		customerItems = new ArrayList<CustomerItem>();
		
		CustomerItem ci1 = new CustomerItem();
		ci1.title = "工艺";
		List<TechnicsInfo> selectTech = (List<TechnicsInfo>)map.get("technics");
		// The names are joined with a full-width comma and no trailing one, e.g. A, B, C gives
		// "A，B，C"; a null or empty list gives "".
		String techincesName = "";
		if((selectTech!=null)&&(selectTech.size()>0)){
			for(int i=0;i<selectTech.size();i++){
				TechnicsInfo item = selectTech.get(i);
				if((selectTech.size()-1)==i){
					techincesName+=item.getTechnicsName();
				}else{
					techincesName+=item.getTechnicsName()+"，";
				}
			}
		}
		ci1.content = techincesName;
		customerItems.add(ci1);
		
		CustomerItem ci2 = new CustomerItem();
		ci2.title = "数量";
		ci2.content = map.get("num").toString();
		customerItems.add(ci2);
		
		CustomerItem ci3 = new CustomerItem();
		ci3.title = "期望价格";
		// The price is prefixed with the yuan sign, e.g. 120 shows as "￥120".
		ci3.content = "￥"+map.get("exceptPrice").toString();
		customerItems.add(ci3);
		
		CustomerItem ci4 = new CustomerItem();
		ci4.title = "期望交货期";
		ci4.content = map.get("exceptDeli").toString();
		customerItems.add(ci4);
		
		CustomerItem ci5 = new CustomerItem();
		ci5.title = "交货地点";
		ci5.content = map.get("delAddress").toString();
		customerItems.add(ci5);
		
		CustomerItem ci6 = new CustomerItem();
		ci6.title = "是否打样";
		// The text "是" is shown only for the string "1"; any other value shows "否".
		if("1".equals(map.get("isDrawDesign").toString())){
			ci6.content = "是";
		}else{
			ci6.content = "否";
		}
		customerItems.add(ci6);
		
		// A new adapter is built over the freshly filled list each time a detail result arrives.
		adapter = new CustomerItemAdapter(this, customerItems);
		gvContent.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
	}

}
