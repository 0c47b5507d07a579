/*
 * Cubic ease-out curve: quick at the start, slowing to a stop.
 */
package com.dortefen.peilian.peilianuser.view;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {

	final OutlineContainer container;
    
	EaseOutCubicInterpolator(OutlineContainer container) {
        this.container = container;
    }
    
    @Override
    public float getInterpolation(float t) {
        // Shifting t to t-1 makes (t-1)^3+1 map 0 to 0 and 1 to 1, so t=0.5 gives 0.875.
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
