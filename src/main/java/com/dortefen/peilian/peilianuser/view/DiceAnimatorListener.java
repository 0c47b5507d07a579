/*
 * Keeps a dice animation looping: when the animator ends, it resets the drawable's progress, moves
 * to the next step (with 3 steps the index runs 0, 1, 2, 0), flips the rotation direction and
 * restarts the same animator.
 */
package com.dortefen.peilian.peilianuser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class DiceAnimatorListener extends AnimatorListenerAdapter
{
  final ObjectAnimator animator;
  final GoogleMusicDicesDrawable drawable;

  DiceAnimatorListener(GoogleMusicDicesDrawable drawable, ObjectAnimator animator)
  {
    this.drawable = drawable;
    this.animator = animator;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    drawable.progress = 0.0F;
    drawable.stepIndex = (1 + drawable.stepIndex);
    if (this.drawable.stepIndex == this.drawable.steps.length){
	  this.drawable.stepIndex = 0;
    }
        
    this.drawable.rotation = this.drawable.rotation.invert();
    this.animator.start();
  }
}
