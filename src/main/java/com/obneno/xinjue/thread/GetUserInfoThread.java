/*
 * Background thread that logs in with the given account and password through SyncAction. On status
 * "1" it saves ten profile fields into the preferences file named by LoginActivity.TAG and then
 * sends empty message 103. Other statuses send message 1 with either a fixed account-bound text
 * for msgCode "404" or the reply's msg. Exceptions send message 1 with a fixed retry text.
 */
package com.obneno.xinjue.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obneno.xinjue.activity.LoginActivity;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.Map;

/**
 * 获取用户信息
 */
public class GetUserInfoThread extends Thread {

	private static String Tag = GetUserInfoThread.class.getName();

	private Context mContext;

	private Handler mHandler;

	private String account;

	private String password;

	/**
	 * The handler comes between account and password in the argument order.
	 */
	public GetUserInfoThread(Context context, String account, Handler handler,
			String password) {
		mContext = context;
		mHandler = handler;
		this.account = account;
		this.password = password;
	}

	public void run() {
		super.run();
		LogUtil.d("SetCityIdThread", "SetCityIdThread start");
		SyncAction action = null;
		try {
			action = new SyncAction(mContext);
			Map<String, Object> resultMap = action.login(account, password);
			String status = (String) resultMap.get("status");
			if ("1".equals(status)) {
				LogUtil.d(Tag, "login success");
				// Each field is read with toString, so a missing key throws and lands in the catch
				// below; fields written before it stay saved.
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "userType", resultMap.get("userType").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "memberId", resultMap.get("memberId").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "userLevel", resultMap.get("userLevel").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "headImg", resultMap.get("headImg").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "email", resultMap.get("email").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "companyName", resultMap.get("companyName").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "mobile", resultMap.get("mobile").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "customerName", resultMap.get("customerName").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "custId", resultMap.get("custId").toString());
				SharedPrefsUtil.putValue(mContext, LoginActivity.TAG, "bindCode", resultMap.get("bindCode").toString());
				if (mHandler != null) {
					// Sent only after all ten writes, so the receiver can read the stored profile.
					mHandler.sendEmptyMessage(103);
				}
			} else {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					// msgCode "404" replaces the server text with a fixed account-bound message.
					if("404".equals(resultMap.get("msgCode"))){
						msg.obj = "帐号已绑定手机";
					}else{
						msg.obj = (String) resultMap.get("msg");
					}
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = "系统错误，稍后重试";
				mHandler.sendMessage(msg);
			}
		}
	}

}
