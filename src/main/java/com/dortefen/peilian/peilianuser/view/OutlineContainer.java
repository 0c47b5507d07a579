/*
 * Draws a stroked rectangle over a FrameLayout's children, inset 5dp from its edges. A 10dp
 * padding keeps the children clear of the outline. The stroke is 2dp wide, its color follows
 * JazzyViewPager.outlineColor on every draw, and its opacity comes from outlineAlpha. start
 * records the start time and posts the runnable once per run; stop only clears the running flag.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.dortefen.peilian.peilianuser.R;
import com.dortefen.peilian.peilianuser.util.CityUtil;

public class OutlineContainer extends FrameLayout implements Animatable {
	private boolean running;
	float outlineAlpha;
	long startTime;
	final Interpolator interpolator;
	private Paint paint;
	final Runnable runnable;

	public OutlineContainer(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		running = false;
		outlineAlpha = 1F;
		// All three constructors repeat the same setup, since each must call a different super
		// constructor.
		interpolator = new EaseOutCubicInterpolator(this);
		runnable = new OutlineAnimationRunnable(this);
		initPaint();
	}

	public OutlineContainer(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		running = false;
		outlineAlpha = 1F;
		interpolator = new EaseOutCubicInterpolator(this);
		runnable = new OutlineAnimationRunnable(this);
		initPaint();
	}

	public OutlineContainer(Context ctx) {
		super(ctx);
		running = false;
		outlineAlpha = 1F;
		interpolator = new EaseOutCubicInterpolator(this);
		runnable = new OutlineAnimationRunnable(this);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(CityUtil.dpToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.blue19));
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		int padding = CityUtil.dpToPx(getResources(), 10);
		setPadding(padding, padding, padding, padding);
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int padding = CityUtil.dpToPx(getResources(), 5);
		// The shared static color is read again on every draw, so changing it recolors every
		// container at its next redraw.
		if (paint.getColor() != JazzyViewPager.outlineColor) {
			paint.setColor(JazzyViewPager.outlineColor);
		}
		// For example, outlineAlpha 0.5 gives (int) 127.5 = 127, and 1 gives a fully opaque 255.
		paint.setAlpha((int) (255F * outlineAlpha));
		canvas.drawRect(
				new Rect(padding, padding, getMeasuredWidth() - padding,
						getMeasuredHeight() - padding), paint);
	}

	public boolean isRunning() {
		return running;
	}

	public void setOutlineAlpha(float f) {
		outlineAlpha = f;
	}

	public void start() {
		// The running check stops repeated start calls from posting the runnable twice.
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(runnable);
		}
	}

	public void stop() {
		if (running)
			running = false;
	}
}
