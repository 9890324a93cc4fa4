/*
 * Inflates dialog_confirm in the custom_dialog style, then gives both buttons a default handler
 * that only dismisses the dialog. setNegativeButton and setPositiveButton replace that handler
 * through the same setButton path.
 */
package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * 提示对话框：一段文字和左右两个按钮。按钮的监听收到的是对话框本身；没有监听时点击只关闭对话框。
 */
public class CommonDialog extends Dialog {

	private TextView tvMessage;

	private Button btnNegative;

	private Button btnPositive;

	public CommonDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_confirm);
		tvMessage = (TextView) findViewById(R.id.tv_dialog_msg);
		btnNegative = (Button) findViewById(R.id.btn_dialog_cancel);
		btnPositive = (Button) findViewById(R.id.btn_dialog_ok);
		setButton(btnNegative, null, null, DialogInterface.BUTTON_NEGATIVE);
		setButton(btnPositive, null, null, DialogInterface.BUTTON_POSITIVE);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(btnNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(btnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Null text leaves the layout's label as it is. Each call installs a new click listener in
	 * place of the previous one and passes which (BUTTON_NEGATIVE or BUTTON_POSITIVE) on to the
	 * listener.
	 */
	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		if (text != null) {
			button.setText(text);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					dismiss();
				} else {
					// When a listener is set, the dialog stays open unless the listener itself
					// calls dismiss, as CustomDialog's listener does.
					listener.onClick(CommonDialog.this, which);
				}
			}
		});
	}
}
