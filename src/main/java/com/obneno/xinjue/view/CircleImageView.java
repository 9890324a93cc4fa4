package com.obneno.xinjue.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obneno.xinjue.component.RoundImageView2;

/**
 * ImageView drawn as a circle, like the round head pictures.
 */
public class CircleImageView extends RoundImageView2 {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
