/*
 * Background thread that loads project types through SyncAction and publishes them in the shared
 * static Constant.projectTypeList. Status "1" stores the list and sends an empty message 9001.
 * Other statuses send message 1 with the reply's msg, and exceptions send message 1 with a fixed
 * retry text.
 */
package com.obneno.xinjue.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 获取项目类型列表
 */
public class GetProjectTypeThread extends Thread {

	private static String Tag = GetProjectTypeThread.class.getName();
	
	private Context mContext;

	private Handler mHandler;

	public GetProjectTypeThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void run() {
		super.run();
		LogUtil.d("GetProjectTypeThread", "GetProjectTypeThread start");
		SyncAction action = null;
		try {
			action = new SyncAction(mContext);
			Map<String, Object> resultMap = action.appProjectType();
			String status = (String) resultMap.get("status");
			if ("1".equals(status)) {
				LogUtil.d(Tag, "GetProjectTypeThread success");
				// The list is stored before message 9001 is sent, so the handler reads it, already
				// set, from the static field rather than from the message.
				Constant.projectTypeList=(List) resultMap.get("rpojectTypeList");
				Message msg = mHandler.obtainMessage();
				msg.what = 9001;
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
