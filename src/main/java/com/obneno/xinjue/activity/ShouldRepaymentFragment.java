/*
 * Shows the host CreditQuotaActivity's credit figures on a circular progress bar and two text
 * views. onCreateView only inflates the layout. onActivityCreated binds the views and registers
 * three tappable rows with the fragment as their click listener. It then reads totalQuota,
 * usedQuota, orders and preQuota from the activity and hands them to initCircleProgressBar.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.view.CircleProgressBar;

/**
 * Repayment summary screen. Its view fields stay null until initView runs from onActivityCreated,
 * which then applies the activity's figures; initCircleProgressBar does nothing before then.
 */
public class ShouldRepaymentFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ShouldRepaymentFragment.class.getName();
    /**
     * Inflated root, kept so initView can look up child views after onCreateView has returned.
     */
    private View view;
    private CircleProgressBar circleBar;
    private TextView tv_repayment_amount;
    private TextView tv_amount;
    private TextView tv_number;


    private CommonWaitDialog waitingDlg = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.should_repayment_layout, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        initView();
        // The cast requires the fragment to be hosted by CreditQuotaActivity; any other host
        // throws ClassCastException here.
        CreditQuotaActivity activity = (CreditQuotaActivity) getActivity();
        initCircleProgressBar(activity.totalQuota, activity.usedQuota, activity.orders, activity.preQuota);
        initData();
    }

    private void initView() {
        circleBar = (CircleProgressBar) view.findViewById(R.id.circle);
        tv_repayment_amount = (TextView) view.findViewById(R.id.tv_repayment_amount);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_number = (TextView) view.findViewById(R.id.tv_number);


        view.findViewById(R.id.tv_detail).setOnClickListener(this);
        view.findViewById(R.id.ll_next_month_repayment).setOnClickListener(this);
        view.findViewById(R.id.ll_trade).setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * @param totalQuota  总额度
     * @param usedQuota   已用额度
     * @param orders      本月应还笔数
     * @param preQuota    本月应还金额
     */
    public void initCircleProgressBar(int totalQuota, int usedQuota, int orders, int preQuota) {
        if (circleBar == null) return;
        // A total of zero or less leaves the bar untouched so it never gets a maximum of zero; the
        // two text views are still filled. For example, totalQuota 5000 and usedQuota 1200 set the
        // maximum to 5000 and move the bar to 1200, passing 1000 as the second argument.
        if (totalQuota > 0) {
            circleBar.setMaxstepnumber(totalQuota);
            circleBar.update(usedQuota, 1000);
        }
        // Concatenating with an empty string turns the int into its decimal text, so 3 becomes
        // "3"; setText with a bare int would be taken as a string resource id instead.
        tv_amount.setText("" + preQuota);
        tv_number.setText("" + orders);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_detail:

                break;

            case R.id.ll_next_month_repayment:

                break;

            case R.id.ll_trade:

                break;
        }
    }
}
