/*
 * Runs on every layout pass and shows or hides the plate input view by comparing heights. When the
 * window root is more than 300 pixels taller than rootView it sends 1, otherwise 0; either message
 * is sent only while editText has focus.
 */
package com.dorlenor.view;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

class PlateInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UIPlateInputView plateInputView;
    final EditText editText;
    final View rootView;

    PlateInputLayoutListener(UIPlateInputView plateInputView, View rootView, EditText editText) {
        this.plateInputView = plateInputView;
        this.rootView = rootView;
        this.editText = editText;
    }
    @Override
    public void onGlobalLayout() {
        //比较根布局与当前布局的高度
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

        Log.i("DEG", "布局高度" + rootView.getHeight());
        Log.i("DEG", "高度差" + heightDiff);
        // Example: a root of 1920 and a view of 1200 differ by 720, which sends 1, while equal
        // heights send 0. The same message can repeat on each layout pass.
        if (heightDiff > 300) {
            if (editText.isFocused()) {
                plateInputView.handler.sendEmptyMessage(1);
            }
        } else {
            if (editText.isFocused()) {
                plateInputView.handler.sendEmptyMessage(0);
            }
        }
    }
}
