package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obneno.xinjue.R;

/**
 * Last step of a customised-product request: an optional e-mail address for a copy. 确定 hands
 * the address ("" when empty) to the listener, which closes the dialog and submits; an address
 * that is given must look like one. 取消 closes without submitting.
 */
public class SendEmailDialog extends Dialog {

	private EditText etEmail;

	private EmailClickListener listener;

	public SendEmailDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_send_email);
		etEmail = (EditText) findViewById(R.id.et_se_email);

		findViewById(R.id.bt_se_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.bt_se_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = etEmail.getText().toString().trim();
				if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					Toast.makeText(getContext(), "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
					return;
				}
				listener.getPrice(email);
			}
		});
	}

	public void setListener(EmailClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Told the e-mail address, "" when none was given.
	 */
	public interface EmailClickListener {
		void getPrice(String email);
	}
}
