/*
 * Base class for the app's activities: it adds each instance to ActivityCollector, registers it
 * with the crash manager, and logs the user out after the app stays in the background. onCreate
 * may open the gesture-password screen. onStop sets the shared out flag in Constant and starts a
 * 60-second timer, but only when the app has left the foreground and no picture is being picked.
 * If the flag is still set when MyTimerTask fires, the task posts LOGINOUT to mHandler, which
 * calls ActivityCollector.finishAll. onResume cancels the pending timer, reopens
 * MyCustomerActivity if the flag is set, and then clears the flag.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.pgyersdk.crash.PgyCrashManager;
import com.obneno.xinjue.component.ActivityCollector;
import com.obneno.xinjue.component.TitleBar;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends FragmentActivity
{

    private static final String TAG = BaseActivity.class.getName();
    private static final int LOGINOUT = 1001;
    private TitleBar titleBar = null;
    private Timer timer = null;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread;
     * MyTimerTask runs on the timer thread and reaches the UI only through this handler.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case LOGINOUT:
                    Log.d(TAG, "mHandler LOGINOUT : " + Constant.isOut());

                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    // The flag is checked again here because onResume may have cleared it after
                    // the task posted but before this message was handled.
                    if (Constant.isOut())
                    {
                        ActivityCollector.finishAll();
                    }
                    break;

                default:
                    break;
            }

        }
    };
    private MyTimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivityCollector.addActivity(this);

        PgyCrashManager.register(this);

        // When a stored gesture password is non-empty and Constant.noPassword() is true, the
        // gesture screen opens on top of this one.
        String isSetGesture = SharedPrefsUtil.getValue(this, "gesture", "gesture_password", "");
        Constant.setOut(false);
        if (!TextUtils.isEmpty(isSetGesture) && Constant.noPassword())
        {
            Intent intent = new Intent(this, GesturePasswordActivity.class);
            startActivity(intent);
        }
    }

    public TitleBar getTitleBar()
    {
        if (titleBar == null)
        {
            // Wraps the first child of the content view, so setContentView must have run first;
            // the bar is built once and reused.
            titleBar = new TitleBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        }
        return titleBar;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();

        Log.d(TAG, "onResume");
        // Returning before the timer fires cancels both the task and the timer, so the logout
        // never happens.
        if (timer != null)
        {
            if(mTimerTask != null)
            {
                mTimerTask.cancel();
            }
            timer.cancel();
            timer = null;
        }
        if (Constant.isOut())
        {
            Intent intent = new Intent(this, MyCustomerActivity.class);
            intent.putExtra("isReselected", true);
            startActivity(intent);
        }
        Constant.setOut(false);

    }

    protected void onStop()
    {
        super.onStop();

        // Leaving the app to pick a picture does not count as going to the background.
        boolean ispick = SharedPrefsUtil.getValue(this, "Setting", "key_is_pick_picture", false);
        if (!CommonUtil.isAppOnForeground(this) && !ispick)
        {
            Constant.setOut(true);
            timer = new Timer(true);
            if(mTimerTask != null)
            {
                mTimerTask.cancel();
            }

            mTimerTask = new MyTimerTask();
            // 60000 ms means the logout runs one minute after the app is backgrounded, unless
            // onResume cancels it first.
            timer.schedule(mTimerTask, 60000);
        }
        else
        {
            Constant.setOut(false);
        }

        Log.d("TAG", "onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityCollector.removeActivity(this);

        PgyCrashManager.unregister();
    }

    class MyTimerTask extends TimerTask
    {

        @Override
        public void run()
        {
            Log.d(TAG, "send msg loginout :" + Constant.isOut());
            if (Constant.isOut())
            {
                Message message = new Message();
                message.what = LOGINOUT;
                mHandler.sendMessage(message);
            }
        }

    }
}
