/* Stand-in for MPAndroidChart's (v2.1.x) BarEntry: one bar, its height at the index of its x label. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
