/* Stand-in for MPAndroidChart's (v2.1.x) MarkerView: the pop-up a chart shows over a touched value; it inflates its
 * layout into itself, and the app's subclass fills it for an entry. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Fills the view for the entry of the data set at the given index. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	public abstract int getXOffset();

	public abstract int getYOffset();
}
