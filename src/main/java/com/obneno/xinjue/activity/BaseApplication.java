/*
 * Sets up process-wide services when the app starts. It enables multidex, registers push and
 * stores the device token, creates a location client whose listener caches the last city and
 * coordinates in static fields, and initializes the IM SDK with saved login info and notification
 * options. Static getters share the context, cached location, search history and image cache with
 * the rest of the app. They return null or zero until onCreate and a first usable location fix
 * have run. startLocation pairs a one-shot callback with one fix: the listener hands over the
 * result, clears the callback and stops the client.
 */
package com.obneno.xinjue.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.netease.nim.uikit.LocationProvider;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.obneno.xinjue.R;
import com.obneno.xinjue.component.ImageCache;
import com.obneno.xinjue.im.BaiduLocationProvider;
import com.obneno.xinjue.im.DemoCache;
import com.obneno.xinjue.im.SystemUtil;
import com.obneno.xinjue.preference.Preferences;
import com.obneno.xinjue.preference.UserPreferences;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {
	private static final String TAG = BaseApplication.class.getName();
	/**
	 * Assigned in onCreate; getAppContext returns null before that.
	 */
	private static Context mContext;
	public static int mCount = 0;
	private static BaseApplication instance;
	/**
	 * 保存搜索记录
	 */
	private static List<String> mHistoryList;
	/**
	 * 定位
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private static String mCityName;
	private static double latitude;
	private static double longitude;
	private static float radius;
	/**
	 * Set by startLocation and cleared by the first usable fix, so each callback is answered at
	 * most once.
	 */
	LocationProvider.Callback callback = null;

	/**
	 * Share platform credentials are registered in the constructor, so they are in place before
	 * attachBaseContext and onCreate run.
	 */
	public BaseApplication() {
		// 微信
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// 新浪微博
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY",
				"YOUR_SINA_WEIBO_APP_SECRET");
		// QQ
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}
	
	private UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
		/**
		 * 自定义通知栏样式的回调方法
		 */
		@Override
		public Notification getNotification(Context context, UMessage msg) {
			return super.getNotification(context, msg);
		}
	};
	
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
		}
	};

	/**
	 * Null until onCreate assigns it; startLocation dereferences it, so it must not be called
	 * earlier.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before onCreate touches any class that may live in a
		// secondary dex file.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		initUmengPush();
		

		mContext = getApplicationContext();
		// The listener is registered once here; startLocation only starts the client again.
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// Assigned after mLocationClient exists, so code reaching the client through getInstance
		// finds it set.
		instance = this;
		mImageCache = new ImageCache();
		mHistoryList = new ArrayList<String>();

		// ==========网易IM初始化=============
		initWYIM();


	}

	private void initUmengPush() {
		// 初始化友盟SDK
		UMConfigure.init(BaseApplication.this, "YOUR_UMENG_APP_KEY", "xiaoli", 1, "YOUR_UMENG_PUSH_SECRET");

		// ===========注册友盟消息推送===========================
		// 注册推送服务，每次调用register方法都会回调该接口
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// The callback may run again on every register call. On success the token is saved through
		// SharedPrefsUtil under the name and key "deviceToken"; failure is only logged.
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
				SharedPrefsUtil.putValue(BaseApplication.this, "deviceToken", "deviceToken", deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
			}
		});
	}

	/**
	 * 初始化网易IM服务
	 */
	private void initWYIM() {
		// Set before NIMClient.init, whose getLoginInfo argument is evaluated first and may also
		// write the account into DemoCache.
		DemoCache.setContext(this);

		// 初始化NIM SDK
		NIMClient.init(this, getLoginInfo(), getOptions());

		// The SDK is initialized in every process of the app. The UI kit, message filter,
		// notification toggle and locale receiver are set up only in the main process.
		if (inMainProcess()) {
			// 初始化UIKit模块
			PinYin.init(this);
			PinYin.validate();
			initUIKit();
			registerIMMessageFilter();
			// 开启会话式通知栏消息提醒和免打扰功能
			NIMClient.toggleNotification(UserPreferences.getNotificationToggle()); // 消息通知
			// 注册语言变化监听
			registerLocaleReceiver(true);
		}

	}

	// ================网络定位
	// ======================================================================================
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS or network fixes carry a position. Any other fix type is an error (no network,
			// no permission): city, coordinates and radius stay, and a waiting callback waits on.
			if (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation) {
				mLocationClient.stop();
				return;
			}
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				mCityName = location.getCity(); // 获取城市名
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				mCityName = location.getCity(); // 获取城市名
			}
			String address = location.getAddrStr(); // 地址

			latitude = location.getLatitude(); // 纬度值
			longitude = location.getLongitude(); // 经度值
			radius = location.getRadius(); // 定位精度

			// The callback receives longitude before latitude, then is cleared, so later fixes
			// only update the static fields.
			if (callback != null) {
				callback.onSuccess(longitude, latitude, location.getAddrStr());
				callback = null;
			}
			// Stopped after the first usable fix, so a new position is sought only on the next
			// startLocation call.
			mLocationClient.stop();
			 
			Log.d(BaseApplication.class.getSimpleName(), "mCityName:_"
					+ mCityName + "=====latitude:_" + latitude
					+ "====longitude:_" + longitude + "====address:_"+address);
		}

	}

	/**
	 * Overwrites any callback still waiting, so an earlier caller that has not yet had a fix is
	 * never answered.
	 */
	public static void startLocation(LocationProvider.Callback callback) {
		getInstance().callback = callback;
		getInstance().mLocationClient.start();
	}

	public static String getmCityName() {
		return mCityName;
	}

	public static Context getAppContext() {
		return mContext;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static double getLatitude() {
		return latitude;
	}

	private ImageCache mImageCache;

	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * The shared list itself is returned, not a copy. newHistoryList swaps in an empty list, and
	 * setmHistoryList stores the caller's list as is.
	 */
	public static List<String> getmHistoryList() {
		return mHistoryList;
	}

	public static void newHistoryList() {
		mHistoryList = new ArrayList<String>();
	}

	public static void setmHistoryList(List<String> list) {
		mHistoryList = list;
	}

	public static float getRadius() {
		return radius;
	}

	@Override
	public void onLowMemory() {
		LogUtil.d(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		LogUtil.d(TAG, "onTerminate");
		getImageCache().clear();
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.d(TAG, "onConfigurationChanged");
	}

	private static void notifycation(String userid) {
	}

	/**
	 * Returns null unless both account and token are saved, and that null is what NIMClient.init
	 * receives. When both exist, DemoCache keeps the account in lower case while LoginInfo keeps
	 * it as saved.
	 */
	private LoginInfo getLoginInfo() {
		String account = Preferences.getUserAccount();
		String token = Preferences.getUserToken();
		LoginInfo info = null;
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			DemoCache.setAccount(account.toLowerCase());
			info = new LoginInfo(account, token);
		}
		return info;
	}

	private SDKOptions getOptions() {
		SDKOptions options = new SDKOptions();
		initStatusBarNotificationConfig(options);
		// Storage root is <external storage>/<package name>/nim.
		options.sdkStorageRootPath = Environment.getExternalStorageDirectory()
				+ "/" + getPackageName() + "/nim";
		options.databaseEncryptKey = "NETEASE";
		options.preloadAttach = true;
		// Thumbnail size follows the largest image edge used by the message view holder.
		options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
		options.userInfoProvider = new DefalutUserInfoProvider(this);
		options.messageNotifierCustomization = messageNotifierCustomization;
		options.sessionReadAck = true;
		return options;
	}

	private void initStatusBarNotificationConfig(SDKOptions options) {
		// load 应用的状态栏配置
		StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
		// load 用户的 StatusBarNotificationConfig 设置项
		StatusBarNotificationConfig userConfig = UserPreferences
				.getStatusConfig();
		// A saved user config is kept (and saved back), but its entrance activity and folding always
		// come from the app defaults.
		if (userConfig == null) {
			userConfig = config;
		} else {
			userConfig.notificationEntrance = config.notificationEntrance; // 通知栏点击后打开的界面
			userConfig.notificationFolded = config.notificationFolded; // 通知栏折叠显示消息(类似微信)
		}
		// 保存 StatusBarNotificationConfig 到preference
		UserPreferences.setStatusConfig(userConfig);

		// The merged config is both saved and handed to the SDK, so the next start reads it back
		// as userConfig.
		options.statusBarNotificationConfig = userConfig;
	}

	private StatusBarNotificationConfig loadStatusBarNotificationConfig() {
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		config.notificationEntrance = MyWorkmate.class; // 点击通知后打开的界面
		config.notificationSmallIconId = R.drawable.ic_launcher;

		// 提示音设置
		config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";

		// 呼吸灯设置
		config.ledARGB = Color.GREEN; // 灯光颜色
		// The LED stays on 1000 ms and off 1500 ms, a 2.5 s blink cycle.
		config.ledOnMs = 1000; // 亮的时间
		config.ledOffMs = 1500; // 灭的时间
		DemoCache.setNotificationConfig(config);
		return config;
	}

	/**
	 * The main process carries the package name; other processes of the same app carry a suffixed
	 * name, so the comparison fails there.
	 */
	public boolean inMainProcess() {
		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		return packageName.equals(processName);
	}

	private void registerIMMessageFilter() {
		NIMClient.getService(MsgService.class).registerIMMessageFilter(
				new IMMessageFilter() {
					@Override
					public boolean shouldIgnore(IMMessage message) {
						// Ignoring applies only when the user preference is on and the message has
						// an attachment. Team updates that touch the icon field are dropped, as
						// are AV chat attachments. An update changing both name and icon is
						// ignored; one changing only the name is kept.
						if (UserPreferences.getMsgIgnore()
								&& message.getAttachment() != null) {
							if (message.getAttachment() instanceof UpdateTeamAttachment) {
								UpdateTeamAttachment attachment = (UpdateTeamAttachment) message
										.getAttachment();
								for (Map.Entry<TeamFieldEnum, Object> field : attachment
										.getUpdatedFields().entrySet()) {
									if (field.getKey() == TeamFieldEnum.ICON) {
										return true;
									}
								}
							} else if (message.getAttachment() instanceof AVChatAttachment) {
								return true;
							}
						}
						return false;
					}
				});
	}

	// 拦截语言地区设置变化
	private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
			}
		}
	};

	private void registerLocaleReceiver(boolean register) {
		if (register) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
			registerReceiver(localeReceiver, filter);
		} else {
			unregisterReceiver(localeReceiver);
		}
	}

	private MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
		@Override
		public String makeNotifyContent(String nick, IMMessage message) {
			return null;
		}

		@Override
		public String makeTicker(String nick, IMMessage message) {
			return null;
		}
	};

	/**
	 * The UI kit is initialized before its location provider is set.
	 */
	private void initUIKit() {
		// 初始化
		NimUIKit.init(this);

		// 设置地理位置提供者
		NimUIKit.setLocationProvider(new BaiduLocationProvider());
	}

}
