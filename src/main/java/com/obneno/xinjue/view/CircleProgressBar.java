package com.obneno.xinjue.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a grey ring with an orange arc from the top, clockwise, covering value/max of
 * the ring. update() moves the arc to a new value with an animation.
 */
public class CircleProgressBar extends View {

	private static final int COLOR_RING = 0xFFDCDCDC;
	private static final int COLOR_ARC = 0xFFFF8C1A;

	/**
	 * The value of a full ring.
	 */
	private int maxstepnumber = 100;
	/**
	 * The value the arc shows now; it runs towards the target during an animation.
	 */
	private float progress = 0;

	private Paint ringPaint;
	private Paint arcPaint;
	private RectF oval = new RectF();
	private ValueAnimator animator;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float strokeWidth = 8 * getResources().getDisplayMetrics().density;
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setColor(COLOR_RING);
		arcPaint = new Paint(ringPaint);
		arcPaint.setColor(COLOR_ARC);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setMaxstepnumber(int maxstepnumber) {
		this.maxstepnumber = maxstepnumber;
		invalidate();
	}

	/**
	 * Animates the arc from its current value to value within animMillis milliseconds.
	 */
	public void update(int value, int animMillis) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(progress, value);
		animator.setDuration(animMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = ringPaint.getStrokeWidth() / 2;
		float side = Math.min(getWidth(), getHeight());
		float left = (getWidth() - side) / 2 + half;
		float top = (getHeight() - side) / 2 + half;
		oval.set(left, top, left + side - 2 * half, top + side - 2 * half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// A value above the maximum shows as a full ring.
		float sweep = Math.min(360f, 360f * progress / maxstepnumber);
		canvas.drawArc(oval, -90, sweep, false, arcPaint);
	}
}
