/* Stand-in for MPAndroidChart's (v2.1.x) RadarDataSet: one labelled series of a radar chart and how it is drawn. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet {
	private final List<Entry> yVals;
	private final String label;
	private int color;
	private boolean drawFilled;
	private float lineWidth;

	public RadarDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDrawFilled(boolean drawFilled) {
		this.drawFilled = drawFilled;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public List<Entry> getYVals() {
		return yVals;
	}
}
