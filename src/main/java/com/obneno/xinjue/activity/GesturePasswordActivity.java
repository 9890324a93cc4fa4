/*
 * Locks the app behind a drawn gesture pattern: the LocusPassWordView complete listener compares
 * the drawn pattern with the one stored under "gesture_password" in the "gesture" preferences. A
 * match clears the flag in Constant and replaces this screen with MyCustomerActivity. A mismatch
 * or a too-short pattern shows an error in the desc text. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, lets other code close this screen. The two footer links
 * lead to another login or to setting a new pattern.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.RoundImageView2;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;
import com.obneno.xinjue.view.LocusPassWordView;

public class GesturePasswordActivity extends Activity implements View.OnClickListener{
	public static final String TAG = GesturePasswordActivity.class.getSimpleName();
	private LocusPassWordView lpwv;
	private TextView desc;
	private RoundImageView2 header;

	/**
	 * Finishes this activity when another component sends the finish broadcast; the action check
	 * matches the filter registered in onCreate.
	 */
	private BroadcastReceiver finishRecive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.channelsoft.android.FINISH_ACTIVITY".equals(intent.getAction())) {
				GesturePasswordActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_password);
		IntentFilter filter = new IntentFilter("com.channelsoft.android.FINISH_ACTIVITY");
		// Paired with the unregister in onDestroy; a receiver left registered leaks, and
		// unregistering one that was never registered throws.
		registerReceiver(finishRecive, filter);
		initViews();
		initData();
	}
	
	private void initViews() {
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		desc = (TextView) findViewById(R.id.desc);
		header = (RoundImageView2) findViewById(R.id.civ_user_header);
		findViewById(R.id.tv_other).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			
			@Override
			public void onComplete(String mPassword) {
				// The stored pattern is read on each attempt, so a pattern changed on the edit
				// screen applies without recreating this activity.
				String password = SharedPrefsUtil.getValue(GesturePasswordActivity.this, "gesture",
					"gesture_password", "");
				LogUtil.d("gesture password checked");
          		// On a match this screen finishes, then the customer list starts with both
          		// selection extras set to true.
          		if (password.equals(mPassword)) {
					Constant.setnoPassword(false);
					finish();
          			Intent intent = new Intent(GesturePasswordActivity.this, MyCustomerActivity.class);
					intent.putExtra("isReselected", true);
					intent.putExtra("isSelectCust", true);
          			startActivity(intent);
				} else {
					desc.setText("手势密码错误,请重新输入");
				}
				// Runs after both outcomes, so the drawn path is cleared for the next try.
				lpwv.clearPassword();
			}
			
			@Override
			public void onError() {
				// Called when too few points are joined; the text is also turned red.
				desc.setText("至少链接4个点请重新输入");
				desc.setTextColor(getResources().getColor(R.color.red_text_color));
			}
		});
	}
	
	private void initData() {
		// The avatar key joins a fixed prefix with the account from CommonUtil. When nothing is
		// stored, nothing is set and the layout's image stays. A URL goes through setImageUrl1;
		// any other value is read as a local file path and decoded to a bitmap.
		String imageUrl = SharedPrefsUtil.getValue(this, "Setting", "headImg_UserId_" + CommonUtil.getAccount2DB(this) , "");
		if (!TextUtils.isEmpty(imageUrl)) {
			if (CommonUtil.isUrl(imageUrl)) {
				header.setImageUrl1(imageUrl);
			} else {
				Bitmap bitmap = CommonUtil.getLoacalBitmap(imageUrl);
				header.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getGesPassword();
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.d(TAG, "onDestroy");
		super.onDestroy();
		unregisterReceiver(finishRecive);
	}
	
	private void getGesPassword() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_other:
				// This screen is not finished, so it stays below the login screen.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("loginType", "other");
				startActivity(intent);
				break;
			case R.id.tv_forget:
				// The flag is cleared before the screen that sets a new pattern opens.
				Constant.setnoPassword(false);
				startActivity(new Intent(this, EditGesturePasswordActivity.class));
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, consuming the event, so the back key does not leave this screen;
		// other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
