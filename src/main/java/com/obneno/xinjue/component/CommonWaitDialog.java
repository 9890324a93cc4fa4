/*
 * Builds a wait dialog in the custom_dialog style from the dialog_common_wait layout and fills in
 * its message.
 */
package com.obneno.xinjue.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * 等待对话框：转圈加一行提示文字。
 */
public class CommonWaitDialog extends Dialog {

	public CommonWaitDialog(Context context, String message) {
		super(context, R.style.custom_dialog);
		// The content view has to be set before findViewById, or the text lookup finds nothing.
		setContentView(R.layout.dialog_common_wait);
		((TextView) findViewById(R.id.tv_wait_msg)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
