/*
 * Hides the environment choice view when a touch ends on the view this listener is attached to,
 * unless that view is choiceLay.
 */
package com.dorlenor.view;

import android.view.MotionEvent;
import android.view.View;

import com.dorlenor.R;

class EnvChoiceTouchListener implements View.OnTouchListener {
    final UIEnvChoiceView envChoiceView;

    EnvChoiceTouchListener(UIEnvChoiceView envChoiceView) {
        this.envChoiceView = envChoiceView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() != R.id.choiceLay) {
                envChoiceView.hide();
            }
        }
        // Returning true consumes every event, so touches never reach views underneath, even on
        // choiceLay.
        return true;
    }
}
