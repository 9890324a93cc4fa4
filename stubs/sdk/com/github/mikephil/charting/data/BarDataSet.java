/* Stand-in for MPAndroidChart's (v2.1.x) BarDataSet: one labelled, coloured series of bars. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
	private final List<BarEntry> yVals;

	public BarDataSet(List<BarEntry> yVals, String label) {
		this.yVals = yVals;
	}

	public void setColor(int color) {
	}

	public List<BarEntry> getYVals() {
		return yVals;
	}
}
