/*
 * Records a new gesture password by asking for the same pattern twice. LocusPassWordView reports
 * each touched point through showPoint, which lights the matching cell of a nine-cell preview
 * grid. It reports a finished pattern through onComplete, where the isSetuped flag decides whether
 * the pattern is the first draw or the confirmation. A matching second draw saves the pattern to
 * the same preference key that SettingsActivity reads. The screen then finishes, and when asked it
 * opens the customer screen first.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.GesturePasswordAdapter;
import com.obneno.xinjue.bean.GesturePasswordItem;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;
import com.obneno.xinjue.view.LocusPassWordView;

import java.util.ArrayList;
import java.util.List;

public class SetupGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SetupGesturePasswordActivity.class.getSimpleName();

    private TextView desc;
    private LocusPassWordView lpwv;
    private GridView gvSmall;
    private List<GesturePasswordItem> items;
    private GesturePasswordAdapter adapter;

    /**
     * password holds the first drawing; isSetuped is true while the screen waits for the
     * confirming draw.
     */
    private String password;
    private boolean isSetuped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_gesture_password);
        getTitleBar().enableBack();
        getTitleBar().setTitle("设置手势密码");
        initViews();
        initData();
    }

    private void initViews() {
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        gvSmall = (GridView) findViewById(R.id.gv_small);
        desc = (TextView) findViewById(R.id.desc);
        findViewById(R.id.tv_close).setOnClickListener(this);

        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                desc.setTextColor(0xffffffff);
                // First draw: store it and ask again. Second draw: save it if equal, or reset to
                // first-draw mode so the next pattern starts a new pair.
                if (!isSetuped) {
                    password = mPassword;
                    LogUtil.d("onComplete.password recorded");
                    desc.setText("请再次绘制启动密码");
                    isSetuped = true;
                } else {
                    if (password.equals(mPassword)) { // 比较密码
                        resetGesturePassword();
                    } else {
                        desc.setText("两次绘制不一致请重新绘制");
                        isSetuped = false;
                    }
                }
                // The drawing and the preview cells are cleared after every completed pattern,
                // whether or not it matched.
                lpwv.clearPassword();
                for (GesturePasswordItem item : items) {
                    item.isSelected = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                desc.setText("至少链接4个点请重新输入");
                desc.setTextColor(0xffff0000);
                for (GesturePasswordItem item : items) {
                    item.isSelected = false;
                }
                adapter.notifyDataSetChanged();
            }
        });

        lpwv.setListener(new LocusPassWordView.lpwvListener() {
            @Override
            public void showPoint(int sPoint) {
                // sPoint indexes the nine items built in initData, so it must be between 0 and 8.
                items.get(sPoint).isSelected = true;
                adapter.notifyDataSetChanged();
            }
        });

    }

    protected void resetGesturePassword() {
        LogUtil.d("resetGesturePassword");
        // 设置新密码
        SharedPrefsUtil.putValue(this, "gesture", "gesture_password", password);

        Toast.makeText(this, "设置手势密码成功", Toast.LENGTH_SHORT).show();

        gotoCustomer();

        finish();
    }

    private void initData() {
        items = new ArrayList<GesturePasswordItem>();
        for (int i = 0; i < 9; i++) {
            GesturePasswordItem item = new GesturePasswordItem();
            item.isSelected = false;
            items.add(item);
        }
        adapter = new GesturePasswordAdapter(this, items);
        gvSmall.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                closeMtGesturePwd();
                break;
        }
    }

    private void closeMtGesturePwd() {
        finish();
    }

    private void gotoCustomer() {
        // Only when the caller sets isGotoCust does this open MyCustomerActivity, with reselect
        // and select-customer flags, before finishing.
        boolean isGotoCust = getIntent().getBooleanExtra("isGotoCust", false);
        if (isGotoCust) {
            Intent intent = new Intent(SetupGesturePasswordActivity.this, MyCustomerActivity.class);
            intent.putExtra("isReselected", true);
            intent.putExtra("isSelectCust", true);
            startActivity(intent);
        }
    }

}
