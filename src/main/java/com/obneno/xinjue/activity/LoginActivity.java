/*
 * Login screen: it checks that both an account and a password are entered and sends them to the
 * server on a worker thread. On success it logs into the NIM instant-messaging SDK with the
 * returned imToken, stores the returned profile fields in shared preferences, and opens either the
 * customer picker or the main screen depending on userType. The worker thread reports back only
 * through mHandler, using LOGIN_SUCCESS with the response map or LOGIN_FILE with an error text.
 * Typing in the account field looks up a cached avatar for that account.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.RoundImageView2;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.im.DemoCache;
import com.obneno.xinjue.preference.Preferences;
import com.obneno.xinjue.preference.UserPreferences;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	/**
	 * Message codes passed from the login thread to mHandler; LOGIN_FILE marks the failure case.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FILE = 1;
	public static final String TAG = LoginActivity.class.getName();
	private Button loginBtn;
	private EditText loginNuberEdt;
	private EditText loginPwdEdt;
	private RoundImageView2 img_login_icon;
	private String loginType;
	/**
	 * Captured when the button is clicked and read again by loginIM and addAccount after the
	 * asynchronous round trip, so they hold the values from the latest click.
	 */
	String loginNum;
	String loginPwd ;
	private CommonWaitDialog waitingDlg = null;
	private Map<String, Object> loginMap = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		//第一次启动 完成向导页
		SharedPrefsUtil.putValue(this, "Setting", "is_finish_guide", true);
		initView();
		initData();
	}
	private void initView() {
		loginBtn = (Button) findViewById(R.id.btn_login);
		loginNuberEdt = (EditText) findViewById(R.id.edt_login_number);
		loginPwdEdt = (EditText) findViewById(R.id.edt_login_pwd);
		img_login_icon = (RoundImageView2)findViewById(R.id.img_login_icon);
		loginBtn.setOnClickListener(this);
		loginNuberEdt.addTextChangedListener(watcher);
	}
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle !=null) {
			if (bundle.get("loginType") !=null) {
				loginType = bundle.getString("loginType", "");
			}
		}
		Constant.setnoPassword(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginNum = loginNuberEdt.getText().toString();
			loginPwd = loginPwdEdt.getText().toString();
			if(checkLogin(loginNum, loginPwd)){
				login(loginNum, loginPwd);//登录  云信登录成功后跳转外勤首页
			}
			break;
		default:
			break;
		}
	}
	private boolean checkLogin(String loginNum, String loginPwd) {
		boolean result = true;
		// The account is checked first, so when both fields are empty only the account prompt is
		// shown.
		if(TextUtils.isEmpty(loginNum)){
			Toast.makeText(LoginActivity.this, "请输入登录帐号哦~~", Toast.LENGTH_LONG).show();
			result = false;
		}else if(TextUtils.isEmpty(loginPwd)){
			Toast.makeText(LoginActivity.this, "请输入登录密码哦~~", Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}
	
	private TextWatcher watcher = new  TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {//设置登录头像
			final String number = loginNuberEdt.getText().toString();
			// Uses the same key that addAccount writes, so a previously logged-in account shows
			// its picture once its full number is typed; for example, typing "1001" reads
			// "headImg_UserId_1001". An empty result leaves the current image unchanged.
			String getUrl = SharedPrefsUtil.getValue(LoginActivity.this, "Setting", "headImg_UserId_"+number, "");
			if(!TextUtils.isEmpty(getUrl)){ 
				// The stored value is either a URL, which is loaded remotely, or a local file
				// path, which is decoded to a Bitmap.
				if(CommonUtil.isUrl(getUrl)){
					img_login_icon.setImageUrl1(getUrl);
				}else{
					Bitmap bt = CommonUtil.getLoacalBitmap(getUrl);
					img_login_icon.setImageBitmap(bt);
				}
			}
		}
	};
	private void login(final String loginNum, final String loginPwd ) {
		// Dismisses any wait dialog from an earlier click before a new one replaces the reference.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		waitingDlg = new CommonWaitDialog(LoginActivity.this, "请稍后...");
		waitingDlg.show();
		//发送http请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				SyncAction action = new SyncAction(LoginActivity.this);
				Map<String, Object> map = action.login(loginNum, loginPwd);
				final String status = (String) map.get("status");
				// Only the status string "1" counts as success; any other value, including a
				// missing one, takes the failure branch.
				if("1".equals(status)){ //登录成功
					// If an account is already present it is deleted first, and the thread pauses
					// 200 ms before posting the success message.
					if(CommonUtil.bHasAccount(LoginActivity.this)){
						CommonUtil.delUser(LoginActivity.this);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Message msg = mHandler.obtainMessage();
					msg.what = LOGIN_SUCCESS;
					msg.obj = map;
					mHandler.sendMessage(msg);
				}else{ //登录失败
					Message msg = mHandler.obtainMessage();
					msg.what = LOGIN_FILE;
					// The server code "404" is replaced by a fixed message; otherwise the server's
					// own "msg" text is shown.
					if("404".equals(map.get("msgCode"))){
						msg.obj = "帐号已绑定手机";
					}else{
						msg.obj = (String) map.get("msg");
					}
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Created without a Looper argument while the activity is being constructed, so it is bound to
	 * the main thread and handleMessage can update views and show toasts.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// On success the wait dialog stays up until addAccount dismisses it after the IM
				// login returns.
				loginMap = (Map<String, Object>) msg.obj;
				loginIM(loginMap);
				break;
			case LOGIN_FILE:
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				String resultMsg = (String) msg.obj;
				Toast.makeText(LoginActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	private void loginIM(final Map<String, Object> map) {
		// Requires the response to contain "imToken"; a missing value throws here, before the IM
		// login starts.
		LoginInfo info = new LoginInfo(loginNum, map.get("imToken").toString());
		NimUIKit.doLogin(info, new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				// 初始化消息提醒配置
				initNotificationConfig();
				// Only a successful IM login saves the account and token for later automatic login
				// and sets up notifications; failure and exception still call addAccount, so the
				// app continues without IM.
				DemoCache.setAccount(loginNum);
				saveLoginInfo(loginNum, map.get("imToken").toString());
				addAccount(map);
				Log.e("---wang yi yun---", "login success");
			}

			@Override
			public void onFailed(int code) {
				addAccount(map);
				Log.e("---wang yi yun---", "login fail"+code);
			}

			@Override
			public void onException(Throwable exception) {
				addAccount(map);
				Log.e("---wang yi yun---", "login exception"+exception.getMessage());
			}
		});
	}

	// 保存登录信息, 以便下次自动登录
	private void saveLoginInfo(final String account, final String token) {
		Preferences.saveUserAccount(account);
		Preferences.saveUserToken(token);
	}

	private void initNotificationConfig() {
		// 初始化消息提醒
		NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

		// 加载状态栏配置
		StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
		// On first use there is no stored status-bar config, so the DemoCache default is stored
		// and then applied; later launches reuse the stored one.
		if (statusBarNotificationConfig == null) {
			statusBarNotificationConfig = DemoCache.getNotificationConfig();
			UserPreferences.setStatusConfig(statusBarNotificationConfig);
		}
		// 更新配置
		NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
	}
	private void addAccount(Map<String, Object> map) {
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "PredistributionLoginSuccessDialog.addAccount...");
		// 添加帐号信息
		SharedPrefsUtil.putValue(LoginActivity.this, "login_num", "key_loginnum", loginNum);
		// Every key read in this method must be present in the map, because calling toString on a
		// missing value throws before the screen changes.
		String userType = map.get("userType").toString();
		//保存用户头像
		SharedPrefsUtil.putValue(LoginActivity.this, "Setting", "headImg_UserId_"+loginNum, map.get("headImg").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "loginPwd", loginPwd);
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "userType", map.get("userType").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "memberId", map.get("memberId").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "userLevel", map.get("userLevel").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "headImg", map.get("headImg").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "email", map.get("email").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "companyName", map.get("companyName").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "mobile", map.get("mobile").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "customerName", map.get("customerName").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "custId", map.get("custId").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "bindCode", map.get("bindCode").toString());
		SharedPrefsUtil.putValue(LoginActivity.this, TAG, "imToken", map.get("imToken").toString());

		// userType "1" opens the customer picker with three true flags, after broadcasting
		// "com.channelsoft.android.FINISH_ACTIVITY". Any other value goes to MainFragmentActivity.
		if ("1".equals(userType)) {
			// 跳到选择客户页面
			Intent intent = new Intent(LoginActivity.this,
					MyCustomerActivity.class);
			intent.putExtra("isReselected", true);
			intent.putExtra("isSelectCust", true);
			intent.putExtra("isFirst", true);
			sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
			startActivity(intent);
			finish();
		} else {
			RedirectMainActivity(MainFragmentActivity.class);
		}
	}
	/**
	 * 跳转到外勤首页
	 * @param c
	 */
	private void RedirectMainActivity(Class<?> c) {
		Intent intent = new Intent();
		// finish() after starting the target removes the login screen from the back stack, so Back
		// does not return to it.
		intent.setClass(LoginActivity.this, c);
		startActivity(intent);
		finish();
	}

}
