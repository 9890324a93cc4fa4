package com.obneno.xinjue.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * 确认对话框：提示文字加 取消 / 确定，确定时回调 IDialogClick.confirm()。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private IDialogClick dialogClick;

	public CustomDialog(Context context, String message) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.tv_dialog_msg)).setText(message);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
	}

	public void setDialogClick(IDialogClick dialogClick) {
		this.dialogClick = dialogClick;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_dialog_ok && dialogClick != null) {
			dialogClick.confirm();
		}
	}

	/**
	 * 点击确定
	 */
	public interface IDialogClick {
		void confirm();
	}
}
