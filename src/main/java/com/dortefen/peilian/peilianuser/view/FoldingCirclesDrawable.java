/*
 * Draws an indeterminate progress animation driven by the drawable level from 0 to 10000. The
 * range is split into four equal steps, one per ProgressStates value. In each step two coloured
 * half-discs are drawn, and a cubic connector curve sweeps across them with its control point
 * moving from minX to maxX. onLevelChange works out the colours, the connector colour and
 * controlX. draw only paints them, and it paints nothing until the first level change has set
 * state.
 */
package com.dortefen.peilian.peilianuser.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class FoldingCirclesDrawable extends Drawable implements Drawable.Callback {

	private Paint frontPaint;
	private Paint backPaint;
	private int firstColor;
	private int secondColor;
	private int thirdColor;
	private int fourthColor;

	private int maxX;
	private int minX;

	private final static float stateCount = ProgressStates.values().length;
	/**
	 * With four states this is 2500 level units per state.
	 */
	private final static float stepSize = 10000f / stateCount;

	private Path path;
	private Paint connectorPaint;

	private int controlX;

	private RectF arcBounds = new RectF();
	// stuff to save
	private ColorFilter colorFilter;

	private int alpha = 255;
	private int radius;
	private int size;
	private ProgressStates state;

	private int startColor;
	private int endColor;
	private boolean reversed;

	public FoldingCirclesDrawable(final int[] argbs) {
		initPaints(argbs);
	}

	private void updateSize(int width, int height) {
		size = Math.min(width, height);
		radius = size / 2;
		arcBounds.set(0, 0, size, size);
		// The control point range runs one sixth of the size past each edge, so the curve can
		// bulge beyond the disc. For example, a size of 120 gives -20 to 140.
		minX = -size / 6;
		maxX = size + size / 6;
	}

	private void drawFolding(final Canvas canvas) {
		switch (state) {
			case FOLDING_DOWN:
			case FOLDING_UP:
				drawVertical(canvas);
				break;
			case FOLDING_LEFT:
			case FOLDING_RIGHT:
				drawHorizontal(canvas);
				break;
		}
		canvas.drawPath(path, connectorPaint);
	}

	private void applyState(final ProgressStates state) {
		switch (state) {
			case FOLDING_DOWN:
				startColor = firstColor;
				endColor = secondColor;
				reversed = false;
				break;
			case FOLDING_LEFT:
				startColor = firstColor;
				endColor = thirdColor;
				reversed = true;
				break;
			case FOLDING_UP:
				startColor = thirdColor;
				endColor = fourthColor;
				reversed = true;
				break;
			case FOLDING_RIGHT:
				startColor = secondColor;
				endColor = fourthColor;
				reversed = false;
				break;
		}
	}

	/**
	 * argbs must hold at least four colours. setAlpha and setColorFilter touch all three paints,
	 * so they must run after the paints are created.
	 */
	private void initPaints(final int[] colors) {
		setColors(colors);
		path = new Path();
		Paint basePaint = new Paint();
		basePaint.setAntiAlias(true);

		frontPaint = new Paint(basePaint);
		backPaint = new Paint(basePaint);
		connectorPaint = new Paint(basePaint);

		setAlpha(alpha);
		setColorFilter(colorFilter);
	}

	private void drawHorizontal(final Canvas canvas) {
		// Left half-disc in the front colour and right half-disc in the back colour. The connector
		// runs from top centre to bottom centre, bent horizontally by controlX.
		canvas.drawArc(arcBounds, 90, 180, true, frontPaint);
		canvas.drawArc(arcBounds, -270, -180, true, backPaint);

		path.reset();
		path.moveTo(radius, 0);
		path.cubicTo(controlX, 0, controlX, size, radius, size);
	}

	private void setColors(final int[] argbs) {
		firstColor = argbs[0];
		secondColor = argbs[1];
		thirdColor = argbs[2];
		fourthColor = argbs[3];
	}

	private void drawVertical(final Canvas canvas) {
		// Top half-disc in the front colour and bottom half-disc in the back colour. The connector
		// runs from left middle to right middle, bent vertically by controlX.
		canvas.drawArc(arcBounds, 0, -180, true, frontPaint);
		canvas.drawArc(arcBounds, -180, -180, true, backPaint);

		path.reset();
		path.moveTo(0, radius);
		path.cubicTo(0, controlX, size, controlX, size, radius);
	}

	@Override
	public void draw(final Canvas canvas) {
		if (state != null)
			drawFolding(canvas);

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		final Callback callback = getCallback();
		if (callback != null)
			callback.invalidateDrawable(this);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateSize(bounds.width(), bounds.height());

	}

	@Override
	protected boolean onLevelChange(final int level) {
		int currLevel = level;
		// A level of 10000 would give step 4, one past the last state, so it wraps to 0.
		if (currLevel == 10000)
			currLevel = 0;
		int currStep = (int) (currLevel / stepSize);
		state = ProgressStates.values()[currStep];

		applyState(state);
		int delta = (int) (currLevel % stepSize);
		boolean secondPart = false;
		if (!reversed) {
			// Since 2500 is a multiple of 1250, the two remainders differ only when delta is at
			// least 1250, which is the second half of the step. For example, level 1300 is
			// FOLDING_DOWN with delta 1300, and 1300 % 1250 is 50, so secondPart is true.
			secondPart = (int) (currLevel % (stepSize / 2f)) != delta;
		} else {
			secondPart = (int) (currLevel % (stepSize / 2f)) == delta;
			// Reversed states run the fold backwards. For example, level 3000 is FOLDING_LEFT with
			// delta 500, which becomes 2000, and secondPart is true.
			delta = (int) (stepSize - delta);
		}
		frontPaint.setColor(startColor);
		backPaint.setColor(endColor);
		if (!secondPart)
			connectorPaint.setColor(backPaint.getColor());
		else
			connectorPaint.setColor(frontPaint.getColor());
		// Paint.setColor also sets the alpha from the colour, so the stored alpha is applied again
		// afterwards.
		setAlpha(alpha);
		float interval = maxX - minX;
		// Maps delta linearly onto minX to maxX. For example, delta 2000 with size 120 gives -20 +
		// 0.8 × 160 = 108.
		controlX = (int) (minX + (delta / stepSize) * interval);
		return true;
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		final Callback callback = getCallback();
		if (callback != null)
			callback.scheduleDrawable(this, what, when);
	}

	@Override
	public void setAlpha(final int alpha) {
		this.alpha = alpha;
		frontPaint.setAlpha(alpha);
		backPaint.setAlpha(alpha);
		// The connector is drawn slightly more transparent than the discs. An alpha of 255 gives
		// 235, and 128 gives 117 through integer division.
		int connectorAlpha = alpha * 235 / 255;
		connectorPaint.setAlpha(connectorAlpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		colorFilter = cf;
		frontPaint.setColorFilter(cf);
		backPaint.setColorFilter(cf);
		connectorPaint.setColorFilter(cf);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		final Callback callback = getCallback();
		if (callback != null)
			callback.unscheduleDrawable(this, what);
	}

	/**
	 * The declaration order sets both the level range of each state and the index used in
	 * onLevelChange.
	 */
	static enum ProgressStates {
		FOLDING_DOWN, FOLDING_LEFT, FOLDING_UP, FOLDING_RIGHT
	}

}
