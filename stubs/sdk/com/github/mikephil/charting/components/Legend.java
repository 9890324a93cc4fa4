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

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm form = LegendForm.SQUARE;
	private float formSize;
	private float textSize;
	private float xEntrySpace;
	private float yEntrySpace;
	private Typeface typeface;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		this.formSize = size;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	public void setXEntrySpace(float space) {
		this.xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		this.yEntrySpace = space;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
