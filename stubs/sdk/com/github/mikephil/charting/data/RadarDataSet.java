/* Stand-in for MPAndroidChart's (v2.1.x) RadarDataSet: one labelled series of a radar chart and how it is drawn. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet {
	private final List<Entry> yVals;

	public RadarDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public void setColor(int color) {
	}

	public void setDrawFilled(boolean drawFilled) {
	}

	public void setLineWidth(float lineWidth) {
	}

	public List<Entry> getYVals() {
		return yVals;
	}
}
