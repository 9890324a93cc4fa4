/* Stand-in for MPAndroidChart's (v2.1.x) XAxis: how a chart's x axis and its labels are shown. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {

	/** Where the x labels sit. */
	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position;
	private boolean drawGridLines = true;
	private boolean avoidFirstLastClipping;
	private boolean drawAxisLine = true;
	private int labelsToSkip;
	private Typeface typeface;
	private float textSize;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
		this.avoidFirstLastClipping = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		this.drawAxisLine = enabled;
	}

	public void setLabelsToSkip(int count) {
		this.labelsToSkip = count;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}
}
