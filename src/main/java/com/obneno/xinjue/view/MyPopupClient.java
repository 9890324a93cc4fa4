/*
 * Shows a narrow dropdown list in a popup window. The constructor inflates the layout, wires the
 * list and sets up the window, and setItems supplies the rows through a ClientAdapter. Tapping a
 * row sends its position to the registered PopupMenuClickListener and then closes the popup.
 * setListener must be called before any row is tapped, because the click handler uses the listener
 * without a null check.
 */
package com.obneno.xinjue.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.ClientAdapter;
import com.obneno.xinjue.interf.PopupMenuClickListener;

public class MyPopupClient extends PopupWindow {
    private Context context;
    private ListView listView;

    private PopupMenuClickListener listener;

    @SuppressWarnings("deprecation")
    public MyPopupClient(final Context mContext) {
        this.context = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View conentView = inflater.inflate(R.layout.layout_popup_client, null);

        iniView(conentView);
        setContentView(conentView);
        // Fixed width in pixels, while the height follows the list content.
        setWidth(200);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background lets outside touches dismiss the popup, and a transparent one
        // keeps the inflated layout's own look.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    private void iniView(View conentView) {
        listView = (ListView) conentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position is passed, so 0 means the first row of whatever adapter
                // setItems last set.
                listener.onPopueMenuItemClick(position);
                dismiss();
            }
        });
    }

    public void setListener(PopupMenuClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ClientAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
