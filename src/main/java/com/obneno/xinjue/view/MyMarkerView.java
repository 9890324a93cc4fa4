package com.obneno.xinjue.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Chart marker shown over a touched bar: the bar's value in 万元, centred above the bar.
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// The marker layout holds one TextView, found whatever its id.
		tvContent = findTextView(this);
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		tvContent.setText(e.getVal() + "万元");
	}

	/**
	 * Half the marker to the left, so it is centred on the bar.
	 */
	@Override
	public int getXOffset() {
		return -(getWidth() / 2);
	}

	/**
	 * The whole marker upwards, so it sits above the touched point.
	 */
	@Override
	public int getYOffset() {
		return -getHeight();
	}
}
