/*
 * Takes the old password and passes it to SetupNewPasswordActivity as the "oldPassword" extra,
 * then finishes. Here it is only checked for being non-empty after trimming; it is not compared
 * with any stored value in this screen.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;

/**
 * 修改登录密码验证原密码<br>
 * 
 */
public class EditLoginPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = EditLoginPasswordActivity.class
			.getName();

	/** 旧密码 */
	private EditText etPassword;

	/** 密码 */
	private String oldPassword;
	/** 等待框 */
	private CommonWaitDialog waitingDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		getTitleBar().setTitle("修改密码");
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		etPassword = (EditText) findViewById(R.id.et_old_password);
		findViewById(R.id.bt_confirm).setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			submit();
			break;
		}
	}

	private void submit() {
		if (isPrepareForSubmit()) {
			Intent intent = new Intent(this, SetupNewPasswordActivity.class);
			intent.putExtra("oldPassword", oldPassword);
			startActivity(intent);
			// Finishing removes this step, so Back from the next screen does not return here.
			finish();
		}
	}

	private boolean isPrepareForSubmit() {
		boolean ret = false;
		// The input is trimmed, so leading or trailing spaces are neither forwarded nor counted as
		// input.
		oldPassword = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}

}
