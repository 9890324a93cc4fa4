/*
 * Shows a full-screen popup that offers express, logistics and freight shipment modes plus a
 * cancel option. The constructor inflates the layout, attaches one click handler per option and
 * sets the window to fill its parent with a transparent background. Each handler forwards the
 * clicked view's resource id to the PopupMenuClickListener set through setListener. The listener
 * must be set before any tap, because it is used without a null check. No handler dismisses the
 * window, cancel included, so the listener has to close it.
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

import com.obneno.xinjue.R;
import com.obneno.xinjue.interf.PopupMenuClickListener;

public class MyPopupPickShipmentMode extends PopupWindow {
    private Context context;

    private PopupMenuClickListener listener;

    @SuppressWarnings("deprecation")
    public MyPopupPickShipmentMode(final Context mContext) {
        this.context = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View conentView = inflater.inflate(R.layout.layout_popup_pick_shipment_mode, null);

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
        conentView.findViewById(R.id.tv_express).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is a view id, so the listener can switch on R.id values. The three
                // modes are told apart only by this id.
                listener.onPopueMenuItemClick(R.id.tv_express);
            }
        });
        conentView.findViewById(R.id.tv_logistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopueMenuItemClick(R.id.tv_logistics);
            }
        });
        conentView.findViewById(R.id.tv_freight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopueMenuItemClick(R.id.tv_freight);
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPopueMenuItemClick(R.id.tv_cancel);
            }
        });
    }

    public void setListener(PopupMenuClickListener listener) {
        this.listener = listener;
    }
}
