/*
 * Withdraws commission to a bank card. The starting intent supplies "ticheng", the maximum amount,
 * and "count", the withdrawals still allowed. The user picks a card through
 * PickIssuingBankActivity, enters holder name and amount, and confirms. isPrepareForWithDraw
 * validates the form, then appResWithdraw calls SyncAction on a worker thread and posts
 * DRAW_SUCCESS or FILE to mHandler. On success the activity returns the updated count as its
 * result and finishes; the top-right button opens card management.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;

import java.util.Map;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WithdrawActivity.class.getName();
    private static final int SUCCESS = 0;
    private static final int FILE = 1;
    private static final int DRAW_SUCCESS = 2;

    private TextView tvBankName;
    private TextView tvCardNo;
    /**
     * Receives the raw card number from the pick result, while tvCardNo shows the formatted one.
     */
    private TextView etCardNo;
    private EditText etHolderName;
    private EditText etAmount;
    private TextView tvDrawTime; //提现次数

    private CommonWaitDialog waitingDlg = null;

    private String bankName;
    private String holderName;
    private String amount;
    private String cardNo;
    /**
     * Set only by onActivityResult and sent with the withdrawal request.
     */
    private String cardId;
    /**
     * Maximum withdrawable amount as text; parsed as a double during validation and shown in the
     * amount hint.
     */
    private String ticheng = "";  //提成金额
    /**
     * The value "0" blocks the confirm button; it is refreshed from the server's response after a
     * successful withdrawal.
     */
    private String drawTime = ""; //可提现次数
    private String bankCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_withdraw));
        getTitleBar().enableBack();
        getTitleBar().setTopRightBtn(true, "管理银行卡", R.color.color_white, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                managerCards();
            }
        });


        initViews();
        initData();
    }

    protected void managerCards() {
        startActivity(new Intent(this, BankcardManageActivity.class));
    }

    private void initViews() {
        tvBankName = (TextView) findViewById(R.id.txt_bank_name);
        // Hidden until a card is picked; validation treats an empty bank name as no card chosen.
        tvBankName.setVisibility(View.GONE);
        tvCardNo = (TextView) findViewById(R.id.txt_card_no);
        tvCardNo.setVisibility(View.GONE);
        etCardNo = (TextView) findViewById(R.id.et_card_no);
        etHolderName = (EditText) findViewById(R.id.et_holder_name);
        etAmount = (EditText) findViewById(R.id.et_amount);
        tvDrawTime = (TextView) findViewById(R.id.txt_withdraw_times);
        findViewById(R.id.rl_issuing).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_confirm).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // getExtras() is used without a null check, so the starting intent must carry extras.
        this.ticheng = intent.getExtras().getString("ticheng");
        this.drawTime = intent.getExtras().getString("count");
        etAmount.setHint("本次最多转出" + ticheng + "元");
        tvDrawTime.setText(drawTime);
    }

    /**
     * 提现
     */
    private void appResWithdraw(final String cardId, final String cash) {
        // Any dialog still showing is dismissed before its reference is replaced.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        waitingDlg = new CommonWaitDialog(this, "请稍后...");
        waitingDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(WithdrawActivity.this);
                Map<String, Object> map = action.appResWithdraw(cardId, cash);
                String status = (String) map.get("status");

                // Only the status string "1" counts as success; anything else, including null,
                // posts the server's "msg" text.
                if ("1".equals(status)) {
                    // Written on the worker thread and read by the handler when it builds the
                    // result intent.
                    drawTime = (String) map.get("count");
                    Message msg = mHandler.obtainMessage();
                    msg.what = DRAW_SUCCESS;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing before the switch covers both outcomes.
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            switch (msg.what) {
                case FILE:
                    if (waitingDlg != null && waitingDlg.isShowing()) {
                        waitingDlg.dismiss();
                    }
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(WithdrawActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                    break;
                case DRAW_SUCCESS: //提现成功
                    Toast.makeText(WithdrawActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    // The caller receives the remaining withdrawal count under "count" with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("count", drawTime);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_issuing:
                Intent intent = new Intent(this, PickIssuingBankActivity.class);
                // Request code 1000 must match the check in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_withdraw_confirm:
                // Only the exact string "0" blocks; any other value, including an empty string,
                // goes on to validation.
                if ("0".equals(this.drawTime)) {
                    Toast.makeText(this, "今日提现次数已满", Toast.LENGTH_SHORT).show();
                } else {
                    withDraw();
                }
                break;
        }
    }


    private void withDraw() {
        if (isPrepareForWithDraw()) {
            // cardId comes from the bank pick and amount from the validation that just ran.
            appResWithdraw(cardId, amount);
        }
    }

    /**
     * The checks run in order: bank picked, holder name, amount entered as a number, amount within ticheng.
     * The first failure shows its toast and returns false, and later fields are not read.
     */
    private boolean isPrepareForWithDraw() {
        boolean isReady = false;
        bankName = tvBankName.getText().toString();
        if (TextUtils.isEmpty(bankName)) {
            Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
        } else {
            holderName = etHolderName.getText().toString().trim();
            if (TextUtils.isEmpty(holderName)) {
                Toast.makeText(this, "请选择持卡人姓名", Toast.LENGTH_SHORT).show();
            } else {
                amount = etAmount.getText().toString().trim();
                // matches() requires the whole string to fit, so "12", "12.", "12.5" and ".5" pass
                // while "1.2.3", "-3" and "abc" fail and show the prompt.
                if (TextUtils.isEmpty(amount) || !amount.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("hdkshkjdksjkl", ticheng + "!!!!!!!" + amount);
                    // An amount equal to ticheng is allowed; with ticheng "100", "100" passes but
                    // "100.01" is rejected.
                    if (Double.parseDouble(amount) > Double.parseDouble(ticheng)) {
                        Toast.makeText(this, "提现金额超出总额", Toast.LENGTH_SHORT).show();
                    } else {
                        isReady = true;
                    }
                }
            }
        }
        return isReady;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the bank pick result is handled here; every result still reaches super.
        if ((resultCode == RESULT_OK) && (requestCode == 1000)) {
            bankName = data.getStringExtra("cardName");
            // The formatted number is for display, while etCardNo gets the unformatted one.
            cardNo = CommonUtil.formatBankNumber(data.getStringExtra("cardNo"));
            cardId = data.getStringExtra("cardId");
            tvBankName.setText(bankName);
            tvCardNo.setText(cardNo);
            etCardNo.setText(data.getStringExtra("cardNo"));
            tvBankName.setVisibility(View.VISIBLE);
            tvCardNo.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its wait dialog on the closed screen.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        super.onDestroy();
    }
}
