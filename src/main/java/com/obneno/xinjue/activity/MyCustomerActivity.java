/*
 * Shows the signed-in user's customers in a list sorted by pinyin, with a letter side bar for
 * jumping and a text box that filters by name or pinyin prefix. The list is fetched on a worker
 * thread through SyncAction and handed to mHandler on the main thread, which sorts the static
 * customerList and builds the adapter. onResume reloads the list when Constant's reload flag is
 * set. Intent extras "isSelectCust" and "isReselected" switch between a picking mode and a
 * browsing mode. In picking mode a tapped row is saved as the default customer and the main screen
 * opens. In browsing mode a row opens its detail screen, and with "isReselected" a popup first
 * offers to keep the stored default customer.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.SelectCustomerListAdapter;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.common.CharacterParser;
import com.obneno.xinjue.common.PinyinComparator;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.SideBar;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.interf.PopupMenuClickListener;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.view.MyPopupPickCustomer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 客户列表
 */
public class MyCustomerActivity extends BaseActivity 
	implements View.OnClickListener{
	
	/**
	 * Set by appShowCustomer while a load runs, closed by mHandler when the result arrives, and
	 * released in onDestroy.
	 */
	private CommonWaitDialog waitingDlg = null;
	//响应请求返回状态
	private static final int SUCCESS = 0;
	/**
	 * Marks a failed load. The message then carries the server's "msg" text, which is shown as a
	 * toast.
	 */
	private static final int FILE = 1;
	
	private TextView txtJump;
	private ListView sortListView;
	
	private TextView dialog;
	private SelectCustomerListAdapter adapter;
	private SideBar sideBar;
	
	
	private EditText mClearEditText;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Public and static, so it outlives each instance of this screen and is visible to other
	 * classes. The loader thread replaces it wholesale, and mHandler then sorts it in place.
	 */
	public static List<CustomerInfo> customerList = new ArrayList<CustomerInfo>();
	/**
	 * Both flags come from intent extras in initData. If either is true the screen runs in picking
	 * mode.
	 */
	private boolean isSelectCust = false;
	private boolean isReselected = false;
	
	public static final String IS_CHOICE = "isChoice";
	
	private MyPopupPickCustomer popup = null;
	/**
	 * 根据拼音来排列customerList里面的数据
	 */
	private PinyinComparator pinyinComparator;
	
	/**
	 * Created on the main thread, so messages from the loader thread are handled where views may
	 * be touched. The wait dialog is closed first, whatever the outcome.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(waitingDlg != null && waitingDlg.isShowing()){
				waitingDlg.dismiss();
			}
			// 处理各自的业务逻辑
			switch (msg.what) {
			case SUCCESS:
				// 根据a-z进行排序
				Collections.sort(customerList, pinyinComparator);
				// Each successful load builds a new adapter. The side bar, the search filter and
				// row clicks all use this fresh adapter.
				adapter = new SelectCustomerListAdapter(MyCustomerActivity.this, customerList);
				sortListView.setAdapter(adapter);
				break;
			case FILE:
				if(waitingDlg != null && waitingDlg.isShowing()){
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(MyCustomerActivity.this, resultMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_select_cust);
	        initViews();
	        initData();
	    }
	    @Override
		protected void onResume() {
			super.onResume();
			LogUtil.d("onResume");
			// Reloads only when another screen has raised the flag. Clearing the flag first means
			// each raise causes one reload.
			if(Constant.isLoadCustomerList()){
				Constant.setLoadCustomerList(false);
				appShowCustomer();
			}
		}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		isSelectCust = bundle.getBoolean("isSelectCust",false);  //app ：true
		isReselected = bundle.getBoolean("isReselected", false);  //网络：false
		
		//公司客户
		if(isSelectCust || isReselected){
			getTitleBar().setTitle(getResources().getString(R.string.title_activity_select_customer));
			getTitleBar().enableRightBtn("新增", 0,new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyCustomerActivity.this, AddClientActivity.class);
					startActivity(intent);
				}
			});
			txtJump.setVisibility(View.VISIBLE);
		}else{
			getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_customer));
			getTitleBar().enableBack();
			LinearLayout view = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.right_title_view, null);
			ImageView imgDW = (ImageView) view.findViewById(R.id.img_cust_dw);
			ImageView imgHelp = (ImageView) view.findViewById(R.id.img_help);
			imgDW.setOnClickListener(this);
			imgHelp.setOnClickListener(this);
			getTitleBar().addCustomRightView(view);
			txtJump.setVisibility(View.GONE);
			// initViews runs earlier in onCreate, so this listener replaces the one it set. In
			// browsing mode a click therefore opens the detail screen without setting selectCust.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(MyCustomerActivity.this,MyClientDetailActivity.class);
					intent.putExtra("customer", adapter.getItem(position));
					startActivity(intent);
				}
				
			});
		}
		// Runs in both modes. Until the first load succeeds, adapter stays null, and the side bar
		// and filter do nothing.
		appShowCustomer();
	}
	
	/**
	 * The popup is shown here rather than in onCreate because showAtLocation needs its anchor view
	 * attached to a window.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(isReselected && CommonUtil.hasDefCust(MyCustomerActivity.this)){
			final CustomerInfo info=CommonUtil.getDefaultCust(MyCustomerActivity.this,true);
			popup=new MyPopupPickCustomer(MyCustomerActivity.this);
			popup.setCompanyName(info.getCompanyName());
			popup.setListener(new PopupMenuClickListener() {				
				@Override
				public void onPopueMenuItemClick(int viewID) {
					switch (viewID) {
					// "No" deletes the stored default and leaves the list open so another customer
					// can be picked.
					case R.id.tv_no:
						CommonUtil.delDefCust(MyCustomerActivity.this);
						popup.dismiss();
						break;
					// info is the stored default itself, so its fields are copied onto a freshly
					// loaded copy and saved again. If the screen was opened at first launch
					// ("isFirst"), the main screen is started before this one closes.
					case R.id.tv_yes:
						appChoiceCustomer(info);
						if (getIntent().getBooleanExtra("isFirst", false)) {
							startActivity(new Intent(MyCustomerActivity.this, MainFragmentActivity.class));
						}
						finish();
						break;
					default:
						break;
					}
				}
			});
			popup.showAtLocation(sortListView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open dialogs and popups are dismissed so their windows are not left attached to a
		// destroyed activity.
		if(waitingDlg != null){
			waitingDlg.dismiss();
			waitingDlg = null;
		}
		if(popup != null){
			popup.dismiss();
			popup = null;
		}
	}
	
	
	@SuppressWarnings("unused")
	private void initViews() {
		 txtJump = (TextView) findViewById(R.id.btn_jump);
		 //实例化汉字转拼音类
	    characterParser = CharacterParser.getInstance();
			
	    pinyinComparator = new PinyinComparator();
	    
	    sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter == null || customerList==null || customerList.size() <=0){
					return;
				}
				// Only the first character of the touched letter is used. A result of -1 means no
				// row starts with it, so the list stays put.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}
				
			}
		});
		
		sortListView = (ListView) findViewById(R.id.lv_customer_list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				selectCust = adapter.getItem(position);
				if(isSelectCust || isReselected){
					appChoiceCustomer(selectCust);
					Intent intent = new Intent(MyCustomerActivity.this, MainFragmentActivity.class);
					// CLEAR_TOP brings an existing MainFragmentActivity forward and closes
					// activities above it. This screen then finishes itself.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(MyCustomerActivity.this,MyClientDetailActivity.class);
					intent.putExtra("customer", selectCust);
					startActivity(intent);
				}
			}
		});
		
		mClearEditText = (EditText) findViewById(R.id.filter_edit);
		
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is lower-cased before it is tested against both the names and their
				// pinyin.
				filterData(s.toString().toLowerCase());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		txtJump.setOnClickListener(this);
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<CustomerInfo> filterDateList = new ArrayList<CustomerInfo>();
		
		
		// Empty text restores the full list. It is then re-sorted and pushed to the adapter below.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = customerList;
		}else{
			if(customerList==null || customerList.size() <=0){
				return;
			}
			filterDateList.clear();
			for(CustomerInfo sortModel : customerList){
				String companyName = sortModel.getCompanyName();
				String userName = sortModel.getUserName();
				// A row matches when the text occurs anywhere in the company name or begins the
				// company name's pinyin from getSelling. The user name is tested the same way only
				// if the company name fails, so each customer is added at most once. For example,
				// the filter "zh" keeps a row whose company-name pinyin starts with "zh".
				if(companyName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(companyName).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}else if(userName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(userName).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// When nothing matches, or before the first load has built the adapter, the list keeps
		// showing the previous result.
		if(adapter == null || filterDateList==null || filterDateList.size() <=0){
			return;
		}
		
		//根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The existing adapter is kept and only its data is swapped.
		adapter.updateListView(filterDateList);
	}

	private void appShowCustomer() {
		// A dialog still showing from an earlier call is closed before a new one takes its place
		// in waitingDlg.
		if(waitingDlg != null && waitingDlg.isShowing()){
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(MyCustomerActivity.this, "请稍后...");
		waitingDlg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the main thread, and its result reaches the UI only through
				// mHandler.
				SyncAction action = new SyncAction(MyCustomerActivity.this);
				String userId = CommonUtil.getUserId(MyCustomerActivity.this);
				Map<String, Object> map = action.appShowCustomer(userId);
				String status = (String) map.get("status");
				// Status "1" means success. customerList is reassigned here on the worker thread,
				// before the message is sent, so the handler sees the new list.
				if ("1".equals(status)) {
					customerList = (List<CustomerInfo>) map.get("customerList");
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					// The whole map travels as obj, but the SUCCESS branch reads the static
					// customerList instead.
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
	 * Set only by a row click in the listener from initViews. It stays null on the popup path,
	 * which decides the branch taken in appChoiceCustomer.
	 */
	private CustomerInfo selectCust;
	/**
	 * When selectCust is null, as on the popup path, the stored default is reloaded and gets
	 * customer's proposal id, count, user level and mobile. Otherwise those fields go onto
	 * selectCust, which is customer itself after a row click. Either way the result is saved as the
	 * default.
	 */
	private void appChoiceCustomer(CustomerInfo customer) {
		if(selectCust == null){
			CustomerInfo info = CommonUtil.getDefaultCust(this,true);
			info.setCount(customer.getCount());
			info.setProposalId(customer.getProposalId());
			info.setUserLevel(customer.getUserLevel());
			info.setMobile(customer.getMobile());
			CommonUtil.setDefaultCust(this, info);
		}else{
			selectCust.setProposalId(customer.getProposalId());
			selectCust.setCount(customer.getCount());
			selectCust.setUserLevel(customer.getUserLevel());
			selectCust.setMobile(customer.getMobile());
			CommonUtil.setDefaultCust(this, selectCust);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The skip button opens the main screen only when this is the first launch ("isFirst").
		// Otherwise it just closes this screen.
		case R.id.btn_jump:
			boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
			if(isFirst){
				Intent intent = new Intent(this, MainFragmentActivity.class);
				startActivity(intent);
			}
			finish();
			
			break;
		// The map and help icons exist only in browsing mode, where initData adds them to the
		// title bar.
		case R.id.img_cust_dw:
			Intent intent = new Intent(this, MapPoiActivity.class);
			intent.putExtra("title", "附近的客户");
			startActivity(intent);
			break;
		case R.id.img_help:
			Intent intentHelp = new Intent(MyCustomerActivity.this,ArticleDetailActivity.class);
			intentHelp.putExtra("mark","myCustomer");
			startActivity(intentHelp);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Browsing mode finishes explicitly. Picking mode instead removes any stored default
			// customer. In both cases the event still goes on to super.onKeyDown.
			if(!isReselected && !isSelectCust){
				finish();
			}else{
				//删除默认客户选择
				if(CommonUtil.hasDefCust(MyCustomerActivity.this)){
					CommonUtil.delDefCust(MyCustomerActivity.this);
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
