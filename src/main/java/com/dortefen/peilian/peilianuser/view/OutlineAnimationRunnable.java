/*
 * Fades a container's outline over 500 ms, redrawing and re-posting the container's runnable every
 * 16 ms until the time is up, then stopping it.
 */
package com.dortefen.peilian.peilianuser.view;

import android.view.animation.AnimationUtils;

class OutlineAnimationRunnable implements Runnable {
	final OutlineContainer container;

	OutlineAnimationRunnable(OutlineContainer container) {
		this.container = container;
	}

    @Override
	public void run() {
		long t = AnimationUtils.currentAnimationTimeMillis() - container.startTime;
		if (t >= 500L) {
			container.outlineAlpha = 0.0F;
			container.invalidate();
			container.stop();
			return;
		} else {
			// f falls from 1 to 0; at 125 ms it is 0.75.
			float f = 1.0F - t / 500.0F;
			container.outlineAlpha = container.interpolator.getInterpolation(f);
			container.invalidate();
			container.postDelayed(container.runnable, 16L);
			return;
		}
	}
}
