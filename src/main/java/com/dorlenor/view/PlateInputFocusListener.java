/*
 * Turns focus changes into messages for the plate input view's handler. Gaining focus sends 1
 * (show) and losing it sends 0 (hide), so the change runs later from the message queue.
 */
package com.dorlenor.view;

import android.view.View;

class PlateInputFocusListener implements View.OnFocusChangeListener {
    final UIPlateInputView plateInputView;

    PlateInputFocusListener(UIPlateInputView plateInputView) {
        this.plateInputView = plateInputView;
    }
    @Override

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            plateInputView.handler.sendEmptyMessage(1);
        } else {
            plateInputView.handler.sendEmptyMessage(0);
        }
    }
}
