/*
 * Draws a pinwheel of four blades, one color each, that keeps turning in half turns. The
 * constructor starts an ObjectAnimator on rotationAngle, whose setter stores the angle and
 * invalidates, and RotationAnimatorListener restarts it after each step. onBoundsChange rebuilds
 * one blade's five points, and draw turns the canvas by the angle and fills that blade path four
 * times at 0, 90, 180 and 270 degrees.
 */
package com.dortefen.peilian.peilianuser.view;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class PinwheelDrawable extends Drawable implements Drawable.Callback {

	/**
	 * Current turn in degrees, written by the animator and read and reset to 0 by
	 * RotationAnimatorListener.
	 */
	int rotationAngle;
	private static final Interpolator interpolator = new LinearInterpolator();

	private Paint firstPaint, secondPaint, thirdPaint, fourthPaint;

	private Path path = new Path();

	private int centerX;

	/**
	 * Corners of one blade; they stay null until bounds are first set, so draw needs bounds first.
	 */
	private Point[] points = new Point[5];

	/**
	 * colors needs at least four entries, one per blade paint.
	 */
	public PinwheelDrawable(int[] colors) {
		firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		firstPaint.setColor(colors[0]);

		secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondPaint.setColor(colors[1]);

		thirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thirdPaint.setColor(colors[2]);

		fourthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fourthPaint.setColor(colors[3]);

		startRotation();
	}

	private void startRotation() {
		// Drives setRotationAngle from 0 to 180 in 150 ms at a constant rate.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "rotationAngle",
				0, 180);
		animator.setInterpolator(interpolator);
		animator.setDuration(150);
		animator.addListener(new RotationAnimatorListener(this, animator));
		animator.start();
	}

	private void drawPinwheel(Canvas canvas) {
		canvas.rotate(rotationAngle, centerX, centerX);

		path.reset();
		path.moveTo(points[0].x, points[0].y);

		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}

		path.lineTo(points[0].x, points[0].y);

		canvas.save();
		canvas.drawPath(path, firstPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(90, centerX, centerX);
		canvas.drawPath(path, secondPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(180, centerX, centerX);
		canvas.drawPath(path, thirdPaint);
		canvas.restore();

		canvas.save();
		canvas.rotate(270, centerX, centerX);
		canvas.drawPath(path, fourthPaint);
		canvas.restore();
	}

	private void updatePoints(Rect rect) {
		centerX = rect.centerX();
		// Example: bounds 150 px wide at left 0 give centerX 75, length 3 and pinLength 10.
		int length = rect.width() / 50;
		int pinLength = rect.width() / 15;

		// Puts (otherEdge, otherEdge) on the diagonal at distance centerX from the center, since
		// (c/√2)·√2 = c; for c=75 that is 75-53=22.
		int otherEdge = centerX
				- (int) (centerX / Math.sqrt(2));

		// With the example numbers the blade runs (72,72), (72,62), (32,22), (22,32), (62,72): a
		// thin strip from near the center toward the top-left.
		points[0] = new Point(centerX - length, centerX - length);
		points[1] = new Point(points[0].x, points[0].y - pinLength);
		points[2] = new Point(otherEdge + pinLength, otherEdge);
		points[3] = new Point(otherEdge, otherEdge + pinLength);
		points[4] = new Point(points[0].x - pinLength, points[0].y);
	}

	@Override
	public void draw(Canvas canvas) {
		// The turn of drawPinwheel stays inside this draw.
		canvas.save();
		drawPinwheel(canvas);
		canvas.restore();
	}

	@Override
	public int getOpacity() {
		// The blades cover only part of the bounds, so the result is translucent.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * These callback methods pass a child drawable's requests up to this drawable's own callback,
	 * naming this drawable as the source.
	 */
	@Override
	public void invalidateDrawable(Drawable who) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.invalidateDrawable(this);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updatePoints(bounds);
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.scheduleDrawable(this, what, when);
		}

	}

	// Setter used by the "rotationAngle" ObjectAnimator
	@SuppressWarnings("unused")
	public void setRotationAngle(int rotationAngle) {
		this.rotationAngle = rotationAngle;
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		firstPaint.setAlpha(alpha);
		secondPaint.setAlpha(alpha);
		thirdPaint.setAlpha(alpha);
		fourthPaint.setAlpha(alpha);

	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		firstPaint.setColorFilter(cf);
		secondPaint.setColorFilter(cf);
		thirdPaint.setColorFilter(cf);
		fourthPaint.setColorFilter(cf);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.unscheduleDrawable(this, what);
		}
	}

}
