package com.dortefen.peilian.peilianuser.view;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A die that turns about its vertical axis from steps[stepIndex].fromSide to toSide while
 * progress runs from 0 to 1; DiceAnimatorListener moves it to the next step and turns it back the
 * other way.
 */
public class GoogleMusicDicesDrawable extends Drawable {

	/** The faces, as the cells of a 3x3 grid that hold a pip. */
	enum DiceSide {
		ONE(4), TWO(0, 8), THREE(0, 4, 8), FOUR(0, 2, 6, 8), FIVE(0, 2, 4, 6, 8), SIX(0, 2, 3, 5, 6, 8);

		final int[] pips;

		DiceSide(int... pips) {
			this.pips = pips;
		}
	}

	/** The way the die turns: the face in front leaves to the left or to the right. */
	enum Rotation {
		LEFT, RIGHT;

		Rotation invert() {
			return this == LEFT ? RIGHT : LEFT;
		}
	}

	float progress;
	int stepIndex;
	final DiceFaceTransition[] steps;
	Rotation rotation = Rotation.LEFT;

	private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF faceBounds = new RectF();
	private final RectF pipBounds = new RectF();
	private int size;
	private int alpha = 255;

	public GoogleMusicDicesDrawable() {
		steps = new DiceFaceTransition[] {
				new DiceFaceTransition(this, DiceSide.ONE, DiceSide.TWO),
				new DiceFaceTransition(this, DiceSide.TWO, DiceSide.THREE),
				new DiceFaceTransition(this, DiceSide.THREE, DiceSide.SIX),
				new DiceFaceTransition(this, DiceSide.SIX, DiceSide.ONE) };
		pipPaint.setColor(0xFFFFFFFF);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0F, 1F);
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(new DiceAnimatorListener(this, animator));
		animator.start();
	}

	// Setter used by the "progress" ObjectAnimator
	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		size = Math.min(bounds.width(), bounds.height());
	}

	@Override
	public void draw(Canvas canvas) {
		DiceFaceTransition step = steps[stepIndex];
		float leaving = size * (1 - progress);
		if (rotation == Rotation.LEFT) {
			drawFace(canvas, step.fromSide, 0, leaving, 0xFF1E88E5);
			drawFace(canvas, step.toSide, leaving, size, 0xFF1565C0);
		} else {
			drawFace(canvas, step.toSide, 0, size - leaving, 0xFF1565C0);
			drawFace(canvas, step.fromSide, size - leaving, size, 0xFF1E88E5);
		}
	}

	/** Draws a face squeezed into the columns left..right of the die. */
	private void drawFace(Canvas canvas, DiceSide side, float left, float right, int color) {
		float width = right - left;
		if (width <= 0) {
			return;
		}
		facePaint.setColor(color);
		facePaint.setAlpha(alpha);
		faceBounds.set(left, 0, right, size);
		canvas.drawRoundRect(faceBounds, size / 8F, size / 8F, facePaint);
		float radius = size / 10F;
		for (int cell : side.pips) {
			float x = left + width * (cell % 3 + 1) / 4F;
			float y = size * (cell / 3 + 1) / 4F;
			pipBounds.set(x - radius * width / size, y - radius, x + radius * width / size, y + radius);
			canvas.drawOval(pipBounds, pipPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		pipPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		facePaint.setColorFilter(cf);
		pipPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
