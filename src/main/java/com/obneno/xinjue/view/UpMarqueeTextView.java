package com.obneno.xinjue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line news ticker: each new text given to setText(String) scrolls in from below.
 */
public class UpMarqueeTextView extends TextView {

	/**
	 * Length of the scroll-in, in milliseconds.
	 */
	private static final int ANIM_DURATION = 500;

	public UpMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows text, moving it up from the bottom edge into place while it fades in.
	 */
	public void setText(String text) {
		super.setText(text);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, getHeight(), 0));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(ANIM_DURATION);
		startAnimation(set);
	}
}
