package com.obneno.xinjue.component;

import android.content.Context;
import android.view.View;

/**
 * The wheel view named by the OnWheel*Listener interfaces. No screen shows a wheel, so it holds
 * nothing of its own.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
