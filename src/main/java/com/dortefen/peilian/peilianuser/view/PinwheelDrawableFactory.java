package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dortefen.peilian.peilianuser.R;

public class PinwheelDrawableFactory {
	private int[] colors;

	/**
	 * The method constructor of the <code>PinwheelDrawableFactory</code> class.
	 * 
	 * @param context
	 */
	public PinwheelDrawableFactory(Context context) {
		// Colors come from R.array.pinwheel_colors. They are not checked here, but
		// PinwheelDrawable reads four.
		loadColors(context);
	}

	private void loadColors(Context context) {
		colors = context.getResources().getIntArray(R.array.pinwheel_colors);
	}

	/**
	 * Build the PinwheelDrawable instance.
	 * 
	 * @return a new PinwheelDrawable instance.
	 */
	public Drawable build() {
		// Every drawable built shares the same colors array.
		return new PinwheelDrawable(colors);
	}

	/**
	 * Null or any length but 4 throws IllegalArgumentException. The array is kept as given and
	 * returned for chaining.
	 */
	public PinwheelDrawableFactory setColors(int[] color) {
		if (color != null && color.length == 4) {
			this.colors = color;
		} else {
			throw new IllegalArgumentException(
					"Your color array must contains 4 values");
		}
		return this;
	}
}
