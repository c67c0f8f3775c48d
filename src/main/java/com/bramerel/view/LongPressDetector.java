/*
 * Gesture listener that sends a long press to the long-click listener held by its owning
 * ZoomAttacher.
 */
package com.bramerel.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LongPressDetector extends GestureDetector.SimpleOnGestureListener {

    @Override
    public void onLongPress(MotionEvent motionevent)
    {
        // With no listener set, the press is ignored.
        if(outer.mLongClickListener != null)
        {
            // The view passed on is whatever the attacher's view reference returns at this moment.
            outer.mLongClickListener.onLongClick((View)outer.mViewReference.get());
            return;
        }
    }

    final ZoomAttacher outer;

   LongPressDetector(ZoomAttacher attacher)
    {
        super();
        outer = attacher;
    }
}
