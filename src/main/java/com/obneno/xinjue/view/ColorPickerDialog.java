/*
 * Builds a colour picker in code: swatches from the fixed table become square views placed in
 * horizontal rows inside a container from the layout. The swatch equal to the given colour gets a
 * thick orange border and the others a thin grey one. A click passes that swatch's colour to the
 * listener, then dismisses the dialog.
 */
package com.obneno.xinjue.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * Dialog offering a few colour swatches under a title. The swatch of the current colour is
 * framed in orange; picking a swatch reports its colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	/**
	 * The swatches, four to a row.
	 */
	private static final int[] COLORS = { 0xFF000000, 0xFF666666, 0xFFFFFFFF, 0xFFE53935,
			0xFFFF8C1A, 0xFFFFEB3B, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF795548,
			0xFFEC407A, 0xFF00ACC1 };

	private static final int COLUMNS = 4;

	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, int initColor, String title,
			OnColorChangedListener listener) {
		super(context, R.style.custom_dialog);
		mListener = listener;
		setContentView(R.layout.dialog_color_picker);
		((TextView) findViewById(R.id.tv_color_title)).setText(title);

		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are dp converted to pixels: at density 2, a swatch is 96 px wide with a 12 px
		// margin on each side.
		int size = (int) (48 * density);
		int margin = (int) (6 * density);
		LinearLayout llSwatches = (LinearLayout) findViewById(R.id.ll_color_swatches);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at each index divisible by COLUMNS, so row is set before its first
			// use. The twelve colours give rows starting at 0, 4 and 8, which makes three full
			// rows.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				llSwatches.addView(row);
			}
			final int color = COLORS[i];
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			// This is an exact int match, so an initColor that differs only in alpha frames no
			// swatch.
			if (color == initColor) {
				swatch.setStroke((int) (3 * density), 0xFFFF8C1A);
			} else {
				swatch.setStroke((int) density, 0xFFDCDCDC);
			}
			View vSwatch = new View(context);
			vSwatch.setBackgroundDrawable(swatch);
			vSwatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(vSwatch, lp);
		}
	}

	/**
	 * Told the picked colour.
	 */
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
