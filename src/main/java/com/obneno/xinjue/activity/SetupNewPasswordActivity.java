/*
 * Sets a new login password. The old password comes from the launching intent, and the two new
 * entries come from the form. submit validates both entries, then appChangePwd shows a wait dialog
 * and runs the server call on a worker thread. The worker posts CHANGE_SUCCESS or CHANGE_FILE to
 * mHandler, which closes the dialog on the main thread. On success the handler deletes the saved
 * user and returns to LoginActivity; on failure it shows the server message.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.Map;

public class SetupNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SetupNewPasswordActivity.class.getName();

    private EditText etPassword;
    private EditText etConfirmPassword;
    private String oldPassword;
    private String password;
    private String confirmPassword;

    /** 等待dlg */
    private CommonWaitDialog waitingDlg = null;
    private static final int CHANGE_SUCCESS = 0;
    private static final int CHANGE_FILE = 1;

    /**
     * Runs on the main thread, so all dialog and toast work for the worker's result happens here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case CHANGE_SUCCESS:
                    Toast.makeText(SetupNewPasswordActivity.this, "修改新密码成功", Toast.LENGTH_LONG).show();
                    // After a successful change the stored user is removed, and LoginActivity is
                    // opened with CLEAR_TOP so that activities above an existing login screen are
                    // closed.
                    CommonUtil.delUser(SetupNewPasswordActivity.this);
                    Intent intent = new Intent(SetupNewPasswordActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case CHANGE_FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    // For a failure the worker puts the server's "msg" string in obj; for success
                    // obj holds the whole map.
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(SetupNewPasswordActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_new_password);
        getTitleBar().setTitle("设置新密码");
        getTitleBar().enableBack();
        initViews();
        initData();
    }

    private void initViews() {
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    private void initData() {
        // The old password comes only from the intent extra "oldPassword" and is sent as given.
        oldPassword = getIntent().getStringExtra("oldPassword");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                submit();
                break;
        }
    }

    /**
     * 应用修改密码
     *
     * @param id      用户id
     * @param userType 用户类型
     * @param oldPwd  旧密码
     * @param newPwd  新密码
     */
    private void appChangePwd(final String id, final String userType, final String oldPwd, final String newPwd) {
        //显示等待
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction sy = new SyncAction(SetupNewPasswordActivity.this);
                Map<String, Object> map = sy.appChangePwd(id, userType, oldPwd, newPwd);
                // Status "1" means success; any other value, including a missing one, takes the
                // failure path.
                String status = (String) map.get("status");
                if ("1".equals(status)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = CHANGE_SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = CHANGE_FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 提交数据
     */
    private void submit() {
        if (isPrepareForSubmit()) {
            // confirmPassword is sent as the new password; validation has already made it equal to
            // password.
            appChangePwd(CommonUtil.getUserId(SetupNewPasswordActivity.this),
                    CommonUtil.getUserData(SetupNewPasswordActivity.this, "userType")
                    , oldPassword, confirmPassword);
        }
    }

    private boolean isPrepareForSubmit() {
        // Input is trimmed, so an entry of only spaces counts as empty. Validation stops at the
        // first failing check.
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        confirmPassword = etConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "二次密码输入不一致，请核对", Toast.LENGTH_SHORT).show();
            etConfirmPassword.requestFocus();
            return false;
        }
        return true;
    }

}
