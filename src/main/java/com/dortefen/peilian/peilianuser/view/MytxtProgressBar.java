/*
 * Draws the bar as ProgressBar does, then paints showContent horizontally centred on top.
 * setShowContent stores the text and requests a redraw.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws a line of text centred over the bar.
 */
public class MytxtProgressBar extends ProgressBar {

	private String showContent = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MytxtProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setColor(0xFF333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20.0F);
	}

	public void setShowContent(String content) {
		this.showContent = content;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so this puts the text's vertical middle on the view's middle; for
		// example, height 40, ascent -19 and descent 5 give baseline (40+19-5)/2 = 27.
		float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
		canvas.drawText(showContent, getWidth() / 2, baseline, textPaint);
	}
}
