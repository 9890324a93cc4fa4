/*
 * Launch screen that starts permissions, location and the version check, then routes the user
 * after a short pause. onCreate asks for runtime permissions, reads the guide flag, stores the
 * screen size in CommonUtil and refills Constant.SourceDateList on a worker thread. It then calls
 * showView and starts CheckVersionThread, which reports back to versionHandler. showView starts
 * the application's LocationClient. After 3 s a finished guide leads to auto-login, via
 * GetUserInfoThread replying to mHandler, or to the login screen; otherwise the Welcome screen
 * opens after 2 s. Every route goes through RedirectMainActivity, which finishes this activity.
 */
package com.obneno.xinjue.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;
import com.obneno.xinjue.R;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.thread.CheckVersionThread;
import com.obneno.xinjue.thread.GetUserInfoThread;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序主入口
 * 
 * 
 */
public class MainActivity extends Activity {

    /** 是否完成新手指导 */
    private boolean isFinishGuide = true;

    // 百度定位
    public LocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The permission request is not awaited: the rest of onCreate runs at once while the
        // system dialog is shown.
        requestPermissions();
        // 读取SharePreferences获取用户设置项
        isFinishGuide = SharedPrefsUtil.getValue(this, "Setting",
                "is_finish_guide", false);

        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();

        // The display size is saved in the shared CommonUtil instance, so other screens can read
        // it without querying the window again.
        CommonUtil.newInstance().setScreenWidth(display.getWidth());
        CommonUtil.newInstance().setScreenHeight(display.getHeight());

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The list is cleared and then replaced from the R.array.date resource on a
                // background thread, so onCreate does not wait for filledData.
                Constant.SourceDateList.clear();
                Constant.SourceDateList = CommonUtil
                        .filledData(getResources().getStringArray(R.array.date));
            }
        }).start();

        // Both the routing delay and the version check run asynchronously, so either one can reach
        // its handler first.
        showView();
        new CheckVersionThread(this, versionHandler).start();
    }

    private void requestPermissions() {
        // Runtime permissions exist only from API 23; on older systems nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取写存储卡、读手机设备信息、照相，位置权限
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_APN_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            } else {
                // This branch runs when any one of the ten checked permissions is not granted; the
                // whole eleven-entry array is then requested under request code 10011.
                requestPermissions(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.WRITE_APN_SETTINGS }, 10011);
            }
        }
    }

    /**
     * 启动定位，延时后进入登录、主画面或引导画面
     */
    private void showView() {

        //首次定位
        BaseApplication	mApplication = (BaseApplication) this.getApplication();
        // The client belongs to the application object and is shared; InitLocation must set its
        // options before start is called.
        mLocationClient = mApplication.mLocationClient;
        InitLocation();
        mLocationClient.start();

        if (isFinishGuide) {// 直接到登录画面
            // 延时的停顿
            Handler initHandler = new Handler();
            // After 3000 ms a stored account triggers auto-login with the saved account and
            // password, and the result comes back to mHandler as code 103 or 1; without an account
            // the login screen opens.
            initHandler.postDelayed(new Runnable() {
                public void run() {
                    // Back during the pause has closed the splash: nothing more opens.
                    if (isFinishing()) return;

                    // 再判断是否下次自动登录
                    if (CommonUtil.bHasAccount(MainActivity.this)) {// 有账号存在
                        // 自动登录线程
                        new GetUserInfoThread(MainActivity.this,
                                CommonUtil.getAccount2DB(MainActivity.this),
                                mHandler,
                                CommonUtil.getLoginPwd(MainActivity.this))
                                .start();
                    } else {
                        // 进入登录画面
                        RedirectMainActivity(LoginActivity.class);
                    }
                }
            }, 3000);
        } else {
            // 延时的停顿
            Handler initGuideHandler = new Handler();
            // With the guide unfinished, the Welcome screen opens after 2000 ms instead, with no
            // login attempt.
            initGuideHandler.postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing()) return;
                    RedirectMainActivity(WelcomeActivity.class);
                }
            }, 2000);
        }

    }

    /**
     * 设置定位参数
     */
    private void InitLocation() {
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系

        // A nonzero span makes the client report repeatedly, here every 1000 ms, rather than
        // locating once.
        int span = 1000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要

        mLocationClient.setLocOption(option);
    }

    /**
     * 更新弹出框
     */
    private void updateVersion(final String newVersion) {

        // Registers with the Pgyer update service; only onUpdateAvailable acts, showing a dialog
        // that cannot be cancelled by touch.
        PgyUpdateManager.register(this, new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final String result) {
                new AlertDialog.Builder(MainActivity.this).setTitle("更新")
                        .setCancelable(false)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                    int keyCode, KeyEvent event) {
                                switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    MainActivity.this.finish();
                                    break;
                                default:
                                    break;
                                }
                                // Returning false leaves the back key unconsumed after the
                                // activity has been told to finish.
                                return false;
                            }
                        })
                        // 设置内容
                        .setMessage(
                                "检测到最新版本v" + newVersion + "，请立即升级！")
                        // 设置确定按钮
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {

                                        try {
                                            // The update result is JSON; only code "0" leads to
                                            // reading data.downloadURL and starting the download,
                                            // and a parse error is just printed, leaving no
                                            // download.
                                            JSONObject jsonData = new JSONObject(
                                                    result);
                                            if ("0".equals(jsonData
                                                    .getString("code"))) {
                                                JSONObject obj = jsonData
                                                        .getJSONObject("data");
                                                String url = obj
                                                        .getString("downloadURL");
                                                UpdateManagerListener
                                                        .startDownloadTask(
                                                                MainActivity.this,
                                                                url);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }).show();
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }

    /**
     * 跳转到指定画面并结束当前画面
     * 
     * @param clazz
     */
    private void RedirectMainActivity(Class<?> clazz) {
        // Finishing right after starting the target removes the splash from the back stack, so
        // Back does not return to it.
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Umeng session timing, paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this); // 统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this); // 友盟统计时长
        super.onPause();

    }

    /** 版本检测：服务器版本与本机版本不同时提示更新 */
    Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only message 201 is handled, and it needs a non-null version string in obj. Any
                // difference from the installed versionName, not only a higher one, prompts the
                // update: for example, server "2.1.0" against installed "2.0.3" calls
                // updateVersion("2.1.0"), while equal strings do nothing.
                if (msg.what == 201 && !msg.obj.equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                    updateVersion((String) msg.obj);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 103 is a successful auto-login and opens the main fragment screen; code 1
            // toasts the failure text and forces the login screen. Any other code is ignored,
            // leaving the splash open.
            switch (msg.what) {

            case 103:
               // 登录成功
                RedirectMainActivity(MainFragmentActivity.class);
                break;
            case 1:
                //失败，强制登陆
                //提示
                String failMsg = msg.obj.toString();
                Toast.makeText(getBaseContext(), failMsg, Toast.LENGTH_LONG).show();
                RedirectMainActivity(LoginActivity.class);
                break;

            default:
                break;
            }
        }
    };
}
