/*
 * Hides the map choice view when a touch ends on the view this listener is attached to, unless
 * that view is choiceLay.
 */
package com.dorlenor.view;

import android.view.MotionEvent;
import android.view.View;

import com.dorlenor.R;

class MapChoiceTouchListener implements View.OnTouchListener {
    final UIMapChoiceView mapChoiceView;

    MapChoiceTouchListener(UIMapChoiceView mapChoiceView) {
        this.mapChoiceView = mapChoiceView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() != R.id.choiceLay) {
                mapChoiceView.hide();

            }
        }
        // Every event is consumed, so touches never pass through to views underneath, including
        // those on choiceLay.
        return true;
    }
}
