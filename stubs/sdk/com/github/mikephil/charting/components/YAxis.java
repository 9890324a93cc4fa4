/* Stand-in for MPAndroidChart's (v2.1.x) YAxis: the value range of a chart's y axis and how it is shown. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {
	private boolean enabled = true;
	private boolean startAtZero = true;
	private float axisMaxValue;
	private boolean gridDashed;
	private boolean drawLimitLinesBehindData;
	private int labelCount;
	private float textSize;
	private int textColor;
	private Typeface typeface;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setAxisMaxValue(float max) {
		this.axisMaxValue = max;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		this.gridDashed = true;
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		this.drawLimitLinesBehindData = enabled;
	}

	public void setLabelCount(int count) {
		this.labelCount = count;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
