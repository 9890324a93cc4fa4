/*
 * Lets the user pick one of four complaint reasons, then either returns it or continues to product
 * selection. Tapping an option shows its mark, hides the other three and stores its text in
 * appealReason. The title bar's confirm button chooses the path from the "selectReason" extra.
 * When the extra is present, it hands the reason back with result code 0, as when an existing
 * row's reason is edited. When it is absent, it opens ProductAppealSelectgoodsActivity with
 * orderId and the reason, as when a new complaint is started.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.util.LogUtil;

public class ProductAppealReasonActivity extends BaseActivity implements OnClickListener{
	
	private static final String TAG = ProductAppealReasonActivity.class.getName();
	// 等待提示框
	private CommonWaitDialog waitingDlg = null;
	// 缺失
	private FrameLayout fl_par_miss;
	private ImageView rg_par_miss;
	// 损坏
	private FrameLayout fl_par_broken;
	private ImageView rg_par_broken;
	// 质量
	private FrameLayout fl_par_quality;
	private ImageView rg_par_quality;
	// 其它
	private FrameLayout fl_par_other;
	private ImageView rg_par_other;
	
	private String orderId = "";
	/**
	 * Text of the tapped option; it is empty until one is chosen, which blocks confirmation.
	 */
	private String appealReason = "";
	/**
	 * Non-empty only when the caller passed the current reason; it selects the return-a-result
	 * path.
	 */
	private String selectReason = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_appeal_reason);
		
		getTitleBar().setTitle(getResources().getString(R.string.title_fragment_product_appeal_reason));
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn("", R.drawable.ic_sell_confirm, new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 申诉原因
						if (TextUtils.isEmpty(appealReason)) {
							Toast.makeText(getApplicationContext(), "请选择申诉原因", Toast.LENGTH_LONG).show();
						} else {
							if (!TextUtils.isEmpty(selectReason)) {
								Intent intent = new Intent();
								intent.putExtra("appealReason", appealReason);
								ProductAppealReasonActivity.this.setResult(0, intent);
								finish();
							} else {
								// For a new complaint this screen is not finished; the chosen
								// reason travels onward with orderId.
								Intent intent = new Intent(ProductAppealReasonActivity.this, ProductAppealSelectgoodsActivity.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("appealReason", appealReason);
								startActivity(intent);
							}
						}
					}
				});
		
		initViews();
		initData();
	}
	
	private void initViews() {
		fl_par_miss = (FrameLayout) findViewById(R.id.fl_par_miss);
		rg_par_miss = (ImageView) findViewById(R.id.rg_par_miss);
		
		fl_par_broken = (FrameLayout) findViewById(R.id.fl_par_broken);
		rg_par_broken = (ImageView) findViewById(R.id.rg_par_broken);
		
		fl_par_quality = (FrameLayout) findViewById(R.id.fl_par_quality);
		rg_par_quality = (ImageView) findViewById(R.id.rg_par_quality);
		
		fl_par_other = (FrameLayout) findViewById(R.id.fl_par_other);
		rg_par_other = (ImageView) findViewById(R.id.rg_par_other);
		
		fl_par_miss.setOnClickListener(this);
		fl_par_broken.setOnClickListener(this);
		fl_par_quality.setOnClickListener(this);
		fl_par_other.setOnClickListener(this);
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// selectReason is read only when orderId is present; getString yields null for a missing
		// key, which TextUtils.isEmpty treats as empty.
		if (bundle != null && bundle.get("orderId") != null) {
			orderId = bundle.getString("orderId");
			selectReason = bundle.getString("selectReason");
		}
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

	@Override
	public void onClick(View v) {
		// The four cases behave alike: the tapped mark becomes VISIBLE and the others INVISIBLE,
		// so the layout keeps their space, and tapping the same option again changes nothing.
		switch (v.getId()) {
		// 缺失 
		case R.id.fl_par_miss: {
			rg_par_miss.setVisibility(View.VISIBLE);
			rg_par_broken.setVisibility(View.INVISIBLE);
			rg_par_quality.setVisibility(View.INVISIBLE);
			rg_par_other.setVisibility(View.INVISIBLE);
			appealReason = "产品缺失";
		} 
			break;
		case R.id.fl_par_broken: {
			rg_par_miss.setVisibility(View.INVISIBLE);
			rg_par_broken.setVisibility(View.VISIBLE);
			rg_par_quality.setVisibility(View.INVISIBLE);
			rg_par_other.setVisibility(View.INVISIBLE);
			appealReason = "产品损坏";
		}
			break;
		case R.id.fl_par_quality: {
			rg_par_miss.setVisibility(View.INVISIBLE);
			rg_par_broken.setVisibility(View.INVISIBLE);
			rg_par_quality.setVisibility(View.VISIBLE);
			rg_par_other.setVisibility(View.INVISIBLE);
			appealReason = "产品质量";
		}
			break;
		case R.id.fl_par_other: {
			rg_par_miss.setVisibility(View.INVISIBLE);
			rg_par_broken.setVisibility(View.INVISIBLE);
			rg_par_quality.setVisibility(View.INVISIBLE);
			rg_par_other.setVisibility(View.VISIBLE);
			appealReason = "其它";
		}
			break;
		default: break;
		}
	}
}
