/*
 * Base for fragment activities that adds each instance to ActivityCollector and logs the app out
 * after a minute in the background. onStop sets the shared Constant out flag and schedules a
 * one-minute timer when the app has left the foreground, unless a picture pick is under way.
 * onResume cancels the timer and, if the flag is still set, opens the customer screen with
 * isReselected. If the timer fires while the flag is still set, mHandler finishes every collected
 * activity.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.pgyersdk.crash.PgyCrashManager;
import com.obneno.xinjue.component.ActivityCollector;
import com.obneno.xinjue.component.TitleBar;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment1Activity extends FragmentActivity {
	private static final String TAG = BaseFragment1Activity.class.getName();
	private static final int LOGINOUT = 1001;
	private TitleBar titleBar = null;
	private Timer timer = null;
	private MyTimerTask mTimerTask;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		Constant.setOut(false);
		// 蒲公英崩溃
		PgyCrashManager.register(this);

	}

	/**
	 * Wraps the first child of the content view, so it works only after setContentView.
	 */
	public TitleBar getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBar(this,
					((ViewGroup) findViewById(android.R.id.content))
							.getChildAt(0));
		}
		return titleBar;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		// Coming back within the minute cancels the pending timer; the flag then decides whether
		// to reopen the customer screen.
		if (timer != null) {// 销毁定时器
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			timer.cancel();
			timer = null;
		}
		if (Constant.isOut()) {
			Intent intent = new Intent(this, MyCustomerActivity.class);
			intent.putExtra("isReselected", true);
			startActivity(intent);
		}
		Constant.setOut(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		/**
		 * 判断是否保持后台运行 1,程序运行，调用摄像头，相册，城市 2,程序切换到后台 3,程序切换到前台
		 */
		boolean isPick = SharedPrefsUtil.getValue(this, "Setting",
				"key_is_pick_picture", false);

		// Leaving for a picture pick counts as staying in front, so no timer starts.
		if (CommonUtil.isAppOnForeground(this) || isPick) {
			Constant.setOut(false);
		} else {
			Constant.setOut(true);
			timer = new Timer(true);
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			// 60000 ms is one minute; Timer(true) runs on a daemon thread.
			timer.schedule(mTimerTask, 60000);
		}
		Log.d("TAG", "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		// 蒲公英崩溃
		PgyCrashManager.unregister();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINOUT:
				Log.d(TAG, "mHandler LOGINOUT : " + Constant.isOut());
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (Constant.isOut()) {
					ActivityCollector.finishAll();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 程序在后台停留超时后发送退出消息
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.d(TAG, "send msg loginout :" + Constant.isOut());
			// The flag is checked again when the timer fires, since onResume may have cleared it;
			// the message moves finishing onto the main thread.
			if (Constant.isOut()) {
				Message message = new Message();
				message.what = LOGINOUT;
				mHandler.sendMessage(message);
			}
		}

	}
}
