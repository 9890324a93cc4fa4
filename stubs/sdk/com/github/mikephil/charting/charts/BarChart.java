/* Stand-in for MPAndroidChart's (v2.1.x) BarChart: a bar chart. A plain View that keeps the data it is given and its
 * legend and axes; other settings are taken and not kept (nothing is drawn). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private BarData data;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public BarData getData() {
		return data;
	}

	public void setDescription(String description) {
	}

	public void setNoDataText(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setMarkerView(MarkerView markerView) {
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/**
	 * Only redraws, unlike MPAndroidChart, which animates the chart along both axes over these
	 * durations.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	/**
	 * Only redraws; MPAndroidChart zooms the view by these scale factors around x, y.
	 */
	public void zoom(float scaleX, float scaleY, float x, float y) {
		invalidate();
	}
}
