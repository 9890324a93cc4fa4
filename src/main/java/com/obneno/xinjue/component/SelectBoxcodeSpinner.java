package com.obneno.xinjue.component;

import android.app.Activity;
import android.widget.AdapterView;

import com.obneno.xinjue.adapter.StringsAdapter;

/**
 * Popup listing the colour-box codes of a gift combination; it looks and closes like the
 * order-status popup.
 */
public class SelectBoxcodeSpinner extends OrderStatusSpinner {

	public SelectBoxcodeSpinner(Activity context, StringsAdapter spinnerAdapter,
			AdapterView.OnItemClickListener itemOnClick) {
		super(context, spinnerAdapter, itemOnClick);
	}
}
