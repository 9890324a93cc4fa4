/*
 * Settings screen whose four rows open city selection, login-password change, gesture-password
 * setup or edit, and a logout confirmation sheet. The gesture row picks its target by checking
 * whether a gesture password is stored in shared preferences. Logout clears the IM caches and
 * login-sync state, deletes the saved default customer and user, opens LoginActivity and
 * broadcasts a logout action before finishing.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.im.DemoCache;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SettingsActivity.class.getName();
    /** 退出登录提示框 */
    public Dialog logOutDialog;
    /** 等待dlg */
    private CommonWaitDialog waitingDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_settings));
        getTitleBar().enableBack();
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.tv_set_area).setOnClickListener(this);
        findViewById(R.id.tv_set_password).setOnClickListener(this);
        findViewById(R.id.tv_set_fingerprint).setOnClickListener(this);
        findViewById(R.id.tv_set_logout).setOnClickListener(this);
    }

    private void initData() {
    }


    /**
     * 退出登录提示框
     */
    public Dialog createLogOutDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.logout_dialog, null);

        TextView txtLogout = (TextView) ll.findViewById(R.id.tv_set_logout);
        TextView txtCannel = (TextView) ll.findViewById(R.id.tv_set_cannel);

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog through the logOutDialog field, which onClick
                // assigns from the return value.
                if (logOutDialog != null) {
                    if (logOutDialog.isShowing()) {
                        logOutDialog.dismiss();
                    }
                }

                NimUIKit.clearCache();
                // 清理缓存&注销监听&清除状态
                DemoCache.clear();
                LoginSyncDataStatusObserver.getInstance().reset();
                //清除默认客户信息
                CommonUtil.delDefCust(SettingsActivity.this);

                CommonUtil.delUser(SettingsActivity.this);

                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                //设置登录类型,此处为在点击退出按钮登出
                Bundle bd = new Bundle();
                // loginType "other" marks this login launch as coming from the logout button.
                bd.putString("loginType", "other");
                intent.putExtras(bd);

                startActivity(intent);

                sendBroadcast(new Intent("com.channelsoft.android.LOGOUT"));
                finish();
            }
        });
        txtCannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (logOutDialog != null) {
                    if (logOutDialog.isShowing()) {
                        logOutDialog.dismiss();
                    }
                }
            }
        });

        Dialog mDialog = new Dialog(context, R.style.custom_dialog_1);
        mDialog.setContentView(ll);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity != null && !activity.isFinishing()) {
                mDialog.show();
            }
        }

        return mDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_area:
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set_password:
                intent = new Intent(this, EditLoginPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set_fingerprint:
                //"gesture_password"
                String gesturePassword = SharedPrefsUtil.getValue(this, "gesture", "gesture_password", "");
                LogUtil.d(TAG, "gesture set : " + !TextUtils.isEmpty(gesturePassword));
                if (TextUtils.isEmpty(gesturePassword)) {
                    intent = new Intent(this, SetupGesturePasswordActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, EditGesturePasswordActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_set_logout:
                // Each tap builds and shows a new dialog and replaces the one held in the field.
                logOutDialog = createLogOutDialog(this);
                break;
        }
    }
}
