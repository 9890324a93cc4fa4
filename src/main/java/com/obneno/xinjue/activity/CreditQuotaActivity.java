/*
 * Shows a customer's credit limit on two swipeable pages with a dot indicator. On creation it
 * builds both fragments, adds one dot per page, and starts appResQuota. That method looks up the
 * default customer and fetches the quota figures on a worker thread. mHandler stores the five
 * figures in fields and pushes them to both fragments. The page listener re-pushes the same fields
 * whenever a page is selected, so a page selected before the reply arrives is drawn with zeros.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.MyFragmentPagerAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.Map;

public class CreditQuotaActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int SUCCESS = 0;
	private static final int FILE = 1;
	private CommonWaitDialog waitingDlg = null;
	private LinearLayout viewGroup_cg;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Zero until the first successful reply; the page listener reads these fields to redraw the
	 * selected fragment.
	 */
	protected int preQuota = 0,orders = 0, totalQuota = 0, avaQuota = 0,usedQuota = 0;
	
	Fragment creditQuotaFragment = null, shouldRepaymentFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_quota);
		super.getTitleBar().setTitle("授信额度");
		super.getTitleBar().enableBack();
		super.getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		initViews();
		initData();
	}

	private void initViews() {
		mPager = (ViewPager) findViewById(R.id.vp_cg);
		viewGroup_cg = (LinearLayout) findViewById(R.id.viewGroup_cg);
	}

	private void initData() {
		// The pager must be built first, because initGrougView adds one dot for each entry of the
		// fragmentList that initViewPager creates.
		initViewPager();
		initGrougView();
		appResQuota();
	}

	private void initGrougView() {
		if (fragmentList != null && fragmentList.size() > 0) {
			for (int j = 0; j < fragmentList.size(); j++) {
				ImageView iv_dot = new ImageView(CreditQuotaActivity.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 10, 0);
				iv_dot.setTag("" + j);
				iv_dot.setLayoutParams(layoutParams);
				// This background is replaced at once; the first dot starts as current to match
				// page 0, which initViewPager selects.
				iv_dot.setBackgroundResource(R.drawable.selector_dot_board);
				if (j == 0) {
					iv_dot.setBackgroundResource(R.drawable.point_current);
				} else {
					iv_dot.setBackgroundResource(R.drawable.point_not_current);
				}
				viewGroup_cg.addView(iv_dot);
			}
		}
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		
		
		creditQuotaFragment = new CreditQuotaFragment();
		shouldRepaymentFragment = new ShouldRepaymentFragment();
		
		fragmentList.add(creditQuotaFragment);
		fragmentList.add(shouldRepaymentFragment);
		
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The values are unboxed from Integer, so the reply map must hold Integer values
				// for all five keys.
				preQuota = (Integer) map.get("preQuota");
				orders  = (Integer) map.get("orders");
				totalQuota = (Integer) map.get("totalQuota");
				avaQuota = (Integer) map.get("avaQuota");
				usedQuota = (Integer) map.get("usedQuota");
				//授信额度
				((CreditQuotaFragment) fragmentList.get(0)).initCircleProgressBar(totalQuota,avaQuota);
				//待还款
				((ShouldRepaymentFragment) fragmentList.get(1)).initCircleProgressBar(totalQuota, usedQuota, orders, preQuota);
				
				
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(CreditQuotaActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				
				break;
			}
		}
	};

	public class MyOnPageChangeListener 
		implements	ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Only two pages exist, so any index other than 0 is treated as the second; the dots
			// are swapped and the selected fragment is redrawn from the cached fields.
			if (index == 0) {
				((ImageView) viewGroup_cg.getChildAt(0))
						.setBackgroundResource(R.drawable.point_current);
				((ImageView) viewGroup_cg.getChildAt(1))
						.setBackgroundResource(R.drawable.point_not_current);
				
				((CreditQuotaFragment) fragmentList
						.get(0)).initCircleProgressBar(totalQuota, avaQuota);
			
			} else {
				((ImageView) viewGroup_cg.getChildAt(0))
						.setBackgroundResource(R.drawable.point_not_current);
				((ImageView) viewGroup_cg.getChildAt(1))
						.setBackgroundResource(R.drawable.point_current);
				
				((ShouldRepaymentFragment) fragmentList.get(1)).initCircleProgressBar(totalQuota, usedQuota, orders, preQuota);
			}
		}
	}
	
	private void appResQuota(){
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(CreditQuotaActivity.this, "请稍后...");
		waitingDlg.show();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				
				CustomerInfo customer = CommonUtil.getDefaultCust(CreditQuotaActivity.this, false);
				
				// With no default customer, or an id that is not positive, a failure prompt is
				// posted and the activity finishes without querying the server.
				if (customer == null || customer.getCusId() <= 0){
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = "请先选择客户";
                    mHandler.sendMessage(msg);
                    finish();
                    return;
				}
				
				SyncAction action = new SyncAction(CreditQuotaActivity.this);
				// The customer id is sent as its decimal string.
				Map<String, Object> map = action.appResQuota(customer.getCusId()+"");
				// Status "1" means success; any other status shows the reply's msg text.
				String status = (String) map.get("status");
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
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
	}
}
