/* Stand-in for MPAndroidChart's (v2.1.x) YAxis: the value range of a chart's y axis and how it is shown. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {

	public void setEnabled(boolean enabled) {
	}

	public void setStartAtZero(boolean startAtZero) {
	}

	public void setAxisMaxValue(float max) {
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
	}

	public void setLabelCount(int count) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setTypeface(Typeface typeface) {
	}
}
