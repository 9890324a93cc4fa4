/* Stand-in for MPAndroidChart's (v2.1.x) RadarData: the series of a radar chart (its axis labels and how values show
 * are taken and not kept). */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class RadarData {
	private final List<RadarDataSet> dataSets;

	public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
		this.dataSets = dataSets;
	}

	public void setValueTypeface(Typeface typeface) {
	}

	public void setValueTextSize(float size) {
	}

	public void setDrawValues(boolean drawValues) {
	}

	public List<RadarDataSet> getDataSets() {
		return dataSets;
	}
}
