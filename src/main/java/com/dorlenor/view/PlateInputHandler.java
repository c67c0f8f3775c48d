/*
 * Shared message codes for the focus and layout listeners. 0 hides the plate input view, 1 shows
 * it, and any other code does nothing.
 */
package com.dorlenor.view;

import android.os.Handler;
import android.os.Message;

class PlateInputHandler extends Handler {
    final UIPlateInputView plateInputView;

    PlateInputHandler(UIPlateInputView plateInputView) {
        this.plateInputView = plateInputView;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                plateInputView.hide();
                break;
            case 1:
                plateInputView.show();
                break;
            default:
                break;
        }
    }
}
