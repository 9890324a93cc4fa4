package com.obneno.xinjue.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obneno.xinjue.component.NoScrollGridView;

/**
 * GridView that is as tall as all its rows: the same view as NoScrollGridView, under the name the
 * filter screen uses.
 */
public class AutoHeightGridView extends NoScrollGridView {

	public AutoHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
