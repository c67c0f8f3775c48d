/*
 * Hides the photo choice view when a touch ends on the view this listener is attached to, unless
 * that view is choiceLay.
 */
package com.dorlenor.view;

import android.view.MotionEvent;
import android.view.View;

import com.dorlenor.R;

class PhotoChoiceTouchListener implements View.OnTouchListener {
    final UIPhotoChoiceView photoChoiceView;

    PhotoChoiceTouchListener(UIPhotoChoiceView photoChoiceView) {
        this.photoChoiceView = photoChoiceView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() != R.id.choiceLay) {
                photoChoiceView.hide();

            }
        }
        // Returning true consumes all events, so touches never reach views below, and touches on
        // choiceLay are swallowed without hiding.
        return true;
    }
}
