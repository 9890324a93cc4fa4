/* Stand-in for MPAndroidChart's (v2.1.x) RadarChart: a radar (spider web) chart. A plain View that keeps the data and
 * settings it is given (nothing is drawn). */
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
	private String description;
	private boolean touchEnabled = true;
	private float webLineWidth;
	private float webLineWidthInner;
	private int webAlpha;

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
		this.description = description;
	}

	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setWebLineWidth(float width) {
		this.webLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		this.webLineWidthInner = width;
	}

	public void setWebAlpha(int alpha) {
		this.webAlpha = alpha;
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
