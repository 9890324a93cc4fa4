/*
 * Asks for the login password before the user may set a new gesture password. On confirm, the
 * trimmed input must be non-empty and must equal the login password stored through CommonUtil. A
 * match opens SetupGesturePasswordActivity and finishes this screen; a mismatch shows a toast.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.util.CommonUtil;

/**
 * 修改手势密码验证原密码<br>
 * 
 */
public class EditGesturePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = EditGesturePasswordActivity.class
			.getName();

	/** 登录密码输入框 */
	private EditText etPassword;
	/**密码*/
	private TextView oldpassword;
	/** 密码 */
	private String loginPassword;
	/** 等待框 */
	private CommonWaitDialog waitingDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		getTitleBar().setTitle("修改手势密码");
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		oldpassword = (TextView) findViewById(R.id.tv_1);
		// Reuses the password-edit layout and relabels its field for the login password.
		oldpassword.setText("密码");
		etPassword = (EditText) findViewById(R.id.et_old_password);
		etPassword.setHint("请输入登录密码");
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
			String oldPwd = CommonUtil.getLoginPwd(this);
			// isPrepareForSubmit has just set loginPassword to the trimmed, non-empty input, so it
			// is not null here. Finishing drops this screen from the back stack.
			if(loginPassword.equals(oldPwd)){
				startActivity(new Intent(this, SetupGesturePasswordActivity.class));
	            finish();
			}
			else{
				Toast.makeText(this, "你输的密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
			}
            
		}
	}

	private boolean isPrepareForSubmit() {
		boolean ret = false;
		loginPassword = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(loginPassword)) {
			Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}

}
