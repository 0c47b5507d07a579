/*
 * Keeps the pinwheel turning by restarting the same animator after each half turn, changing its
 * range and delay.
 */
package com.dortefen.peilian.peilianuser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class RotationAnimatorListener extends AnimatorListenerAdapter {

	final PinwheelDrawable pinwheel;
    final ObjectAnimator animator;
    
	RotationAnimatorListener(PinwheelDrawable pinwheel, ObjectAnimator animator) {
        this.pinwheel = pinwheel;
        this.animator = animator;
    }
    
	@Override
	public void onAnimationEnd(Animator animation) {
		// After 0→180 the next half waits 600 ms; after 180→360 the angle is set back to 0, which
		// looks the same, and the next start waits 300 ms.
		if (pinwheel.rotationAngle == 180) {
			animator.setIntValues(180, 360);
			animator.setStartDelay(600);
		} else {
			animator.setIntValues(0, 180);
			animator.setStartDelay(300);
			pinwheel.rotationAngle = 0;
		}

		animator.start();
	};

}
