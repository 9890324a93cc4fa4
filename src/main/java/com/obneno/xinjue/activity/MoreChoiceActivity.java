/*
 * Lets the user pick filter conditions for a list and sends them back to the caller as result
 * extras: one category, any number of labels, a brand, a service range, a delivery date, a price
 * range and a stock value. On create it restores the last saved choices from shared preferences. A
 * worker thread then fetches the option lists and posts them to mHandler, which runs on the UI
 * thread, marks the restored choices and fills the grids and spinners. Selection state lives on
 * the MoreItemInfo objects themselves, and isPrepareForConfirm reads it back into the select
 * fields. Confirm checks the prices, saves the choices and finishes with RESULT_OK, while reset
 * clears everything and saves the empty values.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ProAndLabelAdapter;
import com.obneno.xinjue.adapter.SpinnerAdapter;
import com.obneno.xinjue.bean.MoreItemInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.SharedPrefsUtil;
import com.obneno.xinjue.util.StringUtil;
import com.obneno.xinjue.view.AutoHeightGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MoreChoiceActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Also serves as the preferences name in save, initCache and initData, so renaming the class
	 * changes where the choices are stored.
	 */
	public static final String TAG = MoreChoiceActivity.class.getName();
	
	/**
	 * Message codes for mHandler: SUCCESS when the request returns status "1", FILE when it fails,
	 * with the error text in obj.
	 */
	private final static int SUCCESS = 0;
	
	private static final int FILE = 1;
	
	private CommonWaitDialog waitingDlg = null;
	
	private Spinner sp_brand, sp_service;
	
	private CheckBox categoryMore, labelMore;
	
	private AutoHeightGridView gvCategory , gvLabel;
	
	private Button btnDefinde;
	
	private EditText et_minPrice, et_maxPrice, et_stock;
	
	/**
	 * The worker thread replaces these lists wholesale, and the adapters get the new lists only
	 * through updateListView in mHandler, so until then the grids and spinners show these empty
	 * lists.
	 */
	private List<MoreItemInfo> productCate = new ArrayList<MoreItemInfo>();
	private List<MoreItemInfo> serviceRangeName = new ArrayList<MoreItemInfo>();
	private List<MoreItemInfo> brandName = new ArrayList<MoreItemInfo>();
	private List<MoreItemInfo> labelName = new ArrayList<MoreItemInfo>();
	
	private ProAndLabelAdapter cateAdapter = null;
	private ProAndLabelAdapter labelAdapter = null;
	private SpinnerAdapter serviceAdapter = null;
	private SpinnerAdapter brandAdapter = null;
	
	private LinearLayout ll_more_brand;
	
	/**
	 * Current choices as key text; selectLabel holds comma-separated label keys, and selectBrand
	 * or selectService is "-1" while the spinner shows its placeholder.
	 */
	private String	selectCate = "";
	private String	selectBrand = "";
	private String	selectDate = "";
	private String	selectService = "";
	private String	selectLabel = "";
	private String	minPrice = "";
	private String	maxPrice = "";
	private String	stock = "";
	private	String	type = "";
	
	/**
	 * selectLabel split at commas on load; used once in mHandler to mark the saved labels again.
	 */
	private String	[]labels = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_choice);
		getTitleBar().setTitle(getResources().getString(R.string.title_activity_more_choice));
		getTitleBar().enableBack();
		
		initCache();
		
		// Views must exist before initData starts the request, because mHandler writes into them
		// when the data arrives.
		initViews();
		
		initData();
	}
	
	private void initViews() {
		gvCategory = (AutoHeightGridView) findViewById(R.id.gv_category);
		categoryMore = (CheckBox) findViewById(R.id.iv_category_more);
		gvLabel = (AutoHeightGridView) findViewById(R.id.gv_label);
		sp_brand = (Spinner) findViewById(R.id.sp_brand);
		sp_service = (Spinner) findViewById(R.id.sp_service);
		labelMore = (CheckBox) findViewById(R.id.iv_label_more);
		et_minPrice = (EditText) findViewById(R.id.et_low);
		et_maxPrice = (EditText) findViewById(R.id.et_high);
		et_stock = (EditText) findViewById(R.id.et_stock);
		ll_more_brand = (LinearLayout) findViewById(R.id.ll_mroe_brand);

		// Each grid adapter gets its "more" checkbox; toggling a box only calls
		// notifyDataSetChanged, so whatever the box changes comes from how the adapter draws with
		// it.
		cateAdapter = new ProAndLabelAdapter(this, productCate);
		cateAdapter.setCheckBox(categoryMore);
		gvCategory.setAdapter(cateAdapter);
		
		labelAdapter = new ProAndLabelAdapter(MoreChoiceActivity.this, labelName);
		labelAdapter.setCheckBox(labelMore);
		gvLabel.setAdapter(labelAdapter);
		
		gvCategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Single choice with toggle: tapping the selected item clears it, and tapping
				// another item selects it and clears all the others, so at most one category is
				// ever selected.
				for (int i = 0; i < productCate.size(); i++) {
					if ( i == position) {
						productCate.get(i).setSelected(!productCate.get(i).isSelected());
					} else {
						productCate.get(i).setSelected(false);
					}
				}
				cateAdapter.notifyDataSetChanged();
			}
		});
		categoryMore.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				cateAdapter.notifyDataSetChanged();
			}
		});
		gvLabel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Labels toggle one by one, so any number of them can be selected at once.
				boolean sel = labelName.get(position).isSelected();
				labelName.get(position).setSelected(!sel);
				labelAdapter.notifyDataSetChanged();
			}
		});
		labelMore.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				labelAdapter.notifyDataSetChanged();
			}
		});
		serviceAdapter = new SpinnerAdapter(this, serviceRangeName);
		sp_service.setAdapter(serviceAdapter);
		sp_service.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MoreItemInfo selAreaInfo =
						serviceAdapter.getItem(position);
				// The placeholder's key -1 becomes "-1" here; confirm turns it into an empty
				// string before returning it.
				selectService = "" + selAreaInfo.getKey();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		brandAdapter = new SpinnerAdapter(this, brandName);
		sp_brand.setAdapter(brandAdapter);
		sp_brand.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MoreItemInfo selAreaInfo =
						brandAdapter.getItem(position);
				selectBrand = "" + selAreaInfo.getKey();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		btnDefinde = (Button)findViewById(R.id.bt_defined);
		btnDefinde.setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.bt_choice_confirm).setOnClickListener(this);
	}
	
	

	private void initData() {
		type = getIntent().getStringExtra("type");
		// Only the "group" type hides the brand row; the saved selectBrand is still restored and
		// returned.
		if ("group".equals(type)) {
			ll_more_brand.setVisibility(View.GONE);
		} 
		selectCate = SharedPrefsUtil.getValue(this, TAG, "selectCate", "");
		selectBrand = SharedPrefsUtil.getValue(this, TAG, "selectBrand", "");
		selectDate  = SharedPrefsUtil.getValue(this, TAG, "selectDate", "");
		selectLabel  = SharedPrefsUtil.getValue(this, TAG, "selectLabel", "");
		minPrice  = SharedPrefsUtil.getValue(this, TAG, "minPrice", "");
		maxPrice  = SharedPrefsUtil.getValue(this, TAG, "maxPrice", "");
		stock  = SharedPrefsUtil.getValue(this, TAG, "stock", "");
		
		// For example "3,7" gives ["3","7"]; an empty saved value gives one empty element, which
		// the label marking loop then compares like any other.
		labels = selectLabel.split(",");

		appResMoreCondition();
	}
	

	private void appResMoreCondition() {
		// Closes any dialog left from an earlier request before showing a new one.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(this, "请稍后...");
		waitingDlg.show();
		
		new Thread (new Runnable() {
			@Override
			public void run() {
				SyncAction syncAction = new SyncAction(MoreChoiceActivity.this);
				Map<String, Object> dataMap = syncAction.appResMoreCondition();
				String status = (String) dataMap.get("status");
				// Only status "1" counts as success; any other status, or none, goes to FILE with
				// the map's "msg" text.
				if ("1".equals(status)) {
					productCate = (List<MoreItemInfo>) dataMap.get("productCate");
					serviceRangeName = (List<MoreItemInfo>) dataMap.get("serviceRangeName");
					brandName = (List<MoreItemInfo>) dataMap.get("brandName");
					labelName = (List<MoreItemInfo>) dataMap.get("labelName");
					
					// placeholder entry at the top of both spinners
					MoreItemInfo moreItemInfo = new MoreItemInfo();
					moreItemInfo.setValue("请选择");
					moreItemInfo.setKey(-1);
					// The same placeholder object goes into both lists at position 0, which reset
					// relies on when it selects position 0; the service list gets it only when it
					// is not null.
					brandName.add(0, moreItemInfo);
					if (serviceRangeName != null) {
						serviceRangeName.add(0, moreItemInfo);
					}
					
					// The result is posted rather than applied here because views may only be
					// changed on the UI thread.
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = dataMap;
					mHandler.sendMessage(msg);
					
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = FILE;
					msg.obj = (String) dataMap.get("msg");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so it binds to the main looper and handleMessage runs on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				// Marks only the first category whose key text equals the saved selectCate.
				for (MoreItemInfo moreItemInfo : productCate) {
					if (selectCate.equals(moreItemInfo.getKey() + "")) {
						moreItemInfo.setSelected(true);
						break;
					}
				}
				// Marks each label whose key text appears anywhere in the saved list.
				if (labels != null && labels.length > 0) {
					for (MoreItemInfo moreItemInfo : labelName) {
						for (String label : labels) {
							if (label.equals(moreItemInfo.getKey() + "")) {
								moreItemInfo.setSelected(true);
							}
						}
					}
				}
				
				et_maxPrice.setText(maxPrice);
				et_minPrice.setText(minPrice);
				et_stock.setText(stock);
				
				if (!TextUtils.isEmpty(selectDate)) {
					btnDefinde.setText(selectDate);
				}
				cateAdapter.updateListView(productCate);
				labelAdapter.updateListView(labelName);
				serviceAdapter.updateListView(serviceRangeName);
				brandAdapter.updateListView(brandName);
				
				// An empty or unparsable saved brand gives -1 and is skipped. Otherwise indexOf
				// finds the entry by comparing MoreItemInfo objects with equals against a probe
				// that has only its key set, and a miss (-1) leaves the spinner on the
				// placeholder.
				int key = StringUtil.str2int(selectBrand,-1);
				if (key != -1) {
					MoreItemInfo itemInfo = new MoreItemInfo();
					itemInfo.setKey(key);
					int position = brandName.indexOf(itemInfo);
					if (position >= 0 && position < brandName.size()) {
						sp_brand.setSelection(position);
					}
				}
				
				break;
			case FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				// obj is the map's "msg" value, passed to the toast as is.
				String resultMsg = (String) msg.obj;
				Toast.makeText(MoreChoiceActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_choice_confirm:
			confirm();
			break;
		case R.id.bt_defined:
			datePick();
			break;
		case R.id.btn_reset:
			// Reset clears the marks, fields and spinners and then saves right away, so the empty
			// choices stay stored even if the user leaves without confirming.
			for (MoreItemInfo moreItemInfo : productCate) {
				moreItemInfo.setSelected(false);
			}
			cateAdapter.notifyDataSetChanged();
			for (MoreItemInfo moreItemInfo : labelName) {
				moreItemInfo.setSelected(false);
			}
			labelAdapter.notifyDataSetChanged();
			
			btnDefinde.setText("请选择交货时间");
			selectDate = "";
			
			// Position 0 is the placeholder, so the spinner listeners set the fields back to "-1".
			sp_brand.setSelection(0);
			sp_service.setSelection(0);
			
			et_minPrice.setText("");
			et_maxPrice.setText("");
			et_stock.setText("");
			
			selectBrand = "";
			selectCate = "";
			selectDate = "";
			selectLabel = "";
			maxPrice = "";
			minPrice = "";
			stock = "";
			
			save();
			break;
		default:
			break;
		}
	}
	
	private void confirm() {
		// The failing checks are a price that is not a number and a minimum price above the
		// maximum. The screen then stays open and nothing is saved.
		if (isPrepareForConfirm()) {
			// Saving happens before the "-1" to empty mapping below, so the stored selectBrand may
			// be "-1"; on reload str2int turns it into -1 and the brand restore is skipped.
			save();
			Intent intent = new Intent();
			intent.putExtra("selectCate", selectCate);
			if ("-1".equals(selectBrand)) {
				selectBrand = "";
			}
			intent.putExtra("selectBrand", selectBrand);
			intent.putExtra("selectDate", selectDate);
			if ("-1".equals(selectService)) {
				selectService = "";
			}
			intent.putExtra("selectService", selectService);
			intent.putExtra("selectLabel", selectLabel);
			intent.putExtra("minPrice", minPrice);
			intent.putExtra("maxPrice", maxPrice);
			intent.putExtra("stock", stock);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Stores seven values under TAG; selectService is not among them, so it comes only from the
	 * spinner in the current session.
	 */
	private void save() {
		SharedPrefsUtil.putValue(this, TAG, "selectCate", selectCate);
		SharedPrefsUtil.putValue(this, TAG, "selectBrand", selectBrand);
		SharedPrefsUtil.putValue(this, TAG, "selectDate", selectDate);
		SharedPrefsUtil.putValue(this, TAG, "selectLabel", selectLabel);
		SharedPrefsUtil.putValue(this, TAG, "minPrice", minPrice);
		SharedPrefsUtil.putValue(this, TAG, "maxPrice", maxPrice);
		SharedPrefsUtil.putValue(this, TAG, "stock", stock);
	}
	
	private void initCache() {
		selectCate = SharedPrefsUtil.getValue(this, TAG, "selectCate", selectCate);
		selectBrand = SharedPrefsUtil.getValue(this, TAG, "selectBrand", selectBrand);
		selectDate = SharedPrefsUtil.getValue(this, TAG, "selectDate", selectDate);
		selectLabel = SharedPrefsUtil.getValue(this, TAG, "selectLabel", selectLabel);
		minPrice = SharedPrefsUtil.getValue(this, TAG, "minPrice", minPrice);
		maxPrice = SharedPrefsUtil.getValue(this, TAG, "maxPrice", maxPrice);
		stock = SharedPrefsUtil.getValue(this, TAG, "stock", stock);
	}
	
	private boolean isPrepareForConfirm() {
		
		// Takes the key of the first selected category, or an empty string when none is selected
		// or the list is null.
		selectCate = "";
		if (productCate != null) {
			for (MoreItemInfo moreItemInfo : productCate) {
				if (moreItemInfo.isSelected()) {
					selectCate = moreItemInfo.getKey() + "";
					break;
				}
			}
		} else {
			selectCate = "";
		}
		
		// selected label keys, comma separated
		selectLabel = "";
		StringBuilder selectLabelBuilder = null;
		// For example, with labels keyed 3 and 7 selected the result is "3,7"; with none selected
		// selectLabel stays empty.
		for (MoreItemInfo moreItemInfo : labelName) {
			if (moreItemInfo.isSelected()) {
				if (selectLabelBuilder == null) {
					selectLabelBuilder = new StringBuilder();
					selectLabelBuilder.append(moreItemInfo.getKey() + "");
				} else {
					selectLabelBuilder.append(",");
					selectLabelBuilder.append(moreItemInfo.getKey() + "");
				}
			}
		}
		if (selectLabelBuilder != null) {
			selectLabel = selectLabelBuilder.toString();
		}

		minPrice = et_minPrice.getText().toString();
		maxPrice = et_maxPrice.getText().toString();
		// Prices are compared only when both are filled. Either one alone passes, and equal values
		// pass; text that is not a number, such as a lone ".", is refused.
		if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
			try {
				// For example, min "50" and max "20" are refused with a toast, while "20" and "20"
				// pass.
				double low = Double.parseDouble(minPrice);
				double high = Double.parseDouble(maxPrice);
				if (low > high) {
					Toast.makeText(MoreChoiceActivity.this, "最小价格不能大于最大价格", Toast.LENGTH_LONG).show();
					return false;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(MoreChoiceActivity.this, "请输入正确的价格", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		// Stock is taken exactly as typed, with no number check.
		stock = "";
		stock = et_stock.getText().toString();
		return true;
	}
	
	private void datePick() {
		// The dialog opens on today's date.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(MoreChoiceActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					// DatePicker months start at 0, hence the +1; month and day are padded to two
					// digits, so month 2 and day 5 give year-03-05, which also becomes selectDate
					// below.
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// yyyy-MM-dd
						btnDefinde.setText(new StringBuilder()
								.append(year)
								.append("-")
								.append(month + 1 < 10 ? "0" + (month + 1)
										: month + 1)
								.append("-")
								.append(dayOfMonth < 10 ? "0"
										+ dayOfMonth : dayOfMonth));
						selectDate = btnDefinde.getText().toString();
					}
				}, year, month, day);
		dialog.show();
	}
	
}
