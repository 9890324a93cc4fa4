/*
 * A menu screen that offers four kinds of proposal, each row opening the matching screen. Three
 * rows start ProposalNormalActivity with a "proposalType" extra of "com", "group" or "his"; that
 * screen compares the value against these exact strings to pick its title, request and tap
 * routing. The customized row opens ProposalCustomizedActivity with no extras.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;

/**
 * 提案类型选择activity
 * 包括：常规提案，组合提案、定制提案、提案历史
 */
public class ProposalTypeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ProposalTypeActivity.class.getName();

    private CommonWaitDialog waitingDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal_type);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_proposal_type));
        getTitleBar().enableBack();
        initViews();
        initData();

    }

    private void initViews() {
        // All four rows share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.lt_goods_proposal).setOnClickListener(this);
        findViewById(R.id.lt_group_proposal).setOnClickListener(this);
        findViewById(R.id.lt_customized_proposal).setOnClickListener(this);
        findViewById(R.id.lt_hitory_proposal).setOnClickListener(this);
    }

    private void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_goods_proposal:
                Intent normal = new Intent(ProposalTypeActivity.this, ProposalNormalActivity.class);
                // The value must match one of the strings ProposalNormalActivity checks; otherwise
                // that screen keeps its default title and opens no detail on tap.
                normal.putExtra("proposalType", "com");
                startActivity(normal);
                break;
            case R.id.lt_group_proposal:
                Intent group = new Intent(ProposalTypeActivity.this, ProposalNormalActivity.class);
                group.putExtra("proposalType", "group");
                startActivity(group);
                break;
            case R.id.lt_customized_proposal:
                //定制提案
                Intent custom = new Intent(ProposalTypeActivity.this, ProposalCustomizedActivity.class);
                startActivity(custom);
                break;
            case R.id.lt_hitory_proposal:
                Intent hitory = new Intent(ProposalTypeActivity.this, ProposalNormalActivity.class);
                hitory.putExtra("proposalType", "his");
                startActivity(hitory);
                break;
            default:
                break;
        }
    }
}
