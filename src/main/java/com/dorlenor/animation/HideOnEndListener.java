/*
 * Sets a view to GONE when a platform animator ends, after the adapter's default end handling
 * runs.
 */
package com.dorlenor.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnEndListener extends AnimatorListenerAdapter {

  final View view;

  HideOnEndListener(View view) {

    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {

    super.onAnimationEnd(animation);
    view.setVisibility(View.GONE);
  }
}
