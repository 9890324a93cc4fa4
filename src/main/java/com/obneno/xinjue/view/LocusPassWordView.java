package com.obneno.xinjue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture password pad: 3x3 points numbered 0..8 row by row. A drag connects the points it
 * touches; on release fewer than 4 points is an error, otherwise the password is the touched
 * indexes in order, for example "0124". The drawn pattern stays (red after an error) until
 * clearPassword() or the next touch.
 */
public class LocusPassWordView extends View {

	/**
	 * Fewest points a password may have.
	 */
	private static final int MIN_POINT_COUNT = 4;

	private static final int COLOR_NORMAL = 0xFFDCDCDC;
	private static final int COLOR_SELECTED = 0xFFFF8C1A;
	private static final int COLOR_ERROR = 0xFFE53935;

	/**
	 * Point centres, index = row * 3 + column.
	 */
	private float[] pointX = new float[9];
	private float[] pointY = new float[9];
	/**
	 * Drawn ring radius and the larger radius a touch counts within.
	 */
	private float radius;
	private float touchRadius;

	/**
	 * Touched points in order.
	 */
	private List<Integer> selectedPoints = new ArrayList<Integer>();
	/**
	 * True while the finger is down, so the line follows it.
	 */
	private boolean isTouching = false;
	private boolean isError = false;
	private float moveX;
	private float moveY;

	private Paint circlePaint;
	private Paint dotPaint;
	private Paint linePaint;

	private OnCompleteListener mCompleteListener;
	private lpwvListener mListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The pad is the largest centred square; each point sits in the middle of its cell.
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3 + 0.5f);
			pointY[i] = top + cell * (i / 3 + 0.5f);
		}
		radius = cell * 0.3f;
		touchRadius = cell * 0.4f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int activeColor = isError ? COLOR_ERROR : COLOR_SELECTED;

		// Lines between the touched points, then from the last one to the finger.
		linePaint.setColor(activeColor);
		for (int i = 1; i < selectedPoints.size(); i++) {
			int from = selectedPoints.get(i - 1);
			int to = selectedPoints.get(i);
			canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
		}
		if (isTouching && !selectedPoints.isEmpty()) {
			int last = selectedPoints.get(selectedPoints.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
		}

		for (int i = 0; i < 9; i++) {
			boolean selected = selectedPoints.contains(i);
			circlePaint.setColor(selected ? activeColor : COLOR_NORMAL);
			canvas.drawCircle(pointX[i], pointY[i], radius, circlePaint);
			if (selected) {
				dotPaint.setColor(activeColor);
				canvas.drawCircle(pointX[i], pointY[i], radius / 3, dotPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new attempt starts from an empty pad, also after an error.
			clearPassword();
			isTouching = true;
			moveX = x;
			moveY = y;
			checkPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			checkPoint(x, y);
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			if (!selectedPoints.isEmpty()) {
				if (selectedPoints.size() < MIN_POINT_COUNT) {
					isError = true;
					if (mCompleteListener != null) {
						mCompleteListener.onError();
					}
				} else if (mCompleteListener != null) {
					mCompleteListener.onComplete(getPassword());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Adds the point under (x, y), if any and not touched yet, and tells the listener.
	 */
	private void checkPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX[i];
			float dy = y - pointY[i];
			if (dx * dx + dy * dy <= touchRadius * touchRadius) {
				if (!selectedPoints.contains(i)) {
					selectedPoints.add(i);
					if (mListener != null) {
						mListener.showPoint(i);
					}
				}
				return;
			}
		}
	}

	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (Integer index : selectedPoints) {
			sb.append(index);
		}
		return sb.toString();
	}

	/**
	 * Empties the pad for the next attempt.
	 */
	public void clearPassword() {
		selectedPoints.clear();
		isTouching = false;
		isError = false;
		invalidate();
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	public void setListener(lpwvListener listener) {
		this.mListener = listener;
	}

	/**
	 * Told the result when the finger is lifted.
	 */
	public interface OnCompleteListener {
		/**
		 * At least 4 points: the touched indexes in order, for example "0124".
		 */
		public void onComplete(String password);

		/**
		 * Fewer than 4 points.
		 */
		public void onError();
	}

	/**
	 * Told each point (0..8) as it is touched, for a small preview of the pattern.
	 */
	public interface lpwvListener {
		public void showPoint(int index);
	}
}
