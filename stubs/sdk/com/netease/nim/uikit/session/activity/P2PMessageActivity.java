/* Stand-in for the NetEase NIM uikit's P2PMessageActivity: the one-to-one chat screen. A plain screen titled with the
 * other side's account (extra "account"); opening it reads that account's messages. */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class P2PMessageActivity extends Activity {
	public static final String EXTRA_ACCOUNT = "account";

	public static void start(Context context, String contactId, Object customization, Object anchor) {
		Intent intent = new Intent(context, P2PMessageActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, contactId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		NIMClient.getService(MsgService.class).clearUnreadCount(account);
		setTitle(account);
		TextView title = new TextView(this);
		title.setText(account);
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		setContentView(title);
	}
}
