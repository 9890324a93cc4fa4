/* Stand-in for MPAndroidChart's (v2.1.x) Legend: where and how a chart's legend is shown. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {

	/** Where the legend sits. */
	public enum LegendPosition {
		BELOW_CHART_LEFT, RIGHT_OF_CHART
	}

	/** The shape beside each legend label. */
	public enum LegendForm {
		SQUARE
	}

	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setTextSize(float size) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setTypeface(Typeface typeface) {
	}
}
