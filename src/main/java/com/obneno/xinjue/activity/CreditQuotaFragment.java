/*
 * Shows the customer's credit quota as a circular progress bar plus two text labels. After the
 * activity is created, the fragment looks up its views and reads the total and available quota
 * from the hosting CreditQuotaActivity. It then pushes those figures into the bar and labels.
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

public class CreditQuotaFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CreditQuotaFragment.class.getName();
    private View view;
    private CircleProgressBar circleBar;
    private TextView tv_credit_current,tv_credit_all;

    private CommonWaitDialog waitingDlg = null; // 加载框

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.credit_quota_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // The views must be looked up first, because initCircleProgressBar returns early while
        // circleBar is still null.
        initView();
        // The host must be a CreditQuotaActivity, or this cast throws; totalQuota and avaQuota are
        // read straight from its fields.
        CreditQuotaActivity activity = (CreditQuotaActivity) getActivity();
        initCircleProgressBar(activity.totalQuota, activity.avaQuota);
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        circleBar = (CircleProgressBar) view.findViewById(R.id.circle);
        tv_credit_current= (TextView) view.findViewById(R.id.tv_credit_current);
        tv_credit_all= (TextView) view.findViewById(R.id.tv_credit_all);
    }

    private void initData() {

    }
    /**
     * Before onActivityCreated made the views this does nothing; onActivityCreated then applies the
     * activity's figures. Example: total 5000, available 3200 sets the bar maximum to 5000 and moves
     * it to 3200.
     */
    public void initCircleProgressBar(int totalQuota,int avaQuota){
        if (circleBar == null) return;
        // A total of zero or less leaves the bar and both labels as laid out. For example, total 0
        // with available 500 shows nothing.
        if((totalQuota)>0){
            circleBar.setMaxstepnumber(totalQuota);
            circleBar.update(avaQuota, 1000);
            // The int is turned into a String first, because TextView.setText(int) would treat the
            // number as a resource id.
            tv_credit_current.setText(""+avaQuota);
            tv_credit_all.setText("总额度："+totalQuota);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
