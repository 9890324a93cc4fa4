/*
 * Background thread that fetches the app version through SyncAction and reports to the handler.
 * Status "1" sends message 201 carrying the appVersion text. Any other status sends message 1 with
 * the reply's msg, and any exception sends message 1 with a fixed retry text.
 */
package com.obneno.xinjue.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.Map;

/**
 * 检测版本信息
 */
public class CheckVersionThread extends Thread {

	private static String Tag = CheckVersionThread.class.getName();
	
	private Context mContext;

	private Handler mHandler;

	public CheckVersionThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void run() {
		super.run();
		LogUtil.d("SetCityIdThread", "SetCityIdThread start");
		SyncAction action = null;
		try {
			action = new SyncAction(mContext);
			Map<String, Object> resultMap = action.getAppVersion();
			String status = (String) resultMap.get("status");
			if ("1".equals(status)) {
				LogUtil.d(Tag, "checkVersion success");
				Message msg = mHandler.obtainMessage();
				msg.what = 201;
				// A missing appVersion makes toString throw, which the catch below reports as
				// message 1.
				msg.obj = resultMap.get("appVersion").toString();
				mHandler.sendMessage(msg);
			} else {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = (String) resultMap.get("msg");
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
