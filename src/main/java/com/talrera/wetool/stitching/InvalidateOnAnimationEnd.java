/*
 * Animator listener that redraws the activity's stitch view once an animation ends, so the view
 * shows its final frame.
 */
package com.talrera.wetool.stitching;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class InvalidateOnAnimationEnd extends AnimatorListenerAdapter {
  final StitchingActivity activity;

  InvalidateOnAnimationEnd(StitchingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.mBinding.stitchView.invalidate();
  }
}
