/* Stand-in for MPAndroidChart's (v2.1.x) RadarData: the axis labels and series of a radar chart, and how values show. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class RadarData {
	private final List<String> xVals;
	private final List<RadarDataSet> dataSets;
	private Typeface valueTypeface;
	private float valueTextSize;
	private boolean drawValues = true;

	public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public void setValueTypeface(Typeface typeface) {
		this.valueTypeface = typeface;
	}

	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<RadarDataSet> getDataSets() {
		return dataSets;
	}
}
