/* Stand-in for MPAndroidChart's (v2.1.x) XAxis: how a chart's x axis and its labels are shown. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {

	/** Where the x labels sit. */
	public enum XAxisPosition {
		BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setLabelsToSkip(int count) {
	}

	public void setTypeface(Typeface typeface) {
	}

	public void setTextSize(float size) {
	}
}
