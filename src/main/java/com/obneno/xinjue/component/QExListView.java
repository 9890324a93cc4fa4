package com.obneno.xinjue.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is as tall as all its groups and children, so it can sit inside a
 * ScrollView without scrolling by itself.
 */
public class QExListView extends ExpandableListView {

	public QExListView(Context context) {
		super(context);
	}

	public QExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size an AT_MOST spec can carry, so every row is measured and laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
