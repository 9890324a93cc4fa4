package com.obneno.xinjue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle: the image is drawn as usual, then everything outside the largest
 * centred circle is cut away.
 */
public class CircleImageView extends ImageView {

	private Paint maskPaint;
	private Path maskPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		// DST_OUT clears the destination wherever this paint draws.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// The path covers everything outside the circle, which the mask paint then clears.
		maskPath.reset();
		maskPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f,
				Path.Direction.CW);
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(save);
	}
}
