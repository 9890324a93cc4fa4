/* Stand-in for MPAndroidChart's (v2.1.x) RadarChart: a radar (spider web) chart. A plain View that keeps the data it
 * is given and its legend and axes; other settings are taken and not kept (nothing is drawn). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends View {
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis yAxis = new YAxis();
	private RadarData data;

	public RadarChart(Context context) {
		super(context);
	}

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(RadarData data) {
		this.data = data;
		invalidate();
	}

	public RadarData getData() {
		return data;
	}

	public void setDescription(String description) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setWebLineWidth(float width) {
	}

	public void setWebLineWidthInner(float width) {
	}

	public void setWebAlpha(int alpha) {
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getYAxis() {
		return yAxis;
	}
}
