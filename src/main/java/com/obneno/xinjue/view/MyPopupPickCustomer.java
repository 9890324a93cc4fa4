/*
 * Shows a full-screen yes/no confirmation popup that displays a company name. The constructor
 * inflates the layout and binds the text view and two buttons, and setCompanyName fills in the
 * name. Each button reports its own view id to the registered PopupMenuClickListener. These
 * handlers leave the window open, unlike the list popup that dismisses itself, so the listener
 * decides when to dismiss. setListener must run before either button is tapped, since the handlers
 * call the listener without a null check.
 */
package com.obneno.xinjue.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.interf.PopupMenuClickListener;

public class MyPopupPickCustomer extends PopupWindow {
    private Context context;
    private TextView companyName;

    private PopupMenuClickListener listener;

    @SuppressWarnings("deprecation")
    public MyPopupPickCustomer(final Context mContext) {
        this.context = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View conentView = inflater.inflate(R.layout.layout_popup_pick_customer, null);

        iniView(conentView);
        setContentView(conentView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    private void iniView(View conentView) {
        companyName = (TextView) conentView.findViewById(R.id.tv_company);

        conentView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource id R.id.tv_no is sent rather than a position, so the listener must
                // compare the argument against view ids.
                listener.onPopueMenuItemClick(R.id.tv_no);
            }
        });
        conentView.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopueMenuItemClick(R.id.tv_yes);
            }
        });
    }

    public void setCompanyName(String name) {
        this.companyName.setText(name);
    }

    public void setListener(PopupMenuClickListener listener) {
        this.listener = listener;
    }
}
