/*
 * Extends CommonDialog and changes only the positive button, so the negative button keeps the
 * default behaviour of just closing.
 */
package com.obneno.xinjue.component;

import android.content.Context;
import android.content.DialogInterface;

import com.obneno.xinjue.dialog.CommonDialog;

/**
 * 确认对话框：提示文字加 取消 / 确定，确定时回调 IDialogClick.confirm()。
 */
public class CustomDialog extends CommonDialog {

	private IDialogClick dialogClick;

	public CustomDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// Null text keeps the layout's own label. The dialog is dismissed before confirm() runs,
		// and with no IDialogClick set a click only closes it.
		setPositiveButton(null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				if (dialogClick != null) {
					dialogClick.confirm();
				}
			}
		});
	}

	public void setDialogClick(IDialogClick dialogClick) {
		this.dialogClick = dialogClick;
	}

	/**
	 * 点击确定
	 */
	public interface IDialogClick {
		void confirm();
	}
}
