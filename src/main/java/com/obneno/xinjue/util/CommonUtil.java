/*
 * Static helpers grouped by topic: screen size, the default customer, login data, location, system
 * checks, text formatting and bitmaps. A lazy singleton holds only the screen size recorded at
 * startup. Login data comes from preference files named by LoginActivity.TAG and "login_num". The
 * default customer is stored field by field in its own file, so getDefaultCust and setDefaultCust
 * must use the same keys. hasDefCust treats cusId 0 as "no customer".
 */
package com.obneno.xinjue.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;

import com.obneno.xinjue.activity.BaseApplication;
import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.bean.CustomerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公共工具：登录用户与默认客户的存取、定位信息、屏幕尺寸、图片与文字处理。
 */
public class CommonUtil {

	/** 默认客户保存在这个偏好文件里 */
	private static final String DEFAULT_CUSTOMER = "default_customer";

	/**
	 * Created on first use by the synchronized newInstance and kept for the life of the process.
	 */
	private static CommonUtil instance;

	/**
	 * Stays 0 until setScreenWidth is called; the getters treat 0 or less as not recorded.
	 */
	private int screenWidth;

	private int screenHeight;

	private CommonUtil() {
	}

	public static synchronized CommonUtil newInstance() {
		if (instance == null) {
			instance = new CommonUtil();
		}
		return instance;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 屏幕宽度（像素）：启动时记下的值，没有时取当前显示的宽度
	 */
	public static int getScreenWidth(Context context) {
		int width = newInstance().screenWidth;
		// Falls back to the current display metrics. After a rotation this value can differ from
		// the one recorded at startup.
		return width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）：启动时记下的值，没有时取当前显示的高度
	 */
	public static int getScreenHeight(Context context) {
		int height = newInstance().screenHeight;
		return height > 0 ? height : context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 instead of the truncated 4.
		return (int) (dpValue * scale + 0.5f);
	}

	// ---------------- 默认客户 ----------------

	/**
	 * 当前选中的默认客户；没有选过时返回 cusId 为 0 的空客户（不返回 null）
	 */
	public static CustomerInfo getDefaultCust(Context context, boolean flag) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_CUSTOMER, Context.MODE_PRIVATE);
		CustomerInfo info = new CustomerInfo();
		// A missing key gives 0 or null, so a customer never saved comes back with cusId 0 and
		// null fields.
		info.setCusId(sp.getInt("cusId", 0));
		info.setCompanyName(sp.getString("companyName", null));
		info.setUserName(sp.getString("userName", null));
		info.setMobile(sp.getString("mobile", null));
		info.setProposalId(sp.getString("proposalId", null));
		info.setCount(sp.getString("count", null));
		info.setUserLevel(sp.getString("userLevel", null));
		// The key is "email" here and in setDefaultCust; the getter and setter keep their own
		// spelling.
		info.setEamil(sp.getString("email", null));
		info.setAddress(sp.getString("address", null));
		info.setLatitude(sp.getString("latitude", null));
		info.setLongitude(sp.getString("longitude", null));
		return info;
	}

	/**
	 * 是否已选默认客户
	 */
	public static boolean hasDefCust(Context context) {
		// Uses the cusId rule: any positive id counts as chosen. An id of 0 or less counts as
		// none.
		return getDefaultCust(context, false).getCusId() > 0;
	}

	/**
	 * 保存默认客户
	 */
	public static void setDefaultCust(Context context, CustomerInfo info) {
		SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_CUSTOMER, Context.MODE_PRIVATE).edit();
		// Any null string value passed to putString removes that key, and a later getDefaultCust
		// reads it back as null.
		editor.putInt("cusId", info.getCusId());
		editor.putString("companyName", info.getCompanyName());
		editor.putString("userName", info.getUserName());
		editor.putString("mobile", info.getMobile());
		editor.putString("proposalId", info.getProposalId());
		editor.putString("count", info.getCount());
		editor.putString("userLevel", info.getUserLevel());
		editor.putString("email", info.getEamil());
		editor.putString("address", info.getAddress());
		editor.putString("latitude", info.getLatitude());
		editor.putString("longitude", info.getLongitude());
		// commit writes synchronously, so hasDefCust sees the new customer right after this
		// returns.
		editor.commit();
	}

	/**
	 * 删除默认客户
	 */
	public static void delDefCust(Context context) {
		// Clears every key in the file, so the next getDefaultCust returns the empty customer with
		// cusId 0.
		context.getSharedPreferences(DEFAULT_CUSTOMER, Context.MODE_PRIVATE).edit().clear().commit();
	}

	// ---------------- 登录用户 ----------------

	/**
	 * 登录用户 id（memberId）
	 */
	public static String getUserId(Context context) {
		return getUserData(context, "memberId");
	}

	public static String getUserLevel(Context context) {
		return getUserData(context, "userLevel");
	}

	public static String getCustId(Context context) {
		return getUserData(context, "custId");
	}

	/**
	 * 登录时保存的用户信息中的一项，没有时为 ""
	 */
	public static String getUserData(Context context, String key) {
		// The default is "", so callers test the result with isEmpty, not against null.
		return SharedPrefsUtil.getValue(context, LoginActivity.TAG, key, "");
	}

	public static String getLoginPwd(Context context) {
		return getUserData(context, "loginPwd");
	}

	/**
	 * 登录帐号
	 */
	public static String getAccount2DB(Context context) {
		// The login account lives in its own "login_num" file under "key_loginnum", separate from
		// the user data.
		return SharedPrefsUtil.getValue(context, "login_num", "key_loginnum", "");
	}

	/**
	 * 是否保存了帐号和密码（可以自动登录）
	 */
	public static boolean bHasAccount(Context context) {
		// Both values must be non-empty. An account with a cleared password gives false.
		return !TextUtils.isEmpty(getAccount2DB(context)) && !TextUtils.isEmpty(getLoginPwd(context));
	}

	/**
	 * 删除登录帐号与用户信息；设置（Setting）和手势密码（gesture）保留
	 */
	public static void delUser(Context context) {
		// Only these two files are cleared; the default customer file is not touched here.
		context.getSharedPreferences("login_num", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences(LoginActivity.TAG, Context.MODE_PRIVATE).edit().clear().commit();
	}

	// ---------------- 定位 ----------------

	public static double getLatitude() {
		// These values are read straight from BaseApplication's static location fields, with
		// nothing cached here.
		return BaseApplication.getLatitude();
	}

	public static double getLongitude() {
		return BaseApplication.getLongitude();
	}

	public static float getRadius() {
		return BaseApplication.getRadius();
	}

	/**
	 * 城市：选择城市页选过的城市，没有时为定位到的城市
	 */
	public static String getLocationCityName(Context context) {
		// A city picked by the user in the "Setting" file takes priority over the located city.
		String city = SharedPrefsUtil.getValue(context, "Setting", "city_name", "");
		if (TextUtils.isEmpty(city)) {
			city = BaseApplication.getmCityName();
		}
		// Never returns null, so callers can set the result as text directly.
		return city == null ? "" : city;
	}

	// ---------------- 系统 ----------------

	/**
	 * 是否安装了包名为 packageName 的应用
	 */
	public static boolean isInstallByread(String packageName) {
		try {
			// Flags 0 asks for basic package info only. NameNotFoundException is the only signal
			// used for "not installed".
			BaseApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 本进程是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// A null process list gives false, as if the app were in the background.
		if (processes == null) {
			return false;
		}
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == pid) {
				// Only IMPORTANCE_FOREGROUND counts. Lower levels, such as visible but not
				// focused, return false.
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	// ---------------- 文字 ----------------

	public static List<String> filledData(String[] data) {
		// Copies into an ArrayList because the list from Arrays.asList cannot grow or shrink. A
		// null array throws NullPointerException.
		return new ArrayList<String>(Arrays.asList(data));
	}

	public static boolean isUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * null、空白或 "null" 都算空
	 */
	public static boolean isBlank(String str) {
		// The trimmed text is compared ignoring case, so "  NULL " also counts as blank.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 银行卡号显示：只露出后四位，例如 "6222020200112233" 显示为 "**** **** **** 2233"
	 */
	public static String formatBankNumber(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		// Numbers of four characters or fewer are shown as they are, with no mask.
		if (cardNo.length() <= 4) {
			return cardNo;
		}
		// The mask is always three groups, whatever the length. For example, "123456" becomes
		// "**** **** **** 3456".
		return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * 金额保留两位小数，例如 50 → "50.00"
	 */
	public static String priceFormat1(double price) {
		// String.format uses the default locale, which decides the decimal separator; under a
		// comma locale 50 gives "50,00".
		return String.format("%.2f", price);
	}

	/**
	 * 金额文字转数值
	 */
	public static double priceFormat2(String price) {
		// Throws NumberFormatException for text that is not a number, and NullPointerException for
		// null.
		return Double.parseDouble(price);
	}

	/**
	 * 提案状态文字
	 */
	public static String getPropsalStatusStr(String status) {
		// Calling equals on the constant makes a null status safe; null and unknown codes both
		// give "".
		if ("apply".equals(status)) {
			return "申请中";
		} else if ("reject".equals(status)) {
			return "驳回";
		} else if ("over".equals(status)) {
			return "过期";
		} else if ("t".equals(status)) {
			return "已预留";
		}
		return "";
	}

	// ---------------- 图片 ----------------

	/**
	 * 本地图片文件，不能解码时为 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 资源图片的灰色副本
	 */
	public static Bitmap getGrayBitmap(Context context, int resId) {
		// The source is decoded at full size. It throws NullPointerException if the resource
		// cannot be decoded as an image.
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns every colour into its gray brightness while keeping alpha.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(src, 0, 0, paint);
		return gray;
	}

	/**
	 * 解码采样率：像素数不超过 maxNumOfPixels、短边不小于 minSideLength（-1 表示不限），
	 * 不大于 8 时取 2 的幂，否则取 8 的倍数
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Sizes up to 8 round up to a power of two: 3 becomes 4 and 5 becomes 8. Larger sizes
		// round up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Smallest sample that keeps the pixel count within the cap. For example, 4000×3000 with a
		// cap of 1,000,000 gives ceil(sqrt(12)) = ceil(3.46) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// Largest sample that keeps the short side at least minSideLength. For example, 4000×3000
		// with 500 gives min(8, 6) = 6. Without a limit it is 128.
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When both limits conflict, the pixel cap wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With no limits the sample size is 1. With only a pixel cap, lowerBound is used, so
		// 4000×3000 capped at 1,000,000 returns 4, which stays 4 after rounding. With a side
		// limit, upperBound is used, so 6 becomes 8 after rounding.
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
